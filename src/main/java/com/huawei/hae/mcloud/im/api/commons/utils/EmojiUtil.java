/*
 * Turns message text into a SpannableStringBuilder in which each emoticon that
 * EmojiConstants.Sina_Patten matches and EmojiManager.mFaceMap knows is drawn as its image.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;

public abstract class EmojiUtil {
    public static SpannableStringBuilder transformToEmoji(Context context,String text){
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // Text that contains the LOCALGIF prefix is returned with no spans.
        if (text.contains("[阿拉兔]"))
            return spannableString;
        Matcher mc = EmojiConstants.Sina_Patten.matcher(text);
        while (mc.find()){
            String getFaceStr = mc.group();
            Integer imageId = EmojiManager.mFaceMap.get(getFaceStr);
            // A missing entry or a resource id of 0 leaves the matched text as plain characters.
            if (imageId != null && imageId != 0) {
                ImageSpan span = new ImageSpan(context, imageId);
                int start = mc.start();
                int end = mc.end();
                spannableString.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
