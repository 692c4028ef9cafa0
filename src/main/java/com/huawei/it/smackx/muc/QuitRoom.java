/*
 * Leaves a room by sending an unavailable presence to it. The presence carries a MUC user
 * extension with a fixed status code and an item with affiliation "member" and role "none". The
 * call waits up to the Smack reply timeout for a packet with the same ID, then ignores it. Every
 * exception is caught and printed, so callers get no signal of failure.
 */
package com.huawei.it.smackx.muc;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.MUCUser;

public class QuitRoom {
    
    /**
     * Status code placed in the MUCUser extension. It is static and not final, so any change
     * affects every later quitRoom call.
     */
    public static  String QUIT_ROOM_CODE = "111";
     public void quitRoom(Connection con,String room){
         try{
             Presence pre=new Presence(Presence.Type.unavailable);
             pre.setFrom(con.getUser());
             pre.setTo(room);
             
             MUCUser mucUser=new MUCUser();
             MUCUser.Status status=new MUCUser.Status(QUIT_ROOM_CODE);
             mucUser.setStatus(status);
             // In Smack's MUCUser.Item the first argument is the affiliation and the second the
             // role.
             MUCUser.Item item=new MUCUser.Item("member", "none");
             mucUser.setItem(item);

             pre.addExtension(mucUser);
            PacketCollector collector = con.createPacketCollector(
                new PacketIDFilter(pre.getPacketID()));
            try {
                con.sendPacket(pre);
                // The reply is neither checked nor returned, and a timeout just yields null, so
                // the method returns the same way in either case.
                Packet iq = collector.nextResult(
                        SmackConfiguration.getPacketReplyTimeout());
            } finally {
                collector.cancel();
            }
           
         } catch (Exception e) {
            // Errors stop here. Callers, including QuitRoomManager, cannot tell that leaving
            // failed.
            e.printStackTrace();
        }
     } 
}
