/*
 * Drives a group chat end to end under Robolectric. It starts a stub XMPP server, a gateway and
 * the IM service, signs the user in, makes a group with bob, and connects bob as a second raw XMPP
 * client to see what reaches him. The test then types into the chat screen's input bar and follows
 * the member-picker activity that the typing starts. It hands the picker's result back to the chat
 * itself, sends a message and checks what bob receives. The fields hold everything that was
 * started so that tearDown can stop it after the test, even one that fails half way.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.chat.ChatRoomActivity;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.lantavel.EmoticonsKeyBoardBar;

import java.time.Duration;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.xmpp.Gateway;
import stubs.xmpp.XmppServer;

/**
 * A group chat of the user with bob.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoomChatFragmentTest {

    private XmppServer server;
    private Gateway gateway;
    private MCloudIMService service;
    private IMCloudIMService remote;
    /**
     * Stays null until the test connects bob, and tearDown checks for that, so a test that fails
     * earlier still stops the other parts.
     */
    private XMPPConnection bob;

    @After
    public void tearDown() throws Exception {
        if (bob != null) {
            bob.disconnect();
        }
        SdkTestSupport.stopAll(remote, service, gateway, server);
    }

    /**
     * Typing "@" opens the member list; the member picked is put in the text, and the message sent
     * tells the server whom it mentions.
     */
    @Test
    public void atMentionsAMember() throws Exception {
        server = IMServiceTestSupport.startXmppServer().addContact("alice", "bob");
        gateway = SdkTestSupport.startGateway(server);
        service = IMServiceTestSupport.startService();
        remote = SdkTestSupport.signIn(service, gateway);
        Room room = SdkTestSupport.createGroup(service, "Team", "bob");
        bob = SdkTestSupport.client(server, "bob", "token-bob", "mim");
        // The collector is made before the chat screen opens so that no message to bob is missed;
        // the filter keeps only Message packets.
        PacketCollector received = bob.createPacketCollector(new PacketTypeFilter(Message.class));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        open.putExtra("conversationId", ClientChatModelManager.getInstance().launchChat(room));
        ChatRoomActivity chat = SdkTestSupport.show(ChatRoomActivity.class, open);
        EmoticonsKeyBoardBar bar = (EmoticonsKeyBoardBar) chat.findViewById(R.id.input_bar);
        // typed: the cursor follows the character
        bar.getEmoticonsEditText().setText("@");
        bar.getEmoticonsEditText().setSelection(1);
        // Runs the main looper 100 ms ahead so that work posted by the text change is done before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(RoomMemberActivity.class.getName(), pick.getComponent().getClassName());
        final RoomMemberActivity members = SdkTestSupport.show(RoomMemberActivity.class, pick);
        final ListView list = (ListView) members.findViewById(R.id.lv_group_member);
        assertTrue(IMServiceTestSupport.await(() -> list.getCount() > 0));
        // Bob's row is found by account rather than taken by position; if several rows matched,
        // the loop would keep the last one.
        int bobRow = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("bob".equals(((RoomMember) list.getItemAtPosition(i)).getW3account())) {
                bobRow = i;
            }
        }
        SdkTestSupport.tapItem(list, bobRow);
        assertTrue(members.isFinishing());
        // Robolectric does not deliver a finishing activity's result to its caller by itself, so
        // the picker's result code and intent are passed to the chat here, with the picker's
        // intent as the request.
        shadowOf(chat).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        // The picked member replaces the typed "@" as "@bob" with a trailing space, so later text
        // is kept apart from the name.
        assertEquals("@bob ", bar.getEmoticonsEditText().getText().toString());

        bar.getEmoticonsEditText().append("lunch?");
        SdkTestSupport.tap(chat.findViewById(R.id.btn_send));
        // bob gets the group's events that were kept for him, then the text
        Message message = (Message) received.nextResult(10000);
        // Skips bob's earlier packets until one whose body holds the sent text; each wait is up to
        // 10 seconds, and String.valueOf turns a null body into "null" so contains can't throw.
        while (message != null && !String.valueOf(message.getBody()).contains("lunch?")) {
            message = (Message) received.nextResult(10000);
        }
        // The mention travels as the message property "callMembers", read as a string and expected
        // to name bob.
        assertTrue(String.valueOf(message.getProperty("callMembers")).contains("bob"));
    }
}
