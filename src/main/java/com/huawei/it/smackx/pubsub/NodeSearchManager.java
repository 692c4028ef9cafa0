/*
 * Runs node searches by first fetching the search form from the given service, then filling an
 * answer form and sending it through NodeSearch. The paged variants set the name answer, an
 * optional parent, and a result-set request built from index and max. The ID-list variant asks for
 * specific nodes without paging. Each call makes two round trips to the server.
 */
package com.huawei.it.smackx.pubsub;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.RSMSet;

public class NodeSearchManager {
    private Connection con;
    private NodeSearch nodeSearch;
    public NodeSearchManager(Connection con) {
        this.con = con;
        nodeSearch = new NodeSearch();
    }
    public ReportedData getSearchResults(String searchService, int index,
            int max, String searchValue) throws XMPPException {
        // Delegates with a null parent, so the search is not limited to one parent node.
        return getSearchResults(searchService, index, max, searchValue, null);
    }
    public ReportedData getSearchResults(String searchService, int index,
            int max, String searchValue, String parentNodeId)
            throws XMPPException {
        Form searchForm = nodeSearch.getSearchForm(con, searchService);
        Form answerForm = searchForm.createAnswerForm();
        answerForm.setAnswer("name", searchValue);
        if (parentNodeId != null) {
            answerForm.setAnswer("parent", parentNodeId);
        }
        
        // Paging values are passed on unchanged; for example, index 20 and max 10 ask for at most
        // ten results starting at position 20.
        RSMSet rsmSet = new RSMSet();
        rsmSet.setIndex(index);
        rsmSet.setMax(max);
        ReportedData reply = nodeSearch.sendSearchForm(con, answerForm, rsmSet,
                searchService);
        return reply;
    }
    
    public ReportedData getSearchResults(String searchService, List<String> nodeIds)
    	throws XMPPException {
    		
    	Form searchForm = nodeSearch.getSearchForm(con, searchService);
    	Form answerForm = searchForm.createAnswerForm();
    	// The node field takes the whole ID list as one multi-value answer.
    	answerForm.setAnswer("node", nodeIds);
    	
    	// Passes null in place of a result set, so no paging values are built for this request.
    	ReportedData reply = nodeSearch.sendSearchForm(con, answerForm, null, searchService);
    	return reply;
    }
}
