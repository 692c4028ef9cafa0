/*
 * Starts a stub XMPP server, the IM service and an AIDL binding with a new push list, then logs in
 * with the test token. It checks the reported event type and that the server lists the session's
 * full JID. It then calls logout through the generic invoke and waits until the server lists
 * nobody online. The server is stopped in finally, so its port is freed even when an assertion
 * fails.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.xmpp.XmppServer;

/**
 * Jobs: log in and log out. The app logs in over AIDL with its token; the service connects to the XMPP server
 * (legacy authentication, resource "mim") and reports success; logging out drops the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginModuleProviderTest {

    @Test
    public void logsInWithTheTokenAndOut() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        try {
            MCloudIMService service = IMServiceTestSupport.startService();
            IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());

            ConnectionStateEvent event = (ConnectionStateEvent) IMServiceTestSupport.login(remote, service,
                IMServiceTestSupport.TOKEN);

            assertEquals(ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS, event.getLoginEventType());
            assertTrue(server.onlineJids().contains("alice@im-server.example/mim"));

            // Logout is called through invoke by the provider's name and the method's name; the
            // arguments are the package and the user.
            IMServiceTestSupport.invoke(remote, service.getPackageName(), "LoginModuleProvider", "logout",
                service.getPackageName(), IMServiceTestSupport.USER);
            // The session may drop after invoke returns, so the test polls the server's online
            // list instead of checking it once.
            assertTrue(IMServiceTestSupport.await(() -> server.onlineJids().isEmpty()));
        } finally {
            server.stop();
        }
    }
}
