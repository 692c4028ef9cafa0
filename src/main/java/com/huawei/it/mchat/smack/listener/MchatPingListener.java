/*
 * For each new Smack connection, registers a ping-failure handler that logs the service name under
 * the xmpp tag, then sends one ping to the server.
 */
package com.huawei.it.mchat.smack.listener;

import com.huawei.android.common.log.LogUtils;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionCreationListener;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * <p> 描述 :插件支持Ping状态保持
 */
@Deprecated
public class MchatPingListener implements ConnectionCreationListener {
    @Override
    public void connectionCreated(final Connection connection) {
        PingManager pm = PingManager.getInstanceFor(connection);
        final Connection con = connection;
        pm.registerPingFailedListener(new PingFailedListener() {
            @Override
            public void pingFailed() {
                LogUtils.e("xmpp", con.getServiceName() + " xmpp server ping failed.");
            }
        });
        // The ping is sent only after the handler is registered, and the value this call returns
        // is not used.
        pm.pingMyServer();
    }
}
