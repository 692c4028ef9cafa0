/*
 * Each test starts the service and takes the message DB manager for the test user. The first
 * inserts one text message and reads it back by its message id, checking its body, sender and
 * conversation id. The second inserts three text messages with rising send dates, two of which
 * contain "deadline". It then expects the search to report a count of 2 and to list the newest
 * match first.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Jobs: database storage and local search. A message written through the DB manager goes through
 * IMContentProvider into the user's (SQLCipher stand-in) database and reads back; the text search finds the
 * text messages that contain the words, newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SingleMessageDBManagerTest {

    @Test
    public void messageIsStoredAndReadBack() {
        MCloudIMService service = IMServiceTestSupport.startService();
        SingleMessageDBManager manager = SingleMessageDBManager.getInstance(service, IMServiceTestSupport.USER);
        SingleMessage message = new SingleMessage();
        message.setMessageId("m-1");
        message.setConversationId(7);
        message.setContentType(ContentType.TEXT_PLAIN_FROM);
        message.setBody("hello");
        message.setRawBody("hello");
        message.setSenderW3account("bob");
        message.setSendDate(1000L);

        // insert returns whether the row was stored; the first test checks it, while the second
        // ignores it.
        assertTrue(manager.insert(message));
        // The message is read back by its message id, "m-1".
        SingleMessage stored = manager.query("m-1");
        assertEquals("hello", stored.getBody());
        assertEquals("bob", stored.getSenderW3account());
        assertEquals(7, stored.getConversationId());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void searchFindsTheTextMessagesWithTheWords() {
        MCloudIMService service = IMServiceTestSupport.startService();
        SingleMessageDBManager manager = SingleMessageDBManager.getInstance(service, IMServiceTestSupport.USER);
        manager.insert(text("s-1", "deadline is friday", 1000L));
        manager.insert(text("s-2", "lunch?", 2000L));
        manager.insert(text("s-3", "moved the deadline", 3000L));

        // The result is a map: "SearchAmountKey" holds the number of matches and "SearchDataKey"
        // holds the matched messages.
        java.util.Map<String, Object> found = manager.queryAllMsgBySearchText("deadline", 10, 1);

        // Only "deadline is friday" and "moved the deadline" contain the word, which makes 2. The
        // expected 2 is an Integer, so a Long count would not be equal.
        assertEquals(2, found.get("SearchAmountKey"));
        java.util.List<com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage> messages =
            (java.util.List<com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage>) found.get("SearchDataKey");
        // s-3 was sent at 3000 and s-1 at 1000, so s-3 comes first; s-2, "lunch?", is left out.
        assertEquals("s-3", messages.get(0).getMessage().getMessageId());
        assertEquals("s-1", messages.get(1).getMessage().getMessageId());
    }

    /**
     * Builds a plain text message in conversation 8 with no sender; the send date decides its
     * place in the search results.
     */
    private static SingleMessage text(String id, String body, long sendDate) {
        SingleMessage message = new SingleMessage();
        message.setMessageId(id);
        message.setConversationId(8);
        message.setContentType(ContentType.TEXT_PLAIN_FROM);
        message.setBody(body);
        message.setRawBody(body);
        message.setSendDate(sendDate);
        return message;
    }
}
