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
 * Job: database storage. A message written through the DB manager goes through IMContentProvider into the
 * user's (SQLCipher stand-in) database and reads back.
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

        assertTrue(manager.insert(message));
        SingleMessage stored = manager.query("m-1");
        assertEquals("hello", stored.getBody());
        assertEquals("bob", stored.getSenderW3account());
        assertEquals(7, stored.getConversationId());
    }
}
