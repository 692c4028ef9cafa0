package com.huawei.hwebgappstore.util;

/**
 * String checks used across the app.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for null or "". */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** True for null or a string of only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for null, blank, or the text "null" that a server or a String.valueOf(null) gives. */
    public static boolean isEmptyOrNull(String str) {
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }
}
