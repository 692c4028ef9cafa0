/*
 * Checks that a groupchat packet with content type event/muc and a modify action in its JSON body
 * changes the natural name of a room already in the room table, and that a RoomEvent is pushed to
 * the bound app. The room is inserted with the old name first, so the update has a row to change.
 * The packet's room name and serviceId match that row's keys.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;
import com.huawei.hae.mcloud.im.xmpp.receiver.impl.PacketReceiver;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job: room change events. A rename event from the server (content type event/muc) renames the stored room and is
 * pushed to the apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MucEventMessageProcessorTest {

    @Test
    public void renameEventRenamesTheStoredRoom() throws Exception {
        final MCloudIMService service = IMServiceTestSupport.startService();
        final List<Object> pushed = IMServiceTestSupport.newPushList();
        IMServiceTestSupport.bind(service, pushed);
        service.clear();
        service.addMessageProcesser();
        Room room = new Room();
        room.setRoomName("team1");
        room.setServiceName("conference");
        room.setNaturalName("Old Name");
        // The row must exist before the packet is processed; its key is the room name plus service
        // name, the same pair the query below uses.
        RoomDBManager.getInstance(service).insert(room);

        Message event = new Message("alice@im-server.example/mim", Message.Type.groupchat);
        // The from address has the room@service form, with the sender as the resource.
        event.setFrom("team1@conference.im-server.example/bob");
        event.setPacketID("event-1");
        // name and serviceId in the JSON equal the inserted row's team1 and conference;
        // naturalName carries the new value.
        event.setBody("{\"room\":{\"operator\":\"bob\",\"name\":\"team1\",\"serviceId\":\"conference\","
            + "\"naturalName\":\"New Name\",\"action\":\"modify\"}}");
        event.setProperty("content_type", "event/muc");
        event.setProperty("server.time", "6000");
        PacketReceiver.getInstance().processPacket(event);

        // The table update and the push are awaited separately, so either one missing fails the
        // test on its own.
        assertTrue(IMServiceTestSupport.await(() -> "New Name".equals(
            RoomDBManager.getInstance(service).query("team1", "conference").getNaturalName())));
        assertTrue(IMServiceTestSupport.await(() -> {
            // Any RoomEvent among the pushed objects counts; its contents are not checked.
            for (Object object : pushed) {
                if (object instanceof RoomEvent) {
                    return true;
                }
            }
            return false;
        }));
    }
}
