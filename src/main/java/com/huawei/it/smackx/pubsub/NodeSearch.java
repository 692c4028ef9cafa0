package com.huawei.it.smackx.pubsub;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.RSMSet;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * Pubsub node search over jabber:iq:search: the search form of UserSearch, submitted with optional result set
 * paging.
 */
public class NodeSearch extends UserSearch {

    /**
     * Submits the filled-in form (with rsmSet when not null) and returns the reported rows; throws when there is no
     * reply or an error reply.
     */
    public ReportedData sendSearchForm(Connection con, Form searchForm, RSMSet rsmSet, String searchService)
        throws XMPPException {
        UserSearch search = new UserSearch();
        search.setType(IQ.Type.SET);
        search.setTo(searchService);
        search.addExtension(searchForm.getDataFormToSend());
        if (rsmSet != null) {
            search.addExtension(rsmSet);
        }
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(search.getPacketID()));
        IQ response;
        try {
            con.sendPacket(search);
            response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            collector.cancel();
        }
        if (response == null) {
            throw new XMPPException("No response from server on status set.");
        }
        if (response.getError() != null) {
            throw new XMPPException(response.getError());
        }
        return ReportedData.getReportedDataFrom(response);
    }
}
