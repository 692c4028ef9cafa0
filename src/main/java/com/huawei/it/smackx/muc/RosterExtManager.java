/*
 * Wraps a single RosterExt and forwards batch roster-entry creation and removal to it. The
 * connection is passed in on each call, not stored, so one manager can serve any connection.
 */
package com.huawei.it.smackx.muc;

import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;

public class RosterExtManager {
    
    private RosterExt rosterExt;

    public RosterExtManager() {
        rosterExt = new RosterExt();
    }
    
    /**
     * The list and connection are passed to RosterExt unchanged. Any XMPPException it throws
     * reaches the caller.
     */
    public void createEntryBatch(final List<RosterVO> roster,final Connection connection) throws XMPPException{

        rosterExt.createEntryBatch(roster, connection);
        
    }
    
    public void removeEntryBatch(final List<RosterVO> roster,final Connection connection) throws XMPPException{
        rosterExt.removeEntryBatch(roster, connection);

    }
}
