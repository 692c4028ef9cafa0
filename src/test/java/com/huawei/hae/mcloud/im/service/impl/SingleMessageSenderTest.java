/*
 * Starts the XmppServer, then the service, binds it and logs in with the token the server knows
 * for alice. It sends a TextMessage to bob through the "SingleMessageSender" bean, then checks the
 * stanza the server kept for bob and the row stored locally for the message. The finally block
 * logs out and stops the server even when an assertion fails, so the next test can bind port 8080
 * again.
 */
package com.huawei.hae.mcloud.im.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stubs.xmpp.XmppServer;

/**
 * Job: send a single-chat message. The app hands a text message to the service over AIDL; it goes to the server as
 * a chat message with its content type and sender properties and is stored as sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleMessageSenderTest {

    @Test
    public void textMessageReachesTheServerAndIsStored() throws Exception {
        // The server must be listening before login, because login connects to it.
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            // TOKEN matches the token that startXmppServer registers for USER, so the server
            // accepts this login.
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);

            SingleMessage message = new SingleMessage();
            message.setMessageId("out-1");
            message.setConversationId(3);
            message.setContentType(ContentType.TEXT_PLAIN_TO);
            message.setBody("hello bob");
            message.setRawBody("hello bob");
            message.setSenderW3account(IMServiceTestSupport.USER);
            message.setReceiverW3account("bob");
            TextMessage text = new TextMessage(message);
            // The recipient JID uses the domain the server announces, so the server files the
            // message under the account "bob".
            text.setToJID("bob@" + IMServiceTestSupport.DOMAIN);

            Object sent = IMServiceTestSupport.invoke(remote, service.getPackageName(), "SingleMessageSender",
                "sendMessage", text);

            // TRUE only means the service accepted the call. Delivery happens later, so the server
            // side is polled with await.
            assertEquals(Boolean.TRUE, sent);
            assertTrue(IMServiceTestSupport.await(() -> server.keptMessages("bob").size() == 1));
            // keptMessages returns the raw stanzas as strings, so the checks below are substring
            // matches on the XML.
            List<String> kept = server.keptMessages("bob");
            assertTrue(kept.get(0).contains("<body>hello bob</body>"));
            assertTrue(kept.get(0).contains("text/plain"));
            // The row is looked up by the message id set above, in the database that belongs to
            // USER.
            assertEquals(2, SingleMessageDBManager.getInstance(service, IMServiceTestSupport.USER).query("out-1")
                .getSendState());
        } finally {
            // Runs after a failed assertion too, so the session does not outlive the test.
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }
}
