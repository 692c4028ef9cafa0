package com.huawei.honorcircle.util;

import android.os.Build;

/**
 * Tells which vendor system the phone runs, where permission screens differ.
 */
public class RomUtils {

    private RomUtils() {
    }

    /** True on Xiaomi's MIUI. */
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
