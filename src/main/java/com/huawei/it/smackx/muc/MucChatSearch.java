/*
 * Fetches one page of stored group-chat messages for a room. It sends a disco-items IQ of type
 * set, carrying the room name and log time as item actions and the paging in an RSM set. It then
 * blocks until the reply with the same packet ID arrives or the Smack reply timeout passes. Each
 * item in the reply becomes a MucChatVO.
 */
package com.huawei.it.smackx.muc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.jivesoftware.smackx.packet.RSMSet;

public class MucChatSearch {

    /**
     * index and max become the RSM start index and page size. Throws XMPPException when no reply
     * arrives in time or the reply is an error.
     */
    public List<MucChatVO> sendMucchatForm(Connection con,String roomname,String logtime,int index,int max,String subDomain)throws XMPPException {
        DiscoverItems disItems = new DiscoverItems();
        //set RsmSet info
        RSMSet rs = new RSMSet();
        rs.setIndex(index);
        rs.setMax(max);
        
        //set discover info
        disItems.setType(IQ.Type.SET);
        disItems.setTo(subDomain);
        disItems.setFrom(con.getUser());
        disItems.addExtension(rs);
        
        //set Item
        DiscoverItems.Item roomItem = new DiscoverItems.Item("roomname");
        roomItem.setAction(roomname);
        
        DiscoverItems.Item timeItem = new DiscoverItems.Item("logtime");
        timeItem.setAction(logtime);
        
        disItems.addItem(roomItem);
        disItems.addItem(timeItem);
        //send to server
        PacketCollector collector = con.createPacketCollector(
                new PacketIDFilter(disItems.getPacketID()));
        IQ response;
        // The collector is created before sending so the reply cannot arrive unseen. The finally
        // cancels it on every path, including when sendPacket throws, so it does not stay
        // registered with the connection.
        try {
            con.sendPacket(disItems);
            response = (IQ) collector.nextResult(
                    SmackConfiguration.getPacketReplyTimeout());
        } finally {
            collector.cancel();
        }
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException(response.getError());
        }
       return getResult(response);
    }
    
    /**
     * Maps each item as follows: its name becomes the sender, its creation date the log time, its
     * payload XML the body, and its id and node id carry over. No items gives an empty list. A
     * reply that is not a DiscoverItems fails the cast with ClassCastException.
     */
    public List<MucChatVO> getResult (IQ iq){
        List<MucChatVO> li = new ArrayList<MucChatVO>();
        DiscoverItems di = (DiscoverItems)iq;
        Iterator<DiscoverItems.Item> it = di.getItems();
        while (it.hasNext()) {
            DiscoverItems.Item i = it.next();
            MucChatVO mucChatVO = new MucChatVO();
            mucChatVO.setSender(i.getName());
            mucChatVO.setLogtime(i.getCreationDate());
            mucChatVO.setBody(i.getPayloadXML());
            mucChatVO.setMessageid(i.getId());
            mucChatVO.setNodeId(i.getNodeId());
            li.add(mucChatVO);
        }
        return li;
    }

}
