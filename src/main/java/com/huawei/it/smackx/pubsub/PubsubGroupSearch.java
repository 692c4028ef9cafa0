/*
 * Submits a filled search form in a SET IQ to a subdomain and converts the reply's data form into
 * a list of PubsubGroupVO, one per item. Because it extends UserSearch, the inherited
 * getSearchForm supplies the blank form that callers fill in before calling sendPubsubGroupForm.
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
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.search.UserSearch;

public class PubsubGroupSearch extends UserSearch {
    /**
     * Builds a new UserSearch IQ on each call rather than reusing this instance, so the packet ID
     * and extensions start fresh every time. The collector is registered before sending and
     * cancelled in finally, which releases it even if sending throws. Throws XMPPException on
     * timeout or on an error-type reply.
     */
    public List<PubsubGroupVO> sendPubsubGroupForm(Connection con,
            Form searchForm, String subDomain) throws XMPPException {
        UserSearch search = new UserSearch();
        search.setType(IQ.Type.SET);
        search.setTo(subDomain);
        search.addExtension(searchForm.getDataFormToSend());
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(
                search.getPacketID()));
        IQ response;
        try {
            con.sendPacket(search);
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
        DataForm iris = (DataForm) response.getExtension("x", "jabber:x:data");

        return getResult(iris);
    }

    /**
     * Creates one value object per item, even when an item has none of the known fields. Only
     * nodeId, itemCount and lastItemXml are read, each from its first value, and the list keeps
     * the order of the items in the form. A form with no items gives an empty list.
     */
    private List<PubsubGroupVO> getResult(DataForm df) {
        List<PubsubGroupVO> li = new ArrayList<PubsubGroupVO>();
        Iterator<DataForm.Item> it = df.getItems();
        while (it.hasNext()) {
            PubsubGroupVO pubVo = new PubsubGroupVO();
            DataForm.Item i = it.next();
            Iterator<FormField> ft = i.getFields();
            while (ft.hasNext()) {
                FormField ff = ft.next();
                if (ff.getVariable().equals("nodeId")) {
                    if (ff.getValues().hasNext()) {
                        pubVo.setNodeId(ff.getValues().next());
                    }
                }
                else if (ff.getVariable().equals("itemCount")) {
                    if (ff.getValues().hasNext()) {
                        pubVo.setItemCount(ff.getValues().next());
                    }
                }
                else if (ff.getVariable().equals("lastItemXml")) {
                    if (ff.getValues().hasNext()) {
                        pubVo.setLastItemXml(ff.getValues().next());
                    }
                }
                
            }
            li.add(pubVo);
        }
        return li;
    }
}
