/*
 * Robolectric tests of a public account's page: following it from a search, unfollowing it from
 * its chat, its delivery switch, its history and the menu of its chat, all against a stub XMPP
 * server with one node "news" reached through a stub gateway. start builds that setup, optionally
 * with the user already subscribed, and keeps server, gateway, service and remote handle in fields
 * so tearDown can stop them together; the menu test builds its own setup into the same fields.
 * accountPage reaches the page as a user does, through the chat's header, and accountChat waits
 * for the account's chat in the conversation list and is also used by PubsubChatTest.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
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

import java.time.Duration;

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
 * The page of a public account ("news"): reached from the search for an account, or from the
 * header of the account's chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PubsubChatManagerActivityTest {

    /**
     * Filled by start or by a test itself and released by tearDown.
     */
    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    /**
     * With following true, the subscription exists on the server before sign-in, so the sign-in
     * already finds the account.
     */
    private void start(boolean following) throws Exception {
        // The node is created with its id, display name and description.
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

    /** The account's page as the header of its chat opens it. */
    private static PubsubChatManagerActivity accountPage(int conversationId) {
        // Opens the account's chat by conversation id and taps the header's right area; the
        // recorded intent must target the page before the page is shown from it.
        ChatRoomActivity chat = SdkTestSupport.show(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                        .putExtra("conversationId", conversationId));
        SdkTestSupport.tap(chat.findViewById(R.id.todetail_rightlayout));
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(PubsubChatManagerActivity.class.getName(), page.getComponent().getClassName());
        return SdkTestSupport.show(PubsubChatManagerActivity.class, page);
    }

    /**
     * An account found by the search (the "+" of the public accounts) is followed from its page,
     * which opens its chat; unfollowing it (confirmed) from the page that the chat's header opens
     * ends the subscription on the server.
     */
    @Test
    public void followsFromTheSearchAndUnfollows() throws Exception {
        start(false);
        PubsubSearchActivity search = SdkTestSupport.show(PubsubSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PubsubSearchActivity.class).putExtra("action", "search.add"));
        EditText box = (EditText) search.findViewById(R.id.roster_edit);
        box.setText("news");
        // Setting the text alone starts no search; the IME search action does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.findViewById(R.id.lv_my_pubsubs);
        // One laid-out child means one account found.
        assertTrue(IMServiceTestSupport.await(() -> found.getChildCount() == 1));
        TextView name = (TextView) found.getChildAt(0).findViewById(R.id.tv_name);
        assertTrue(name.isShown());
        assertEquals("Company news", name.getText().toString());
        SdkTestSupport.tapItem(found, 0);

        final PubsubChatManagerActivity page = SdkTestSupport.show(PubsubChatManagerActivity.class,
                shadowOf(search).getNextStartedActivity());
        // The account is not followed yet, so the button offers to subscribe.
        assertEquals(page.getString(R.string.mcloud_im_pubsub_subscribe),
                ((TextView) page.findViewById(R.id.btn_goto)).getText().toString());
        SdkTestSupport.tap(page.findViewById(R.id.btn_goto));
        // Following finishes the page, so the server's subscription is checked only after that.
        assertTrue(IMServiceTestSupport.await(() -> page.isFinishing()));
        assertTrue(server.subscribes(IMServiceTestSupport.USER, "news"));
        // The page then opens the account's chat, whose conversation id (or -1 if absent) leads
        // back to the page through the chat's header.
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());

        final PubsubChatManagerActivity accountPage = accountPage(chat.getIntExtra("conversationId", -1));
        SdkTestSupport.tap(accountPage.findViewById(R.id.btn_goto));
        // Unfollowing waits for the confirm button of the dialog.
        SdkTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.mcloud_im_common_dialog_btn_confirm));
        assertTrue(IMServiceTestSupport.await(() -> accountPage.isFinishing()));
        assertFalse(server.subscribes(IMServiceTestSupport.USER, "news"));
    }

    /** The switch turns the delivery of the account's items off on the server, and on again. */
    @Test
    public void turnsDeliveryOffAndOn() throws Exception {
        start(true);
        // A published item makes the account's chat appear in the list, which accountChat waits
        // for.
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Welcome\"}");
        PubsubChatManagerActivity page = accountPage(accountChat().getConversation().getConversationId());
        // Each tap flips delivery; the server keeps the setting as the text "0" for off and "1"
        // for on.
        SdkTestSupport.tap(page.findViewById(R.id.switch_btn));
        assertTrue(IMServiceTestSupport.await(() -> "0".equals(server.deliverSetting(IMServiceTestSupport.USER, "news"))));
        SdkTestSupport.tap(page.findViewById(R.id.switch_btn));
        assertTrue(IMServiceTestSupport.await(() -> "1".equals(server.deliverSetting(IMServiceTestSupport.USER, "news"))));
    }

    /** The account's history lists what it has published. */
    @Test
    public void historyListsTheItems() throws Exception {
        start(true);
        // Two published items, so the history must list two.
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"New parking rules\"}");
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Canteen menu\"}");
        PubsubChatManagerActivity page = accountPage(accountChat().getConversation().getConversationId());
        SdkTestSupport.tap(page.findViewById(R.id.tv_history));
        PubsubHistoryInfoActivity history = SdkTestSupport.show(PubsubHistoryInfoActivity.class,
                shadowOf(page).getNextStartedActivity());
        final RecyclerView items = (RecyclerView) history.findViewById(R.id.lv_conversation);
        // The adapter is null until the history is set up, hence the null check before counting.
        assertTrue(IMServiceTestSupport.await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2));
    }

    /**
     * The account's menu holds an item that the server sends without its command type: the
     * account's chat opens and shows the menu's other item.
     */
    @Test
    public void theChatShowsTheMenuWithoutAnItemThatLacksItsCommandType() throws Exception {
        // The menu has two level-1 items; the second's cmd has a param but no type field.
        server = IMServiceTestSupport.startXmppServer().addNode("news", "Company news", "What happens at the company")
                .addSubscriber("news", IMServiceTestSupport.USER)
                .setMenu("news", "[{\"id\":\"1\",\"level\":\"1\",\"order\":\"1\",\"name\":\"Latest\","
                        + "\"cmd\":{\"type\":\"command\",\"param\":\"latest\"}},"
                        + "{\"id\":\"2\",\"level\":\"1\",\"order\":\"2\",\"name\":\"Archive\","
                        + "\"cmd\":{\"param\":\"archive\"}}]");
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        // Waits until the sign-in has stored the account with a non-empty menu, because the chat
        // builds its menu from that record.
        assertTrue(IMServiceTestSupport.await(() -> PubsubDBManager.getInstance(service).query("news") != null
                && !TextUtils.isEmpty(PubsubDBManager.getInstance(service).query("news").getMenu())));
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Welcome\"}");
        ChatRoomActivity chat = SdkTestSupport.show(ChatRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                        .putExtra("conversationId", accountChat().getConversation().getConversationId()));
        // the menu shows half a second after the chat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View decor = chat.getWindow().getDecorView();
        assertTrue(shows(decor, "Latest"));
        // Passes both when no view has the text and when such a view exists but is hidden.
        assertFalse(shows(decor, "Archive"));
    }

    /**
     * Walks the view tree depth first; a TextView with exactly this text answers with its own
     * visibility, and a ViewGroup answers true once any child does, so the result is true if any
     * matching TextView is shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The account's chat in the Chat tab's list, once its first item has arrived. */
    static ChatModel accountChat() throws Exception {
        // Cast to the implementation to reach getDisplayDatas.
        final ConversationApiFacade conversations = (ConversationApiFacade) ConversationApiFacade.getInstance();
        // Waits until any displayed chat has a Pubsub talker; the loop below then returns the
        // first such model, or null if none is found on that second pass.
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
