/*
 * Fetches the search form from the given subdomain and answers it with node IDs, a service name
 * and a time string. It returns the group rows that PubsubGroupSearch parses from the reply. Each
 * call takes two round trips, and an XMPPException from either one propagates.
 */
package com.huawei.it.smackx.pubsub;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;

public class PubsubGroupManager {
    private Connection con;
    private PubsubGroupSearch pubSearch;
    public PubsubGroupManager(Connection con) {
        this.con = con;
        pubSearch = new PubsubGroupSearch();
    }
    
    public List<PubsubGroupVO> getSearchResults(String serviceName, String subDomain,List<String> nodeId,String dataTime) throws XMPPException {
        
        //先建一个空表单
        Form searchForm = pubSearch.getSearchForm(con, subDomain);
        Form answerForm = searchForm.createAnswerForm();
        // The node ID list becomes a single multi-value answer.
        answerForm.setAnswer("nodeId", nodeId);
        answerForm.setAnswer("serviceName", serviceName);
        answerForm.setAnswer("dataTime", dataTime);
        List<PubsubGroupVO> reply = pubSearch
                .sendPubsubGroupForm(con, answerForm, subDomain);
        return reply;
    }
}
