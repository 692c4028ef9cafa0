package com.huawei.hae.mcloud.im.api.commons.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j）：索引字母与全拼
 */
public final class PinYinUtils {

    private PinYinUtils() {
    }

    /**
     * 首字的拼音首字母（大写），如 "张三" 为 "Z"，"li" 为 "L"；不是汉字也不是字母时返回该字符本身，空串返回空串
     */
    public static String getFirstSpell(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String spell = toPinyin(text.charAt(0));
        return spell.substring(0, 1).toUpperCase();
    }

    /**
     * 全拼（小写、不带声调），非汉字原样保留，如 "张三a" 为 "zhangsana"
     */
    public static String getFullSpell(String text) {
        StringBuilder builder = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                builder.append(toPinyin(text.charAt(i)));
            }
        }
        return builder.toString();
    }

    private static String toPinyin(char c) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (pinyins != null && pinyins.length > 0) {
                return pinyins[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // 格式固定为小写无声调，不会出现非法组合
        }
        return String.valueOf(c);
    }
}
