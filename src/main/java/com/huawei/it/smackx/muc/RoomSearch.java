/*
 * Searches a room directory through the XEP-0055 search protocol. The class extends UserSearch so
 * callers can use its getSearchForm to fetch the service's form. sendSearchForm sends the filled
 * answer form, plus an optional RSM set, as a set-type search IQ and blocks for the reply with the
 * same packet ID. The reply must carry a jabber:x:data result form. Each item row in that form
 * becomes a RoomVO.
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
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.packet.RSMSet;
import org.jivesoftware.smackx.search.UserSearch;

public class RoomSearch extends UserSearch{

    /**
     * A null rsmSet sends the search without paging. Throws XMPPException on timeout, on an error
     * reply, or when the reply has no data form.
     */
    public List<RoomVO> sendSearchForm(Connection con, Form searchForm, RSMSet rsmSet, String searchService)throws XMPPException
    {
        UserSearch search = new UserSearch();
        search.setType(IQ.Type.SET);
        search.setTo(searchService);


        // getDataFormToSend gives the submit-type form, so the answer form built by the caller has
        // to be passed in.
        search.addExtension(searchForm.getDataFormToSend());
        if(rsmSet != null){
        search.addExtension(rsmSet);
        }
        PacketCollector collector = con.createPacketCollector(new PacketIDFilter(search.getPacketID()));
        IQ response;
        try {
            con.sendPacket(search);

            response = (IQ)collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
        } finally {
            collector.cancel();
        }
        if(response == null)
            throw new XMPPException("No response from server on status set.");
        if(response.getType() == IQ.Type.ERROR)
            throw new XMPPException(response.getError());
        // Results are read only from the jabber:x:data extension. Other reply content is ignored.
        DataForm resultForm = (DataForm)response.getExtension("x", "jabber:x:data");
        if(resultForm == null)
            throw new XMPPException("No data form in server response.");
        return getFreeRoomResult(resultForm);    
    }


    /**
     * Builds one RoomVO per result item. For each field, only the first value is used, and only
     * for the variables "desc", "name", "room" (stored as the room id) and "publicroom"; other
     * variables are skipped. Example: an item with name "Team" and room "r1" gives a RoomVO with
     * name "Team" and room id "r1", and desc and publicroom left unset.
     */
    private List<RoomVO> getFreeRoomResult(DataForm incomingForm){
        List<RoomVO> li = new ArrayList<RoomVO>();
        Iterator<DataForm.Item> it = incomingForm.getItems();
        while(it.hasNext())
        {
            RoomVO freeRoomVO = new RoomVO();
            DataForm.Item i = it.next();
            Iterator<FormField> fieldIt = i.getFields();
            while(fieldIt.hasNext())
            {
                FormField ff = fieldIt.next();
                if(ff.getVariable().equals("desc") && ff.getValues().hasNext())
                {
                    freeRoomVO.setDesc((String)ff.getValues().next());
                    // Once a field has matched, the remaining variable checks are skipped.
                    continue;
                }
                if(ff.getVariable().equals("name") && ff.getValues().hasNext())
                {
                    freeRoomVO.setName((String)ff.getValues().next());
                    continue;
                }
                if(ff.getVariable().equals("room") && ff.getValues().hasNext())
                {
                    freeRoomVO.setRoomid((String)ff.getValues().next());
                    continue;
                }
                if(ff.getVariable().equals("publicroom") && ff.getValues().hasNext())
                {
                    freeRoomVO.setPublicroom((String)ff.getValues().next());
                }
            }
            li.add(freeRoomVO);
        }

        return li;
    }
}
