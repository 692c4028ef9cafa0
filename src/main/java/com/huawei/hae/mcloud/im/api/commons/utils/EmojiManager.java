/*
 * Builds the emoticon sets for the emoji panel, one per LocalEmojiType constant. For each type it
 * reads that type's asset config through EmoticonsUtils.readConfig and resolves every entry to a
 * drawable resource id. getFacesByType does the per-type parsing and also fills the static
 * mFaceMap from emoticon text to resource id, which EmojiUtil.transformToEmoji reads later. Text
 * is therefore only turned into images after the sets have been loaded. initBuiltInEmoji loads
 * only while the cached list in the singleton is empty.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.entity.EmoticonSetBean;
import com.huawei.hae.mcloud.im.api.entity.EmoticonType;
import com.huawei.hae.mcloud.im.api.entity.LocalEmojiType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiManager {

    /**
     * Cache filled by initBuiltInEmoji; it is public and mutable, so clearing it makes the next
     * call rebuild and add every set again.
     */
    public List<EmoticonSetBean> mBuiltInEmoticonSetBeen = new ArrayList<>();
    /**
     * Maps emoticon text, with the LOCALGIF prefix when it applies, to a drawable id; it is static
     * and shared, and a later put for the same text replaces the earlier one.
     */
    public static Map<String, Integer> mFaceMap = new HashMap<>();
    private static EmojiManager ourInstance = new EmojiManager();

    public static EmojiManager getInstance() {
        return ourInstance;
    }

    private EmojiManager() {
    }

    /**
     * synchronized so that two callers cannot both see the list empty and add each set twice. Each
     * type's config must yield at least one entry, because the first entry's icon becomes the
     * set's icon.
     */
    public synchronized List<EmoticonSetBean> initBuiltInEmoji(Context context) {
        if (!mBuiltInEmoticonSetBeen.isEmpty()) {
            return mBuiltInEmoticonSetBeen;
        }

        final LocalEmojiType[] values = LocalEmojiType.values();
        for (final LocalEmojiType localEmojiType : values) {
            EmoticonSetBean emojiEmoticonSetBean = new EmoticonSetBean(localEmojiType.getConfingFileName(),localEmojiType.getRowCount(),localEmojiType.getColumnCount());
            ArrayList<EmoticonBean> emoticonBeanList = getFacesByType(context,localEmojiType);
            emojiEmoticonSetBean.setItemPadding(10);
            emojiEmoticonSetBean.setVerticalSpacing(10);
            emojiEmoticonSetBean.setHorizontalSpacing(10);
            switch (localEmojiType){
                case NORMAL:
                    emojiEmoticonSetBean.setShowDelBtn(true);
                    break;
                default:
                    emojiEmoticonSetBean.setShowDelBtn(false);
            }
            emojiEmoticonSetBean.setIconUri(emoticonBeanList.get(0).getIconUri());
            emojiEmoticonSetBean.setEmoticonList(emoticonBeanList);

            mBuiltInEmoticonSetBeen.add(emojiEmoticonSetBean);
        }
        return mBuiltInEmoticonSetBeen;
    }

    /**
     * Each config line must read 'text,file.ext': the part before the first comma becomes the key,
     * and the file name without its last extension is looked up as a drawable. For 'abc,smile.png'
     * the key is 'abc' for NORMAL, and the lookup uses 'smile'. getIdentifier gives 0 when no
     * drawable has that name, and that 0 is stored as is.
     */
    public static ArrayList<EmoticonBean> getFacesByType(Context context,LocalEmojiType type) {
        List<String> faceConfigs = EmoticonsUtils.readConfig(context,type.getConfingFileName());

        ArrayList<EmoticonBean> emoticonBeans = new ArrayList<>();
        // NORMAL maps to EmoticonType.NOMAL and every other type maps to LOCALGIF, which decides
        // the key prefix from getPrefix.
        EmoticonType emojiType = LocalEmojiType.NORMAL == type ? EmoticonType.NOMAL : EmoticonType.LOCALGIF;
        for (String faceData : faceConfigs) {
            String[] faceDatas = faceData.split(",");
            String temp = faceDatas[1].substring(0, faceDatas[1].lastIndexOf("."));
            int resId = context.getApplicationContext().getResources().getIdentifier(temp, "drawable", context.getApplicationContext().getPackageName());
            EmoticonBean emoticonBean = new EmoticonBean(emojiType, "" + resId, getPrefix(emojiType) + faceDatas[0]);
            emoticonBeans.add(emoticonBean);
            mFaceMap.put(getPrefix(emojiType) + faceDatas[0], resId);
        }
        return emoticonBeans;
    }

    private static String getPrefix(EmoticonType emoticonType) {
        String prefix = "";
        switch (emoticonType) {
            case LOCALGIF:
                prefix = "[阿拉兔]";
                break;
            default:
                break;
        }
        return prefix;
    }

}
