/*
 * Starts and binds the service, clears it, then asks twice over AIDL for the single-chat
 * conversation id of "bob". It then reads the stored row back from the conversation database. No
 * XmppServer is started, so only the service and its local database take part.
 */
package com.huawei.hae.mcloud.im.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job: conversation list. Asking for the conversation of a contact creates it once, stores it, and gives the same
 * id after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerChatModelManagerTest {

    @Test
    public void conversationIsCreatedOnceAndStored() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        String app = service.getPackageName();
        service.clear();

        // The account list is passed as a String array. The result comes back as Object and is
        // cast to Integer.
        Integer first = (Integer) IMServiceTestSupport.invoke(remote, app, "ServerChatModelManager",
            "getConversationId", ChatType.SINGLE, new String[] {"bob"});
        Integer second = (Integer) IMServiceTestSupport.invoke(remote, app, "ServerChatModelManager",
            "getConversationId", ChatType.SINGLE, new String[] {"bob"});

        // The first call has to produce a positive id.
        assertTrue(first > 0);
        // Both values are Integer objects, and assertEquals(Object, Object) compares them with
        // equals, so equal ids pass even when the two objects are not the same instance.
        assertEquals(first, second);
        // The database query takes the id as a string, and the stored row must carry the account
        // that was asked for.
        assertEquals("bob", ConversationDBManager.getInstance(service).query(String.valueOf(first)).getW3account());
    }
}
