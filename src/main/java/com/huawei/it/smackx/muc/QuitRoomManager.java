/*
 * Binds a connection to a QuitRoom and forwards room-leave requests to it. XMPPException is
 * declared, but QuitRoom.quitRoom catches and prints its own failures instead of throwing.
 */
package com.huawei.it.smackx.muc;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class QuitRoomManager {
    private Connection con;
    private QuitRoom quitRoom;

    public QuitRoomManager(Connection con) {
        this.con = con;
        quitRoom = new QuitRoom();
    }
    
    public void quitRoom(String room) throws XMPPException {
        quitRoom.quitRoom(con,room);
    }
   

}
