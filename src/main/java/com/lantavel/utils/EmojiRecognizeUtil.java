/*
 * Passes the message and context, in swapped order, to the shared emoji utility and returns its
 * styled text unchanged.
 */
package com.lantavel.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiUtil;

/**
 * 表情识别工具类
 */

public class EmojiRecognizeUtil {
    /**
     * 将符合特定规则的字符串转换为emoji图标
     */
    public static SpannableStringBuilder transformToEmoji (String message, Context context){
        return EmojiUtil.transformToEmoji(context, message);
    }
}
