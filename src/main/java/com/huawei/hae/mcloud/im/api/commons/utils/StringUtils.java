/*
 * Uses the same empty test as JsonUtil.isEmpty: null, "" and "null" in any letter case count as
 * empty.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.text.TextUtils;

public class StringUtils {

    private StringUtils() {

    }


    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equalsIgnoreCase(str);
    }


    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

}
