/*
 * Binds one connection to a MyRoomSearch and forwards room-list queries to the matching
 * sendMyroomForm overload. The arguments pass through in the same order, with the stored
 * connection added in front.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class MyRoomSearchManager{
    private Connection con;
    private MyRoomSearch myRoomSearch ;

    public MyRoomSearchManager(Connection con) {
        this.con = con;
        myRoomSearch = new MyRoomSearch();
    }
    /**
     * Paged lookup: index is the RSM start position and max the page size.
     */
    public List<MyRoomVO> getSearchResults(String subDomain,String serviceName,int index,int max) throws XMPPException {
        return myRoomSearch.sendMyroomForm(con,subDomain,serviceName,index,max);
    }
    
    /**
     * Unpaged lookup: the request carries an RSM set with no bounds.
     */
    public List<MyRoomVO> getSearchResults(String subDomain,String serviceName) throws XMPPException {
        return myRoomSearch.sendMyroomForm(con,subDomain,serviceName); 
    }
   
    
    /**
     * searchName narrows the results by room name.
     */
    public List<MyRoomVO> getSearchResults(String subDomain,String serviceName,String searchName,int index,int max) throws XMPPException {
        return myRoomSearch.sendMyroomForm(con,subDomain,serviceName,searchName,index,max); 
    }
   

}
