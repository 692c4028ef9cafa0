package cn.jiguang.c;

import android.util.Log;

/**
 * Stand-in for the JPush SDK's logger (the SDK is not served): c debug, e info, g warning, i error.
 */
public final class d {
    private static final String PREFIX = "JIGUANG-";

    private d() {
    }

    public static void c(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void g(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
