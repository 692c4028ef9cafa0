package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;

import java.io.File;

/**
 * Root detection for the login and splash screens; the app can turn the check off.
 */
public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su"};

    private static volatile boolean sCheckDeviceRoot = true;

    private RootUtils() {
    }

    public static void setIsCheckDeviceRoot(boolean check) {
        sCheckDeviceRoot = check;
    }

    /**
     * False whenever the check is off; otherwise true when an su binary is present or the build
     * is signed with test keys.
     */
    public static boolean isDeviceReallyRooted(Context context) {
        if (!sCheckDeviceRoot) {
            return false;
        }
        String tags = android.os.Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
