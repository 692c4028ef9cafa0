/*
 * Runs room directory searches through RoomSearch. Each call first fetches the sub-domain's search
 * form, which costs a round trip, then builds an answer form from it. It fills in the answers and
 * sends them back to the same sub-domain. Answers must name fields present in the returned form,
 * since Form.setAnswer rejects unknown variables.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.packet.RSMSet;

public class RoomSearchManager
{
    private Connection con;
    private RoomSearch freeRoomSearch;

    public RoomSearchManager(Connection con)
    {
        this.con = con;
        freeRoomSearch = new RoomSearch();
    }
    
    /**
     * Searches by name with paging. searchValue fills the "name" field and serviceName the
     * "servicename" field, while index and max become the RSM start position and page size.
     */
    public List<RoomVO> getSearchResults(String serviceName,String subDomain, int index, int max, String searchValue) 
    throws XMPPException
    {
        Form searchForm = freeRoomSearch.getSearchForm(con, subDomain);
        Form answerForm = searchForm.createAnswerForm();
        answerForm.setAnswer("name", searchValue);
        answerForm.setAnswer("servicename",serviceName);
        RSMSet rsmSet = new RSMSet();
        rsmSet.setIndex(index);
        rsmSet.setMax(max);
        return freeRoomSearch.sendSearchForm(con, answerForm, rsmSet, subDomain);
    }
    
    /**
     * Looks rooms up by id. The whole list goes into the multi-value "roomid" field, and no RSM
     * set is sent, so the reply is not paged.
     */
    public List<RoomVO> getSearchResults(String serviceName,String subDomain,List<String> roomId) throws XMPPException
    {
            Form searchForm = freeRoomSearch.getSearchForm(con, subDomain);
            Form answerForm = searchForm.createAnswerForm();
            answerForm.setAnswer("roomid", roomId);
            answerForm.setAnswer("servicename",serviceName);
            return freeRoomSearch.sendSearchForm(con, answerForm, null, subDomain);
    }
}
