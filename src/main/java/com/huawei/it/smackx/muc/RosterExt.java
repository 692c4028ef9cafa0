/*
 * Both methods loop over the given list and make one call per entry on the connection's Roster, so
 * the requests go out one after another. An XMPPException stops the loop, leaving the entries
 * before it already done.
 */
package com.huawei.it.smackx.muc;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;

import java.util.List;

/**
 * Adds or removes several roster entries (RFC 6121 allows one item per roster set, so one request each).
 */
public class RosterExt {

    public void createEntryBatch(List<RosterVO> roster, Connection connection) throws XMPPException {
        Roster contacts = connection.getRoster();
        for (RosterVO vo : roster) {
            // At most one group per entry; a null group name passes null, for an entry with no
            // group.
            String[] groups = vo.getGroupName() == null ? null : new String[] {vo.getGroupName()};
            contacts.createEntry(vo.getJid(), vo.getName(), groups);
        }
    }

    public void removeEntryBatch(List<RosterVO> roster, Connection connection) throws XMPPException {
        Roster contacts = connection.getRoster();
        for (RosterVO vo : roster) {
            RosterEntry entry = contacts.getEntry(vo.getJid());
            // Jids not on the roster are skipped rather than sent.
            if (entry != null) {
                contacts.removeEntry(entry);
            }
        }
    }
}
