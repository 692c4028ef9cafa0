/*
 * Robolectric tests of the chat of a public account that the user follows. setUp gives the stub
 * XMPP server the node, the user's subscription, a one-item menu whose command is "latest", and
 * answers to "latest" and "hours", then signs in through a stub gateway. Each test publishes an
 * item first so the account's chat exists, opens that chat by the conversation id that
 * PubsubChatManagerActivityTest.accountChat finds, and reads the texts shown under the message
 * list.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.lantavel.PubsubInputBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * A public account that the user follows ("news", with a menu and answers of its own): its chat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PubsubChatTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;

    @Before
    public void setUp() throws Exception {
        server = IMServiceTestSupport.startXmppServer().addNode("news", "Company news", "What happens at the company")
                .addSubscriber("news", IMServiceTestSupport.USER)
                .setMenu("news", "[{\"id\":\"1\",\"level\":\"1\",\"order\":\"1\",\"name\":\"Latest\","
                        + "\"cmd\":{\"type\":\"command\",\"param\":\"latest\"}}]")
                .setReply("news", "latest", "{\"MsgType\":\"text\",\"Content\":\"The canteen opens at noon\"}")
                .setReply("news", "hours", "{\"MsgType\":\"text\",\"Content\":\"Open 8 to 18\"}");
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        // the sign-in stores the followed account with its menu
        assertTrue(IMServiceTestSupport.await(() -> PubsubDBManager.getInstance(service).query("news") != null
                && !TextUtils.isEmpty(PubsubDBManager.getInstance(service).query("news").getMenu())));
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /** An item that the account publishes shows in the account's chat from the Chat tab's list. */
    @Test
    public void aPublishedItemShowsInTheAccountsChat() throws Exception {
        // This item also carries layout and template type fields.
        server.publish("news", "{\"MsgType\":\"text\",\"LayoutType\":\"1\",\"TemplateType\":\"1\","
                + "\"Content\":\"New parking rules\"}");
        ChatRoomActivity chat = openTheAccountsChat();
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.lv_conversation);
        // texts holds each TextView's whole text, so the check needs a view whose text equals the
        // item's content, not a substring of it.
        assertTrue(IMServiceTestSupport.await(() -> texts(messages).contains("New parking rules")));
    }

    /** The chat shows the account's menu; a menu command and a typed text get the account's answers. */
    @Test
    public void theMenuAndTheInputGetTheAccountsAnswers() throws Exception {
        server.publish("news", "{\"MsgType\":\"text\",\"Content\":\"Welcome\"}");
        ChatRoomActivity chat = openTheAccountsChat();
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.lv_conversation);
        // the menu shows half a second after the chat
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = chat.getWindow().getDecorView();
        // The tap goes to the label's parent; if no label matches, find returns null and the test
        // fails on getParent.
        SdkTestSupport.tap((View) find(decor, "Latest").getParent());
        assertTrue(IMServiceTestSupport.await(() -> texts(messages).contains("The canteen opens at noon")));

        // The switch to text input is found by its string resource, then tapped through its parent
        // like the menu item.
        SdkTestSupport.tap((View) find(decor, chat.getString(R.string.mcloud_im_pubsub_to_input)).getParent());
        // the input comes in once the menu's removal has been animated
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PubsubInputBar bar = (PubsubInputBar) chat.findViewById(R.id.input_bar);
        TextView input = (TextView) bar.findViewById(R.id.et_chat);
        // The input must be visible before typing, which the wait above allows.
        assertTrue(input.isShown());
        input.setText("hours");
        SdkTestSupport.tap(bar.findViewById(R.id.btn_send));
        assertTrue(IMServiceTestSupport.await(() -> texts(messages).contains("Open 8 to 18")));
    }

    /**
     * accountChat waits until the published item has created the chat, so the id is there.
     */
    private ChatRoomActivity openTheAccountsChat() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        open.putExtra("conversationId", PubsubChatManagerActivityTest.accountChat().getConversation().getConversationId());
        return SdkTestSupport.show(ChatRoomActivity.class, open);
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given one, visible or
     * not, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView messages) {
        List<String> texts = new ArrayList<String>();
        collect(messages, texts);
        return texts;
    }

    /**
     * Adds the text of every TextView, EditText included, among the views currently attached under
     * the list; rows not laid out are not seen.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
