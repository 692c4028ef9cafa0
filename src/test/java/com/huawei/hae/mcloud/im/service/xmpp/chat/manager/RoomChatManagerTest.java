/*
 * Covers room work in three tests. The first two log in against the XmppServer: one creates a
 * reserved room with bob and sends a text to it, then checks bob's kept stanzas in order; the
 * other sets the user's own remark and checks the server and bob's stanzas. The third uses no
 * server: it feeds group messages straight into PacketReceiver and reads each room conversation's
 * isSomeBodyCallMe value from the database. Each test stores the rooms it needs in RoomDBManager
 * first. The helpers mention and callMe build the incoming stanza and read the value back.
 */
package com.huawei.hae.mcloud.im.service.xmpp.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.commons.IMResultCode;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.im.xmpp.receiver.impl.PacketReceiver;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.xmpp.XmppServer;

/**
 * Jobs: group rooms and room messages. The app creates a reserved room with a member over AIDL (XEP-0045 create,
 * owner form, member affiliation) and sends a text to it; the server hands it to the member, who has not joined.
 * A member's own remark goes to the member extension service and, as an event, to the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomChatManagerTest {

    /**
     * Room name "team1", the "conference" service and DOMAIN together give the JID the server uses
     * for the room created below.
     */
    private static final String ROOM_JID = "team1@conference." + IMServiceTestSupport.DOMAIN;

    @Test
    public void createsARoomWithAMemberAndSendsToIt() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);

            // Arguments in order: room name, natural name, service name and the members to add.
            Object created = IMServiceTestSupport.invoke(remote, service.getPackageName(), "RoomChatManager",
                "createReservedGroupChat", "team1", "Team One", "conference", new ArrayList<String>(Arrays.asList("bob")));

            // Creation answers with an IMResultCode, unlike the Boolean that the other calls
            // return.
            assertEquals(IMResultCode.SUCCESS, created);
            // Affiliations are keyed by bare JID, so the creator is "owner" and the listed member
            // is "member".
            Map<String, String> affiliations = server.roomAffiliations(ROOM_JID);
            assertEquals("owner", affiliations.get("alice@" + IMServiceTestSupport.DOMAIN));
            assertEquals("member", affiliations.get("bob@" + IMServiceTestSupport.DOMAIN));

            Room room = new Room();
            room.setRoomName("team1");
            room.setServiceName("conference");
            room.setNaturalName("Team One");
            // The room is stored locally under the same room and service name that the message
            // carries.
            RoomDBManager.getInstance(service).insert(room);
            RoomMessage message = new RoomMessage();
            message.setMessageId("room-1");
            message.setConversationId(4);
            message.setContentType(ContentType.TEXT_PLAIN_TO);
            message.setBody("hello team");
            message.setRawBody("hello team");
            message.setSenderW3account(IMServiceTestSupport.USER);
            message.setRoomName("team1");
            message.setServiceName("conference");
            TextMessage text = new TextMessage(message);
            text.setToJID(ROOM_JID);

            // TRUE only means the service accepted the send; what bob receives is polled below.
            assertEquals(Boolean.TRUE, IMServiceTestSupport.invoke(remote, service.getPackageName(),
                "RoomMessageSender", "sendMessage", text));
            // bob got the invitation, the event that he was added, then the group message although he has not
            // joined
            assertTrue(IMServiceTestSupport.await(() -> server.keptMessages("bob").size() == 3));
            // Stanzas are kept in arrival order, so indexes 0 to 2 follow the order given in the
            // comment above.
            List<String> kept = server.keptMessages("bob");
            assertTrue(kept.get(0).contains("<invite"));
            // The membership event is recognised by its "event/muc" marker and its JSON action
            // "add".
            assertTrue(kept.get(1).contains("event/muc") && kept.get(1).contains("\"action\":\"add\""));
            assertTrue(kept.get(2).contains("type=\"groupchat\"") && kept.get(2).contains("<body>hello team</body>"));
        } finally {
            // Logout and stopping the server run even when an assertion fails, so port 8080 is
            // free for the next test.
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    @Test
    public void remarkGoesToTheServiceAndTheRoom() throws Exception {
        final XmppServer server = IMServiceTestSupport.startXmppServer();
        MCloudIMService service = IMServiceTestSupport.startService();
        IMCloudIMService remote = IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        String app = service.getPackageName();
        try {
            IMServiceTestSupport.login(remote, service, IMServiceTestSupport.TOKEN);
            // The room is created on the server first, so it has the room and bob as a member when
            // the remark event is handed out.
            IMServiceTestSupport.invoke(remote, app, "RoomChatManager", "createReservedGroupChat", "team1", "Team One",
                "conference", new ArrayList<String>(Arrays.asList("bob")));
            Room room = new Room();
            room.setRoomName("team1");
            room.setServiceName("conference");
            room.setAffiliation(10);
            // The room row and the user's own member row below use the same room and service names
            // that the remark call passes.
            RoomDBManager.getInstance(service).insert(room);
            RoomMember me = new RoomMember();
            me.setRoomName("team1");
            me.setServiceName("conference");
            me.setW3account(IMServiceTestSupport.USER);
            RoomMemberDBManager.getInstance(service).insert(me);

            // Arguments: room name, service name, then the new remark.
            assertEquals(Boolean.TRUE, IMServiceTestSupport.invoke(remote, app, "RoomChatManager",
                "modifyGroupMemberRemarks", "team1", "conference", "Ali"));
            // This is read without await, so the server is expected to hold the remark by the time
            // the invoke has returned.
            assertEquals("Ali", server.memberRemark(ROOM_JID, IMServiceTestSupport.USER));
            // Bob's kept stanzas arrive later, so they are polled and matched by the method name
            // the event carries.
            assertTrue(IMServiceTestSupport.await(() -> {
                for (String kept : server.keptMessages("bob")) {
                    if (kept.contains("modifyGroupMemberRemarks")) {
                        return true;
                    }
                }
                return false;
            }));
        } finally {
            IMServiceTestSupport.logout(remote, service);
            server.stop();
        }
    }

    /**
     * A group text that mentions another member and names the user only in its words does not mark the chat as
     * mentioning the user; a text that mentions the user does.
     */
    @Test
    public void onlyAMentionOfTheUserMarksTheChat() throws Exception {
        // No server is started here; messages enter through PacketReceiver directly, with no
        // login.
        final MCloudIMService service = IMServiceTestSupport.startService();
        IMServiceTestSupport.bind(service, IMServiceTestSupport.newPushList());
        service.clear();
        // Called after clear and before any packet is processed below.
        service.addMessageProcesser();
        // Both rooms are stored so that each incoming message belongs to a known room.
        for (String name : new String[] {"team1", "team2"}) {
            Room room = new Room();
            room.setRoomName(name);
            room.setServiceName("conference");
            RoomDBManager.getInstance(service).insert(room);
        }

        // In team1 the callMembers list names only carol, and alice appears only in the message
        // text.
        PacketReceiver.getInstance().processPacket(mention("team1", "text-1", "@carol ask alice", "carol"));
        // In team2 the callMembers list names alice.
        PacketReceiver.getInstance().processPacket(mention("team2", "text-2", "@alice lunch?", "alice"));

        // Processing happens off the calling thread, so team2 is polled until its value is 1.
        // Team1 is checked afterwards: 0 means the conversation exists without the mark, and -1
        // (no conversation at all) fails as well.
        assertTrue(IMServiceTestSupport.await(() -> callMe(service, "team2") == 1));
        assertEquals(0, callMe(service, "team1"));
    }

    /** A group text from bob, as the app sends one that mentions a member. */
    private static Message mention(String room, String id, String text, String member) {
        // Addressed to the user's full JID with resource "mim", as type groupchat.
        Message message = new Message(IMServiceTestSupport.USER + "@" + IMServiceTestSupport.DOMAIN + "/mim",
            Message.Type.groupchat);
        // Sent from the room JID with resource "bob", so the sender appears as bob inside the
        // room.
        message.setFrom(room + "@conference." + IMServiceTestSupport.DOMAIN + "/bob");
        message.setPacketID(id);
        message.setBody(text);
        message.setProperty("content_type", "text/plain");
        // The text is pasted into the JSON without escaping, so texts given here must not contain
        // quotes or backslashes. For example, "@alice lunch?" with member "alice" gives
        // {"rawBody":"@alice lunch?","callMembers":[{"w3account":"alice"}]}.
        message.setProperty("callMembers", "{\"rawBody\":\"" + text + "\",\"callMembers\":[{\"w3account\":\"" + member
            + "\"}]}");
        return message;
    }

    private static int callMe(MCloudIMService service, String room) {
        // The conversation is looked up by chat type ROOM plus room and service name.
        Conversation conversation = ConversationDBManager.getInstance(service).getConversationByChatType(ChatType.ROOM,
            room, "conference");
        // Returns -1 when no conversation exists yet, which no assertion above accepts.
        return conversation == null ? -1 : conversation.getIsSomeBodyCallMe();
    }
}
