package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * The page of a public account ("news"), opened from a card that a friend forwarded or from the
 * account's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PubsubChatManagerActivityTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    private void start(boolean following) throws Exception {
        server = IMServiceTestSupport.startXmppServer().addNode("news", "Company news", "What happens at the company");
        if (following) {
            server.addSubscriber("news", IMServiceTestSupport.USER);
        }
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /** The account as a forwarded card of an account that the user does not follow carries it. */
    private static Pubsub card() {
        Pubsub pubsub = new Pubsub();
        pubsub.setNodeId("news");
        pubsub.setNodeName("Company news");
        pubsub.setDescription("What happens at the company");
        pubsub.setIsSubscribe(false);
        return pubsub;
    }

    private static PubsubChatManagerActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), PubsubChatManagerActivity.class);
        return SdkTestSupport.show(PubsubChatManagerActivity.class, intent);
    }

    /**
     * Following the account from its card opens its chat; unfollowing it (confirmed) from the chat's
     * account page ends the subscription on the server.
     */
    @Test
    public void followsAndUnfollows() throws Exception {
        start(false);
        PubsubChatManagerActivity page = open(new Intent().putExtra("pubsub", card()));
        assertEquals(page.getString(R.string.mcloud_im_pubsub_subscribe),
                ((TextView) page.findViewById(R.id.btn_goto)).getText().toString());
        SdkTestSupport.tap(page.findViewById(R.id.btn_goto));
        assertTrue(IMServiceTestSupport.await(() -> page.isFinishing()));
        assertTrue(server.subscribes(IMServiceTestSupport.USER, "news"));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());

        Pubsub followed = card();
        followed.setIsSubscribe(true);
        PubsubChatManagerActivity accountPage = open(new Intent()
                .putExtra("conversationId", chat.getIntExtra("conversationId", -1)).putExtra("pubsub", followed));
        SdkTestSupport.tap(accountPage.findViewById(R.id.btn_goto));
        SdkTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mcloud_im_common_dialog_btn_confirm));
        assertTrue(IMServiceTestSupport.await(() -> accountPage.isFinishing()));
        assertTrue(!server.subscribes(IMServiceTestSupport.USER, "news"));
    }

    /** The switch turns the delivery of the account's items off on the server, and on again. */
    @Test
    public void turnsDeliveryOffAndOn() throws Exception {
        start(true);
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Welcome\"}");
        final ChatModel chat = accountChat();
        Pubsub followed = card();
        followed.setIsSubscribe(true);
        PubsubChatManagerActivity page = open(new Intent()
                .putExtra("conversationId", chat.getConversation().getConversationId()).putExtra("pubsub", followed));
        SdkTestSupport.tap(page.findViewById(R.id.switch_btn));
        assertTrue(IMServiceTestSupport.await(() -> "0".equals(server.deliverSetting(IMServiceTestSupport.USER, "news"))));
        SdkTestSupport.tap(page.findViewById(R.id.switch_btn));
        assertTrue(IMServiceTestSupport.await(() -> "1".equals(server.deliverSetting(IMServiceTestSupport.USER, "news"))));
    }

    /** The account's history lists what it has published. */
    @Test
    public void historyListsTheItems() throws Exception {
        start(true);
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"New parking rules\"}");
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Canteen menu\"}");
        assertTrue(IMServiceTestSupport.await(() -> PubsubDBManager.getInstance(service).query("news") != null));
        PubsubChatManagerActivity page = open(new Intent().putExtra("pubsub", card()));
        SdkTestSupport.tap(page.findViewById(R.id.tv_history));
        Intent next = shadowOf(page).getNextStartedActivity();
        PubsubHistoryInfoActivity history = SdkTestSupport.show(PubsubHistoryInfoActivity.class, next);
        final RecyclerView items = (RecyclerView) history.findViewById(R.id.lv_conversation);
        assertTrue(IMServiceTestSupport.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2));
    }

    private ChatModel accountChat() throws Exception {
        final ConversationApiFacade conversations = (ConversationApiFacade) ConversationApiFacade.getInstance();
        assertTrue(IMServiceTestSupport.await(() -> {
            for (ChatModel model : conversations.getDisplayDatas()) {
                if (model.getAbstractTalker() instanceof Pubsub) {
                    return true;
                }
            }
            return false;
        }));
        for (ChatModel model : conversations.getDisplayDatas()) {
            if (model.getAbstractTalker() instanceof Pubsub) {
                return model;
            }
        }
        return null;
    }
}
