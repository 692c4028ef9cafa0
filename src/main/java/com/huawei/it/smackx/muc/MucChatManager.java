/*
 * Binds a connection to a MucChatSearch and forwards chat-history queries to it. The sub-domain
 * moves from third argument to last, because sendMucchatForm expects it there.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class MucChatManager {
    private Connection con;
    private MucChatSearch mucChatSearch;

    public MucChatManager(Connection con) {
        this.con = con;
        mucChatSearch = new MucChatSearch();
    }
    
    public List<MucChatVO> getSearchResults(String roomname,String logtime,String subDomain,int index,int max) throws XMPPException {
        return mucChatSearch.sendMucchatForm(con, roomname,logtime,index,max,subDomain);
    }
   

}
