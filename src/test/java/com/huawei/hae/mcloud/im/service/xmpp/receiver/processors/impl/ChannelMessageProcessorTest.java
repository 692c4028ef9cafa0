/*
 * Checks that a chat packet carrying a channel property reaches the bound app as a ChannelMessage
 * once the app's alias is mapped to its package. The single test starts the service, binds a
 * callback that gathers pushed objects into a list, resets the service and re-adds its message
 * processors. It then syncs a one-entry domain mapping through the remote interface before feeding
 * the packet to the PacketReceiver singleton, so the mapping is in place when the packet is
 * routed.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.im.xmpp.receiver.impl.PacketReceiver;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs: app-to-app channel messages and the domain mapping. After the app's alias is mapped to its package, a
 * chat message with a "channel" property for that alias reaches that app's callback with its properties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelMessageProcessorTest {

    @Test
    public void channelMessageReachesTheMappedApp() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, pushed);
        // clear() comes before addMessageProcesser(), so the processors are registered on a reset
        // service; the receiver tests here open with the same pair.
        service.clear();
        service.addMessageProcesser();
        BusinessRoom mapping = new BusinessRoom();
        // The mapping points at the service's own package, so the app whose callback was bound
        // above is the target.
        mapping.setPackageName(service.getPackageName());
        // This alias matches the targetApp property set on the packet below.
        mapping.setAppAliasesName("projects");
        mapping.setServiceNames("projectroom");
        List<BusinessRoom> mappings = new ArrayList<BusinessRoom>();
        mappings.add(mapping);
        // The mapping list goes through the remote binder under a component name and a method
        // name, as an app would send it.
        IMServiceTestSupport.invoke(remote, service.getPackageName(), "UpdateServiceManager",
            "syncGroupDomainMapping", mappings);

        Message message = new Message("alice@im-server.example/mim", Message.Type.chat);
        message.setFrom("bob@im-server.example/mim");
        message.setPacketID("channel-1");
        // The body is JSON text; the assertions check only the sender and the channel property,
        // not this body.
        message.setBody("{\"task\":42}");
        message.setProperty("channel", "tasks");
        message.setProperty("targetApp", "projects");
        message.setProperty("content_type", "text/plain");
        // processPacket is called directly on the receiver singleton, so no server connection is
        // involved.
        PacketReceiver.getInstance().processPacket(message);

        // The test asserts on await's answer for this condition before reading the message, so a
        // delivery that never arrives fails here rather than later.
        assertTrue(IMServiceTestSupport.await(() -> channelMessage(pushed) != null));
        ChannelMessage received = channelMessage(pushed);
        // The sender is expected as the local part only: "bob@im-server.example/mim" becomes
        // "bob".
        assertEquals("bob", received.getFrom());
        assertEquals("tasks", received.getProperties().get("channel"));
    }

    /**
     * Returns the first ChannelMessage among the pushed objects, or null if none has arrived yet,
     * which keeps the await condition false.
     */
    private static ChannelMessage channelMessage(List<Object> pushed) {
        for (Object object : pushed) {
            if (object instanceof ChannelMessage) {
                return (ChannelMessage) object;
            }
        }
        return null;
    }
}
