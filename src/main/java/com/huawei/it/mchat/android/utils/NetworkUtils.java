/*
 * Two static network checks: availability is delegated to the XMPP commons helper, while the
 * description is built here from the active network that ConnectivityManager reports.
 */
package com.huawei.it.mchat.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;

/**
 * 网络状态（供 XMPP 连接判断与日志）
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return XmppCommonUtils.isNetworkAvailable(context);
    }

    /**
     * 当前网络的描述（类型、子类型、状态），无网络时为 "none"
     */
    public static String getCurrentNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end in "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return "none";
        }
        // Example: "MOBILE/LTE/CONNECTED" on LTE mobile data.
        return info.getTypeName() + "/" + info.getSubtypeName() + "/" + info.getState();
    }
}
