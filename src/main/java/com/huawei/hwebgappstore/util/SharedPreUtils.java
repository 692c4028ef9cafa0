package com.huawei.hwebgappstore.util;

import android.content.Context;

/**
 * Integer settings (the language code "sct_language", "currentVersionCode") in
 * Constants.SCT_PREFERENCES. model.persistence.SharedPreUtils is the same class under the name
 * that other files import.
 */
public class SharedPreUtils {

    protected SharedPreUtils() {
    }

    public static void saveIntSettingToPrefrence(Context context, String key, int value) {
        PreferencesUtils.putInt(context, key, value);
    }

    /** The stored value, or -1 when none is stored. */
    public static int getIntSettingFromPrefrence(Context context, String key) {
        return PreferencesUtils.getInt(context, key, -1);
    }
}
