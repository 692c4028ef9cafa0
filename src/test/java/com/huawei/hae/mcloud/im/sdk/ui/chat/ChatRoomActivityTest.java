package com.huawei.hae.mcloud.im.sdk.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.lantavel.EmoticonsKeyBoardBar;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.XmppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatRoomActivityTest {

    @After
    public void tearDown() {
        SdkTestSupport.stopSdk();
    }

    /**
     * A single chat opened with a contact: what is typed in its input bar is shown in the chat and
     * reaches the contact, and the input is cleared.
     */
    @Test
    public void typedTextIsSentToTheContact() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            SdkTestSupport.startSdk(service);
            Contact bob = SdkTestSupport.contact(service, "bob", "Bob", "B");
            int conversationId = ConversationApiFacade.getInstance().getConversationId(bob);
            assertFalse(conversationId == -1);

            Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
            open.putExtra("conversationId", conversationId);
            ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, open).setup().get();
            EmoticonsKeyBoardBar bar = (EmoticonsKeyBoardBar) activity.findViewById(R.id.input_bar);
            bar.getEmoticonsEditText().setText("hello bob");
            activity.findViewById(R.id.btn_send).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView messages = (RecyclerView) activity.findViewById(R.id.lv_conversation);
            assertEquals(1, messages.getAdapter().getItemCount());
            assertEquals("hello bob", ((TextView) messages.getChildAt(0).findViewById(R.id.content)).getText().toString());
            assertEquals("", bar.getEmoticonsEditText().getText().toString());
            // bob is offline: the server keeps the chat state sent first, then the text
            assertTrue(IMServiceTestSupport.await(() -> server.keptMessages("bob").toString()
                    .contains("<body>hello bob</body>")));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }
}
