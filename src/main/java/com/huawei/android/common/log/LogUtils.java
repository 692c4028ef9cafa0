package com.huawei.android.common.log;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

/**
 * XMPP 连接库的日志，交给应用的 LogTools
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        LogTools.getInstance().d(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogTools.getInstance().e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogTools.getInstance().e(tag, msg, tr);
    }
}
