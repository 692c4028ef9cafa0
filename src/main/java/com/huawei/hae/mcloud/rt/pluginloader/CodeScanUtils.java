package com.huawei.hae.mcloud.rt.pluginloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

public class CodeScanUtils {
    private static final String TAG = "CodeScanUtils";

    private CodeScanUtils() {
    }

    /**
     * Registers a receiver for broadcasts that other packages (the runtime) send: exported on
     * Android 13 and later, as the system requires; a refusal is logged and null returned.
     */
    public static Intent registerReceiverSafe(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            }
            return context.registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            LogTools.getInstance().e(TAG, "registerReceiver failed", e);
            return null;
        }
    }
}
