/*
 * Wraps one private SharedPreferences file in static typed getters and setters, so callers pass
 * only a Context and a key. Each setter writes one key and commits at once. Each short getter
 * hands over to its long form with a fixed fallback.
 */
package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the SharedPreferences file Constants.SCT_PREFERENCES.
 * The two-argument getters answer null, false or -1 when the key is absent.
 */
public class PreferencesUtils {

    /**
     * No instances; every member is static.
     */
    private PreferencesUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        // Every method opens the file through here, so keys of all types share one namespace in
        // one file.
        return context.getSharedPreferences(Constants.SCT_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns false when the write fails; the caller gets that
        // result.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A key stored under another type makes the SharedPreferences getter throw
        // ClassCastException instead of returning the fallback.
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told apart from an absent key.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
