/*
 * Passes paging and node selection straight to PubsubItemSearch and returns its list of items,
 * using the connection stored at construction and one search helper reused across calls.
 */
package com.huawei.it.smackx.pubsub;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class PubsubItemManager {
    private Connection con;
    private PubsubItemSearch pubsubItemSearch;
    public PubsubItemManager(Connection con) {
        this.con = con;
        pubsubItemSearch = new PubsubItemSearch();
    }
    public List<PubsubItemVO> getSearchResults(String subdomain, String servicename, String nodeid,
            int index,int max) throws XMPPException {
        
        List<PubsubItemVO> pubsubItemVO = pubsubItemSearch.sendPubsubItemForm(con, subdomain,servicename,nodeid,index,max);
        return pubsubItemVO;
    }
}
