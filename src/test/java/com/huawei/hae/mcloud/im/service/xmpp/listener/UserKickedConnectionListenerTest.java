/*
 * Logs alice in through the service, then opens a second Smack connection for the same user with
 * resource "mim". This makes the server end the service's session with a "conflict". The test
 * waits for a UserAccoutKickedEvent pushed to the app callback, pauses, and checks that the server
 * has exactly one online JID. The finally block disconnects the second connection before logging
 * out and stopping the server.
 */
package com.huawei.hae.mcloud.im.service.xmpp.listener;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserAccoutKickedEvent;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.xmpp.XmppServer;

/**
 * Job: keep the session. When the same account logs in elsewhere with the same resource, the server ends this
 * session with a "conflict" stream error; the service tells the apps that the user was kicked and does not fight
 * for the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserKickedConnectionListenerTest {

    @Test
    public void conflictTellsTheAppsAndDoesNotReconnect() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, pushed);
        // Stays null until the connection is built, so the finally block disconnects only a
        // connection that exists.
        XMPPConnection other = null;
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            // Connects by address and the server's port, with SASL and TLS turned off, so the
            // plain login below is used.
            ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.getPort());
            config.setSASLAuthenticationEnabled(false);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            other = new XMPPConnection(config);
            other.connect();
            // Same user, token and resource as the service's session, which is what triggers the
            // conflict.
            other.login(IMServiceTestSupport.USER, IMServiceTestSupport.TOKEN, "mim");

            assertTrue(IMServiceTestSupport.await(() -> kicked(pushed)));
            // A fixed pause, so a reconnect attempt by the service would have time to show up
            // before the count.
            Thread.sleep(1500);
            // Only one session may remain online after the pause.
            assertTrue(server.onlineJids().size() == 1);
        } finally {
            if (other != null) {
                other.disconnect();
            }
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * True as soon as any pushed object is a UserAccoutKickedEvent, wherever it is in the list.
     */
    private static boolean kicked(List<Object> pushed) {
        for (Object object : pushed) {
            if (object instanceof UserAccoutKickedEvent) {
                return true;
            }
        }
        return false;
    }
}
