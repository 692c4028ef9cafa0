package com.huawei.it.mchat.smack;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.xmpp.XmppServer;

/**
 * Job: keep the connection. When the server goes away and comes back, the service reconnects and logs in again by
 * itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmppConnectionServiceImplTest {

    @Test
    public void reconnectsAfterTheServerComesBack() throws Exception {
        XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            server.stop();
            final XmppServer restarted = IMServiceTestSupport.startXmppServer();
            server = restarted;

            // the reconnection manager tries every 10 s; an attempt that finds a connect under way waits for the next
            assertTrue(IMServiceTestSupport.await(() -> restarted.onlineJids().contains("alice@im-server.example/mim"),
                45000));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }
}
