/*
 * Requests the published items of a node by sending a DiscoverItems IQ of type SET to a subdomain.
 * The request carries a result set with index and max, plus two items whose action fields hold the
 * service name and the node ID. The reply is read as DiscoverItems, and each of its items is
 * copied into a PubsubItemVO.
 */
package com.huawei.it.smackx.pubsub;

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

public class PubsubItemSearch {
    public List<PubsubItemVO> sendPubsubItemForm(Connection con, String subdomain, String servicename, String nodeid, int index, int max) throws XMPPException {
        
        RSMSet rs = new RSMSet();
        rs.setIndex(index);
        rs.setMax(max);
        DiscoverItems disItems = new DiscoverItems();
        disItems.setType(IQ.Type.SET);
        disItems.setTo(subdomain);
        disItems.setFrom(con.getUser());
        disItems.addExtension(rs);
        // The request items are named servicename and nodeid and carry their values in the action
        // attribute; a service name "chat" yields an item named servicename with action "chat".
        DiscoverItems.Item roomItem = new DiscoverItems.Item(
                "servicename");
        roomItem.setAction(servicename);

        DiscoverItems.Item timeItem = new DiscoverItems.Item(
                "nodeid");
        timeItem.setAction(nodeid);
        
        disItems.addItem(roomItem);
        disItems.addItem(timeItem);

        // The collector is registered before sending so the reply cannot be missed, and it is
        // cancelled in finally even if sending throws.
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(
                disItems.getPacketID()));
        IQ response;
        try {
            con.sendPacket(disItems);
            // 收results
            response = (IQ) collector
                    .nextResult(SmackConfiguration.getPacketReplyTimeout());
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
     * Assumes the IQ is a DiscoverItems, as the reply to this request is. It copies the publisher,
     * creation date, payload XML, id and node ID of each item in reply order, and a reply with no
     * items gives an empty list.
     */
    public List<PubsubItemVO> getResult(IQ iq) {
        List<PubsubItemVO> li = new ArrayList<PubsubItemVO>();
        DiscoverItems di = (DiscoverItems) iq;
        Iterator<DiscoverItems.Item> it = di.getItems();         
        
                while (it.hasNext()) {
                    DiscoverItems.Item i = it.next();
                    PubsubItemVO pubVo = new PubsubItemVO();
                    pubVo.setPublisher(i.getPublisher());
                    pubVo.setCreationDate(i.getCreationDate());
                    pubVo.setPayloadXML(i.getPayloadXML());
                    pubVo.setId(i.getId());
                    pubVo.setNodeid(i.getNodeId());
                    li.add(pubVo);
                }
        return li;
    }
}
