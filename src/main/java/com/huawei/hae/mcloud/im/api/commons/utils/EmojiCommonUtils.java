/*
 * Keeps a lazily filled static map from the first to the second comma-separated field of each line
 * read by EmoticonsUtils.readConfig. It also finds bracketed tokens with
 * EmojiConstants.Sina_Patten.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class EmojiCommonUtils {

    private static Map<String, String> chinaAndEnglish = new HashMap<String, String>();

    public static void initEnglishAndChinese(Context context) {
        List<String> allFaceData = new ArrayList<String>();
        List<String> animalFaceDataNew = EmoticonsUtils.readConfig(context,
                "english_face_animal");
        List<String> allFaceDataNew = EmoticonsUtils.readConfig(context, "english_face_normal");
        // Animal entries are added first, so for a repeated key the normal entry read later
        // overwrites it.
        allFaceData.addAll(animalFaceDataNew);
        allFaceData.addAll(allFaceDataNew);
        for (String data : allFaceData) {
            String[] p_str = data.split(",");
            // A line without a comma has no second field and throws ArrayIndexOutOfBoundsException
            // here.
            chinaAndEnglish.put(p_str[0].trim(), p_str[1].trim());
        }
    }

    /**
     * get english representation by chinese character regex
     * 
     * @return english representation, or null if none is mapped
     */
    public static String getEnglishByChinese(Context context, String Chinese) {
    	// Loads only while the map is empty; if the configs give no entries, each call reads them
    	// again.
    	if(chinaAndEnglish.size() == 0){
    		initEnglishAndChinese(context);
    	}
        return chinaAndEnglish.get(Chinese);
    }
    
    public static boolean hasEmoji(String string) {
		// find() reports a token anywhere, so "hi[x]" gives true, while null or empty input gives
		// false.
		return TextUtils.isEmpty(string) ? false : EmojiConstants.Sina_Patten.matcher(string).find();

	}

	public static boolean isAnimalEmoji(String string) {
		return TextUtils.isEmpty(string) ? false : string
				.startsWith(EmojiConstants.LOCAL_GIFFACE_PREFIX);
	}
	
	public static List<String> splitEmojiFromString(String content) {
        // Returns the tokens in order with their brackets, so "[a]b[c]" gives ["[a]", "[c]"]; null
        // content throws.
        Matcher matcher = EmojiConstants.Sina_Patten.matcher(content);
        List<String> faces = new ArrayList<String>();
        while (matcher.find()) {
            faces.add(matcher.group());
        }
        return faces;
    }
}
