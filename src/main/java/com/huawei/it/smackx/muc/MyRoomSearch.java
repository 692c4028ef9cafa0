/*
 * Looks up the rooms of a given service by sending a disco-items IQ of type set to a sub-domain.
 * The IQ has a "serviceName" item whose action holds the service name. Of the three overloads, two
 * send a paged request with RSM index and max, and one of those also puts a search name in the
 * item's name field. The third sends an RSM set with no bounds. All three share request(), which
 * waits for the reply with the matching packet ID and passes it to getResult to become MyRoomVO
 * objects.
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

public class MyRoomSearch{

    /**
     * Paged form: index is the RSM start position and max the page size, both attached after the
     * service item.
     */
    public List<MyRoomVO> sendMyroomForm(Connection con,String subDomain,String serviceName,int index,int max)throws XMPPException {
        DiscoverItems disItems = new DiscoverItems();
        //set discover info
        disItems.setType(IQ.Type.SET);
        // The IQ is addressed to the sub-domain component, not the room, and carries the user's
        // full address as sender.
        disItems.setTo(subDomain);
        disItems.setFrom(con.getUser());
        
        //set name item
        DiscoverItems.Item serviceItem = new DiscoverItems.Item("serviceName");
        serviceItem.setAction(serviceName);
        disItems.addItem(serviceItem);
      
        //set RsmSet info
        RSMSet rs = new RSMSet();
        rs.setIndex(index);
        rs.setMax(max); 
        disItems.addExtension(rs);
        return request(con, disItems);
    }

    /**
     * Sends the form and reads its reply as the room list; no reply or an error reply throws.
     */
    private List<MyRoomVO> request(Connection con, DiscoverItems disItems) throws XMPPException {
        PacketCollector collector = con.createPacketCollector(
                new PacketIDFilter(disItems.getPacketID()));
        IQ response;
        try {
            con.sendPacket(disItems);
            // The reply is read as a plain IQ; null means the reply timeout passed.
            response = (IQ) collector.nextResult(
                    SmackConfiguration.getPacketReplyTimeout());
        } finally {
            // Cancelled in finally so the collector is removed even when sendPacket throws.
            collector.cancel();
        }
        // A null result means the reply timeout passed without a matching packet.
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        // The server's error is wrapped so callers see it as an XMPPException, not as an empty
        // list.
        if (response.getType() == IQ.Type.ERROR) {
            throw new XMPPException(response.getError());
        }
       return getResult(response);
    }
    

    /**
     * Unpaged form: an RSM set is still attached, but with neither index nor max set.
     */
    public List<MyRoomVO> sendMyroomForm(Connection con,String subDomain,String serviceName)throws XMPPException {
        DiscoverItems disItems = new DiscoverItems();
        //set discover info
        disItems.setType(IQ.Type.SET);
        disItems.setTo(subDomain);
        disItems.setFrom(con.getUser());
        
        //set name item
        DiscoverItems.Item serviceItem = new DiscoverItems.Item("serviceName");
        serviceItem.setAction(serviceName);
        disItems.addItem(serviceItem);
        RSMSet rs = new RSMSet();
        disItems.addExtension(rs);
        return request(con, disItems);
    }

    /**
     * Same as the paged form, but searchName is set as the item name to narrow results.
     */
    public List<MyRoomVO> sendMyroomForm(Connection con,String subDomain,String serviceName,String searchName,int index,int max)throws XMPPException {
        DiscoverItems disItems = new DiscoverItems();
        //set discover info
        disItems.setType(IQ.Type.SET);
        disItems.setTo(subDomain);
        disItems.setFrom(con.getUser());
        
        //set name item
        DiscoverItems.Item serviceItem = new DiscoverItems.Item("serviceName");
        serviceItem.setAction(serviceName);
        // The search name goes into the item's name, next to the service name in its action.
        serviceItem.setName(searchName);
        disItems.addItem(serviceItem);
      
        //set RsmSet info
        RSMSet rs = new RSMSet();
        rs.setIndex(index);
        rs.setMax(max);
        disItems.addExtension(rs);
        //send to server
        return request(con, disItems);
    }
    
    /**
     * Copies name, natural name, affiliation, join flag, the five custom values, description and
     * creation date from each item. No items gives an empty list. A reply that is not
     * DiscoverItems fails the cast.
     */
    public List<MyRoomVO> getResult (IQ iq){
        List<MyRoomVO> li = new ArrayList<MyRoomVO>();
        DiscoverItems dis = (DiscoverItems)iq;
        Iterator<DiscoverItems.Item> it = dis.getItems();
        while (it.hasNext()) {
            DiscoverItems.Item i = it.next();
            MyRoomVO myRoomVO = new MyRoomVO();
            myRoomVO.setName(i.getName());
            myRoomVO.setNaturalname(i.getNaturalname());
            myRoomVO.setAffiliation(i.getAffiliation());
            myRoomVO.setCanjoin(i.getCanjoin());
            myRoomVO.setCustom1(i.getCustom1());
            myRoomVO.setCustom2(i.getCustom2());
            myRoomVO.setCustom3(i.getCustom3());
            myRoomVO.setCustom4(i.getCustom4());
            myRoomVO.setCustom5(i.getCustom5());
            myRoomVO.setDescription(i.getDescription());
            myRoomVO.setCreationdate(i.getCreationDate());
            li.add(myRoomVO);
        }
        return li;
    }

}
