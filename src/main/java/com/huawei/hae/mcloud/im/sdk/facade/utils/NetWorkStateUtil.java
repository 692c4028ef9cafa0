/*
 * Reports whether a network is connected by asking ConnectivityManager for its active network. It
 * also installs one receiver for connectivity broadcasts across the whole process. That receiver
 * remembers the last state and posts a ConnectionStateEvent on the default EventBus only when the
 * state changes.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

import de.greenrobot.event.EventBus;

/**
 * Network checks for the IM screens, and the watch that tells them when the network goes or comes
 * back: a NONETWORK_ERROR or LOADING (reconnecting) ConnectionStateEvent.
 */
public final class NetWorkStateUtil {
    /**
     * Set under the class lock the first time the watch starts. Later calls see it non-null and
     * return without registering again.
     */
    private static BroadcastReceiver networkReceiver;

    private NetWorkStateUtil() {
    }

    /** True while some network is connected. */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The same check as checkNetworkState, under another name.
     */
    public static boolean isConn(Context context) {
        return checkNetworkState(context);
    }

    /** Starts the watch once per process. */
    public static synchronized void addNetWorkBundleMontion(Context context) {
        // Because the method is synchronized, two concurrent callers cannot both create and
        // register a receiver.
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            // Null until the first broadcast, so that first broadcast only sets the starting
            // state.
            private Boolean connected;

            @Override
            public void onReceive(Context ctx, Intent intent) {
                boolean now = checkNetworkState(ctx);
                if (connected != null && connected == now) {
                    return;
                }
                // For example, a first broadcast while offline posts NONETWORK_ERROR and one while
                // online posts nothing. After that, going offline to online posts LOADING and
                // online to offline posts NONETWORK_ERROR.
                boolean first = connected == null;
                connected = now;
                if (!now) {
                    EventBus.getDefault().post(new ConnectionStateEvent(ConnectionStateEventType.NONETWORK_ERROR));
                } else if (!first) {
                    EventBus.getDefault().post(new ConnectionStateEvent(ConnectionStateEventType.LOADING));
                }
            }
        };
        // Registered on the application context, so the receiver's life is not bound to the
        // caller's activity.
        context.getApplicationContext().registerReceiver(networkReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
