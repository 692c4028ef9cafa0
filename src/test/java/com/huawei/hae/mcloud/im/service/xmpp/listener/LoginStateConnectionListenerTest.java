/*
 * Stores one room message with send date 9000 in USER's database, logs in, and then scans the
 * broadcasts that Robolectric recorded for the application. It looks for the action
 * "com.huawei.hae.im.last.message.time" and reads its long extra "last_message_time". No await
 * follows the login, so the test expects the broadcast to be recorded by the time the login invoke
 * returns. The message has to be stored first so that it is the newest one when the login runs.
 */
package com.huawei.hae.mcloud.im.service.xmpp.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.xmpp.XmppServer;

/**
 * Job: offline messages. On each login the service broadcasts the time of the newest stored message, from which
 * the SDK fetches what rooms and public accounts sent meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginStateConnectionListenerTest {

    @Test
    public void loginBroadcastsTheNewestMessageTime() throws Exception {
        XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            RoomMessage stored = new RoomMessage();
            stored.setMessageId("old-1");
            stored.setConversationId(5);
            stored.setContentType(ContentType.TEXT_PLAIN_FROM);
            stored.setBody("earlier");
            stored.setSendDate(9000L);
            // The database is per account, and USER is the account that logs in below.
            RoomMessageDBManager.getInstance(service, IMServiceTestSupport.USER).insert(stored);

            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);

            // -1 is the default both here and in getLongExtra, so a missing broadcast or a missing
            // extra fails the assertion.
            long broadcast = -1;
            // The loop keeps the last matching intent, so when several were sent the latest value
            // is the one checked.
            for (Intent intent : shadowOf(service.getApplication()).getBroadcastIntents()) {
                if ("com.huawei.hae.im.last.message.time".equals(intent.getAction())) {
                    broadcast = intent.getLongExtra("last_message_time", -1);
                }
            }
            // 9000 is the send date of the only stored message.
            assertEquals(9000L, broadcast);
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }
}
