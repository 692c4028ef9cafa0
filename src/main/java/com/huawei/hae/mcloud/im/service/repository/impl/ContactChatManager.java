/*
 * Keeps the logged-in user's contacts in the XMPP roster and reads them back as Contact objects.
 * Each method fetches the roster from XmppUtils first and stops early if it is null. A contact's
 * JID is built as its account plus "@" plus the XMPP service name, and getContactList reverses
 * this by taking the part before "@". The single instance is created lazily through a holder
 * class.
 */
package com.huawei.hae.mcloud.im.service.repository.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.repository.IContactChatManager;
import com.huawei.hae.mcloud.im.service.xmpp.XmppUtils;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.RosterPacket;

public class ContactChatManager implements IContactChatManager {

    /**
     * Holder idiom: the instance is built when getInstance first touches ContactDBMInner, and
     * class loading makes that thread-safe.
     */
    private static class ContactDBMInner {
        private final static ContactChatManager instance = new ContactChatManager();
    }

    public static ContactChatManager getInstance() {
        return ContactDBMInner.instance;
    }

    private ContactChatManager() {
    }

    private static final String TAG = ContactChatManager.class.getSimpleName();

    @Override
    public boolean createContact(Contact pojo) {
        boolean result = false;
        final Roster roster = XmppUtils.getRoster();
        // Returns false when there is no roster or the account is empty; either check fails before
        // any roster call.
        if (roster == null || TextUtils.isEmpty(pojo.getW3account())) {
            return result;
        }
        try {
            final String JID = pojo.getW3account() + "@" + XmppManager.INSTANCE.getServiceName();
            // Uses the Chinese name as the roster nickname and passes no groups.
            roster.createEntry(JID, pojo.getNameZh(), null);
            result = true;
        } catch (XMPPException e) {
            LogTools.getInstance().d(TAG, "createContact failed:", e);
        }
        return result;
    }

    @Override
    public List<Contact> getContactList() {
        final Roster roster = XmppUtils.getRoster();
        if (roster == null) {
            // Returns null here, not an empty list, when no roster is available, so callers must
            // check for null.
            return null;
        }
        final Collection<RosterEntry> rosterEntries = roster.getEntries();
        List<Contact> contactList = new ArrayList<Contact>();
        LogTools.getInstance().i("Roster", "SIZE===" + rosterEntries.size());
        for (RosterEntry entry : rosterEntries) {
            String jid = entry.getUser();
            LogTools.getInstance().i("Roster", "jid=" + jid + " " + entry.getType() + "  " + entry.getStatus());

            // Drops entries marked remove. An entry of type none is kept only while its
            // subscription is pending. For example, none with SUBSCRIPTION_PENDING is listed, but
            // none with no status is skipped.
            if (entry.getType() == RosterPacket.ItemType.remove
                    || (entry.getType() == RosterPacket.ItemType.none && entry.getStatus() != RosterPacket.ItemStatus.SUBSCRIPTION_PENDING) // 如果没有订阅信息或者订阅信息不是待定的时候，不是我们的好友
                    ) {
                continue;
            }
            // Requires an "@" that is not the first character, so for "alice@server" the account
            // is "alice". JIDs with no "@" are dropped silently.
            if (jid.contains("@") && jid.indexOf("@") != 0) {
                final Contact contact = new Contact();

                String w3account = jid.substring(0, jid.indexOf("@"));
                // Local parts that read "null" or "(null)" in any case are logged and skipped.
                if (TextUtils.isEmpty(w3account) || "null".equalsIgnoreCase(w3account) || "(null)".equalsIgnoreCase(w3account)) {
                    LogTools.getInstance().d(TAG, "XMPPP sync w3account is exception . w3account : " + w3account);
                    continue;
                }

                // Only the account is set on each Contact; names and other fields stay unset.
                contact.setW3account(w3account);
                contactList.add(contact);
            }
        }
        return contactList;
    }

    @Override
    public boolean deleteContact(String w3account) {
        boolean result = false;
        final Roster roster = XmppUtils.getRoster();
        if (roster == null) {
            return result;
        }
        try {
            final String JID = w3account + "@" + XmppManager.INSTANCE.getServiceName();
            final RosterEntry entry = roster.getEntry(JID);
            // An account with no roster entry returns false without any server call.
            if (entry != null) {
                roster.removeEntry(entry);
                result = true;
            }
        } catch (XMPPException e) {
            LogTools.getInstance().d(TAG, "deleteContact failed:", e);
        }
        return result;
    }

}
