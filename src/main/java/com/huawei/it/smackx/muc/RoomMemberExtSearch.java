/*
 * Sends a batch of room member and admin items as a MUCAdminExt IQ of type set to a sub-domain,
 * using a custom admin namespace. It then blocks for the reply with the same packet ID. An error
 * reply gives false instead of an exception. Only a timeout throws.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;

public class RoomMemberExtSearch {

    /**
     * Returns true for any non-error reply and false for an error reply. Throws XMPPException only
     * when no reply arrives within the Smack reply timeout. serviceName is accepted but not put on
     * the IQ.
     */
    public boolean sendSearchForm(Connection con,String subDomain,String serviceName,List<ItemExt> item)throws XMPPException {
        boolean flog = true;
        MUCAdminExt mucAdmin = new MUCAdminExt();
        mucAdmin.setType(IQ.Type.SET);
        mucAdmin.setTo(subDomain);
        mucAdmin.setFrom(con.getUser());
        mucAdmin.setNAMESPACE("http://www.vendor.example/it/muc#admin");
        // Items are added in list order. An empty list sends an IQ with no items.
        for(ItemExt it : item) {
            mucAdmin.addItem(it);
        }
        PacketCollector collector = con.createPacketCollector(
                new PacketIDFilter(mucAdmin.getPacketID()));
        IQ response;
        try {
            con.sendPacket(mucAdmin);
            response = (IQ) collector.nextResult(
                    SmackConfiguration.getPacketReplyTimeout());
        } finally {
            collector.cancel();
        }
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        if (response.getType() == IQ.Type.ERROR) {
            flog = false;
        }
       return flog;
    }
}
