/*
 * Checks how a chat packet fed to the PacketReceiver singleton is stored and pushed. Each test
 * starts the service, binds a callback that gathers pushed objects, resets the service and re-adds
 * the processors, then builds Smack Message objects by hand. The first test reads the stored
 * message back by packet id and compares body, sender and send date. The second sends a text
 * message first, so that a later image message is pushed on its own. Two helpers scan the pushed
 * list: one unwraps the message from the first ChatModel, the other finds the first ImageMessage.
 */
package com.huawei.hae.mcloud.im.xmpp.receiver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job: receive and route messages. A chat message from the server is parsed, stored in single_message and pushed
 * to the app's callback (the first one of a conversation inside the new conversation's ChatModel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketReceiverTest {

    @Test
    public void chatMessageIsStoredAndPushedToTheApp() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, pushed);
        service.clear();
        service.addMessageProcesser();

        Message message = new Message("alice@im-server.example/mim", Message.Type.chat);
        message.setFrom("bob@im-server.example/mim");
        message.setPacketID("msg-1");
        message.setBody("hi alice");
        message.setProperty("content_type", "text/plain");
        // server.time holds the send date as text: "5000" is expected back as 5000L.
        message.setProperty("server.time", "5000");
        PacketReceiver.getInstance().processPacket(message);

        final SingleMessageDBManager db = SingleMessageDBManager.getInstance(service, IMServiceTestSupport.USER);
        // Both conditions are awaited together, the stored row and a pushed ChatModel, so the
        // checks below read settled state.
        assertTrue(IMServiceTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return db.query("msg-1") != null && routed(pushed) != null;
            }
        }));
        SingleMessage stored = db.query("msg-1");
        assertEquals("hi alice", stored.getBody());
        // The sender account is the local part of the from address, "bob".
        assertEquals("bob", stored.getSenderW3account());
        assertEquals(5000L, stored.getSendDate());
        // The message inside the pushed ChatModel carries the packet id as its message id.
        assertEquals("msg-1", routed(pushed).getMessageId());
    }

    @Test
    public void imageMessageKeepsItsDescription() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMServiceTestSupport.bind(service, pushed);
        service.clear();
        service.addMessageProcesser();
        // the first message of a conversation comes inside its ChatModel; the next ones come as they are
        Message text = new Message("alice@im-server.example/mim", Message.Type.chat);
        text.setFrom("carol@im-server.example/mim");
        text.setPacketID("img-0");
        text.setBody("a picture follows");
        text.setProperty("content_type", "text/plain");
        text.setProperty("server.time", "4000");
        // Waiting for the ChatModel here makes sure the conversation exists before the image
        // arrives. Otherwise the image could come wrapped in a ChatModel, and image() would not
        // find it.
        PacketReceiver.getInstance().processPacket(text);
        assertTrue(IMServiceTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return routed(pushed) != null;
            }
        }));

        Message message = new Message("alice@im-server.example/mim", Message.Type.chat);
        message.setFrom("carol@im-server.example/mim");
        message.setPacketID("img-1");
        // The image body is JSON; only docId and docDescription are read back from the pushed
        // ImageMessage.
        message.setBody("{\"docId\":\"d1\",\"docName\":\"sunset.jpg\",\"docDescription\":\"Beach at dusk\","
            + "\"format\":\"jpg\",\"srcPlatform\":\"edm\"}");
        // With content_type file/image the pushed object is expected to be an ImageMessage rather
        // than a plain message.
        message.setProperty("content_type", "file/image");
        message.setProperty("server.time", "5000");
        PacketReceiver.getInstance().processPacket(message);

        assertTrue(IMServiceTestSupport.await(new Callable<Boolean>() {
            public Boolean call() {
                return image(pushed) != null;
            }
        }));
        assertEquals("d1", image(pushed).getDocId());
        // The description must come through parsing unchanged.
        assertEquals("Beach at dusk", image(pushed).getDocDescription());
    }

    /**
     * Looks only at top-level pushed objects, not inside ChatModels; it returns null until an
     * ImageMessage is pushed.
     */
    private static ImageMessage image(List<Object> pushed) {
        for (Object object : pushed) {
            if (object instanceof ImageMessage) {
                return (ImageMessage) object;
            }
        }
        return null;
    }

    /**
     * Returns the message held by the first ChatModel in the list. Later ChatModels are ignored,
     * and null means none has arrived yet.
     */
    private static AbstractMessage routed(List<Object> pushed) {
        for (Object object : pushed) {
            if (object instanceof ChatModel) {
                return ((ChatModel) object).getAbstractMessage();
            }
        }
        return null;
    }
}
