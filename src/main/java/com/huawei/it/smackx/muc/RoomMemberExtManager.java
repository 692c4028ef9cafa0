/*
 * Binds a connection to a RoomMemberExtSearch and forwards a batch of ItemExt entries for a room
 * service to it. Returns that call's success flag unchanged.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class RoomMemberExtManager {
    private Connection con;
    private RoomMemberExtSearch roomMemberExtSearch;

    public RoomMemberExtManager(Connection con) {
        this.con =con;
        roomMemberExtSearch = new RoomMemberExtSearch();
    }
    
    public boolean  addRoomMemberAndAdmin(String subDomain,String serviceName,List<ItemExt> item) throws XMPPException {
        return roomMemberExtSearch.sendSearchForm(con,subDomain,serviceName,item);
    }
   
}
