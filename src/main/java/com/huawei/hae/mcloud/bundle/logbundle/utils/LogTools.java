package com.huawei.hae.mcloud.bundle.logbundle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The log bundle's logger: one instance for the process, writing to logcat under the caller's tag.
 * Until init is called every level is written; init turns the debug and verbose levels off for an
 * app that is not debuggable.
 */
public class LogTools {

    private static final LogTools INSTANCE = new LogTools();

    private volatile boolean debugEnabled = true;

    private LogTools() {
    }

    public static LogTools getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null && context.getApplicationInfo() != null) {
            debugEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public void v(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public void d(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void d(String tag, String msg, Throwable tr) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
