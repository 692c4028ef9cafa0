/*
 * Watches the XMPP connection and acts only when it closes on an error whose stream error code is
 * conflict. In that case it logs the event and sends a UserAccoutKickedEvent through the service
 * event manager, on the shared thread pool. Every other callback does nothing.
 */
package com.huawei.hae.mcloud.im.service.xmpp.listener;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserAccoutKickedEvent;
import com.huawei.hae.mcloud.im.service.ServiceEventManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * 监听帐号被踢：连接因 conflict 流错误（同一帐号在别处登录）关闭时，向各应用发送 UserAccoutKickedEvent
 */
public class UserKickedConnectionListener implements ConnectionListener {

    private static final String TAG = "UserKickedConnectionListener";

    @Override
    public void connectionClosedOnError(Exception e) {
        // Only an XMPPException carries a stream error; any other exception passed here is
        // ignored.
        if (e instanceof XMPPException) {
            StreamError error = ((XMPPException) e).getStreamError();
            if (error != null && "conflict".equals(error.getCode())) {
                LogTools.getInstance().d(TAG, "user account kicked by another session");
                // The event is sent from a pool thread rather than from the thread delivering the
                // connection callback.
                ThreadPoolManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        ServiceEventManager.INSTANCE.send(new UserAccoutKickedEvent());
                    }
                });
            }
        }
    }

    @Override
    public void connectionClosed() {
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionSuccessful() {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }
}
