/*
 * Gives the XmppServer a menu for the node "news", logs in, and requests the menu. It then turns
 * delivery off for that node. Neither answer comes back from invoke: each arrives as a
 * CommandResult pushed through the callback that bind registered into pushed. The result helper
 * picks the n-th CommandResult and skips other pushed objects, so the two waits look for index 0
 * and then index 1.
 */
package com.huawei.hae.mcloud.im.service.xmpp.iq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.xmpp.iq.extra.CommandResult;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.xmpp.XmppServer;

/**
 * Job: public-account menus and delivery. The menu of a node comes back from the command service as the content of
 * the pushed CommandResult; switching delivery off sets pubsub#deliver and is confirmed with "ok".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IQRequestManagerTest {

    /**
     * The content is compared character for character, so the menu must come back exactly as the
     * server was given it.
     */
    private static final String MENU = "{\"button\":[{\"name\":\"News\",\"code\":\"n1\"}]}";

    @Test
    public void fetchesTheMenuAndSwitchesDeliveryOff() throws Exception {
        // setMenu returns the server, so it can be chained after start.
        final XmppServer server = IMServiceTestSupport.startXmppServer().setMenu("news", MENU);
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, pushed);
        String app = service.getPackageName();
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);

            // Arguments: app id, node, the command "#hx_getMenu" and two empty strings.
            IMServiceTestSupport.invoke(remote, app, "IQRequestManager", "doRequestNotReturn", app, "news",
                "#hx_getMenu", "", "");
            assertTrue(IMServiceTestSupport.await(() -> result(pushed, 0) != null));
            assertEquals(MENU, result(pushed, 0).getCommand().getContent());
            // The result's id is the node name.
            assertEquals("news", result(pushed, 0).getId());

            // Passing 1 is what the server records as "0" for delivery, as the last assertion
            // checks.
            IMServiceTestSupport.invoke(remote, app, "PubsubSendManager", "setPubsubRecieverMessageStatus", app,
                "news", 1);
            // Index 1 is the second CommandResult, so the menu result from before cannot satisfy
            // this wait.
            assertTrue(IMServiceTestSupport.await(() -> result(pushed, 1) != null));
            assertEquals("ok", result(pushed, 1).getCommand().getCode());
            assertEquals("0", server.deliverSetting("alice", "news"));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * found is compared before it is incremented: index 0 matches the first CommandResult, index 1
     * the second. It returns null while fewer than index + 1 have arrived.
     */
    private static CommandResult result(List<Object> pushed, int index) {
        int found = 0;
        for (Object object : pushed) {
            // Because of the &&, found only counts objects that are CommandResult.
            if (object instanceof CommandResult && found++ == index) {
                return (CommandResult) object;
            }
        }
        return null;
    }
}
