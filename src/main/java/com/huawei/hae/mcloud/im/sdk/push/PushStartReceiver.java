/*
 * Broadcast receiver that starts push. It reads userName and deviceId from a HashMap extra named
 * "params" and initialises PushApplicationHolder without a callback. When both values are
 * non-empty, it logs in to XMPP on a new background thread.
 */
package com.huawei.hae.mcloud.im.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.logic.DeviceXmppManagerProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送启动Receiver
 */
public class PushStartReceiver extends BroadcastReceiver {
    private static final String TAG= PushStartReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogTools.getInstance().d(TAG, "received PushStart Broadcast=====");
        if(context==null||intent==null)
            return;
        // The "params" extra is cast to a HashMap and its two values to String, so other types
        // fail with ClassCastException.
        Map<String, Object> params = (HashMap<String, Object>) intent.getExtras().get("params");
        final String userName=(String)params.get("userName");
        final String deviceId=(String)params.get("deviceId");
        // The holder is initialised even when login is skipped below.
        PushApplicationHolder.getInstance().doInit(context,null);
        LogTools.getInstance().d(TAG, "received PushStart Broadcast=====userName=="+userName+"====deviceId====="+deviceId);
        // Login is skipped when either value is null or empty.
        if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(deviceId))
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DeviceXmppManagerProxy.getInstance().loginXmpp(userName,deviceId,context);
                }
            }).start();
    }
}
