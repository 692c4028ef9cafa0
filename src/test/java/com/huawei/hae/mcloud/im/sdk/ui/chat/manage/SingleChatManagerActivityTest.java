/*
 * Robolectric test that drives the single-chat settings screen and checks that its pin and mute
 * switches persist. It starts the IM service and the SDK on it, stores a contact, looks up that
 * contact's conversation id and opens the screen with it; tearDown stops the SDK after each test.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.widget.SettingView;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleChatManagerActivityTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /** The single-chat settings pin and mute the chat, in the stored conversation and in the cache. */
    @Test
    public void pinAndMuteAreStored() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        SdkTestSupport.startSdk(service);
        Contact bob = SdkTestSupport.contact(service, "bob", "Bob", "B");
        // The screen and the checks below use this same id, so they look at the same conversation.
        int conversationId = ConversationApiFacade.getInstance().getConversationId(bob);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SingleChatManagerActivity.class);
        open.putExtra("conversationId", conversationId);
        SingleChatManagerActivity activity = SdkTestSupport.show(SingleChatManagerActivity.class, open);
        // Each SettingView holds its own switch_btn, so the search starts from the row; one tap
        // each flips pin and then mute once.
        SdkTestSupport.tap(((SettingView) activity.findViewById(R.id.ck_settop)).findViewById(R.id.switch_btn));
        SdkTestSupport.tap(((SettingView) activity.findViewById(R.id.ck_setnotdisturb)).findViewById(R.id.switch_btn));

        // The database query takes the id as text, so the int is turned into a String here.
        Conversation stored = ConversationDBManager.getInstance(service).query("" + conversationId);
        // Pinning is checked only as a positive set-top time, since its exact value depends on
        // when the tap ran; mute is the flag value 1.
        assertTrue(stored.getSetTopTime() > 0);
        assertEquals(1, stored.getNotDisturb());
        // The facade's cached model must agree too, so a change written only to the database fails
        // here.
        Conversation cached = ConversationApiFacade.getInstance().getChatModelByConversationId(conversationId).getConversation();
        assertTrue(cached.getSetTopTime() > 0);
        assertEquals(1, cached.getNotDisturb());
    }
}
