/*
 * Static XMPP helpers. One sends a raw presence to join a room address and waits for the server's
 * reply. Others normalise the sender and recipient JIDs on a display message by adding the domain
 * and the "mim" resource. The last fetches the roster from the shared connection, logging when it
 * is missing or empty.
 */
package com.huawei.hae.mcloud.im.service.xmpp;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;

public final class XmppUtils {
    private XmppUtils() {
    }

    /**
     * Synchronized on the class, so concurrent joins through this helper run one at a time. room
     * must be the full "room@service/nickname" address, and it is also used to match the reply.
     */
    public static synchronized void join(XMPPConnection connection, String room, long timeout) throws XMPPException {
        // A null or empty address is rejected with IllegalArgumentException before any packet is
        // sent.
        if (room == null || "".equals(room)) {
            throw new IllegalArgumentException("Nickname must not be null or blank.");
        }
        // We join a room by sending a presence packet where the "to"
        // field is in the form "roomName@service/nickname"
        Presence joinPresence = new Presence(Presence.Type.available);
        joinPresence.setTo(room);
        // Wait for a presence packet back from the server.
        PacketFilter responseFilter = new AndFilter(new FromContainsFilter(room), new PacketTypeFilter(Presence.class));
        PacketCollector response = connection.createPacketCollector(responseFilter);
        Presence presence;
        try {
            // Send join packet.
            connection.sendPacket(joinPresence);
            // Wait up to the timeout for a reply.
            presence = (Presence) response.nextResult(timeout);
        } finally {
            // Stop queuing results
            response.cancel();
        }
        // A null result means no matching presence arrived within timeout milliseconds. An error
        // presence is turned into an XMPPException that carries its error.
        if (presence == null) {
            throw new XMPPException("No response from server.");
        } else if (presence.getError() != null) {
            throw new XMPPException(presence.getError());
        }
    }

    /**
     * A null message is ignored. Empty sender or recipient JIDs are left as they are, and the
     * others are normalised in place.
     */
    public static void validMessage(AbstractDisplayMessage displayMessage) {
        if (displayMessage != null) {
            String formJID = displayMessage.getMessage().getSenderJid();

            if (!TextUtils.isEmpty(formJID)) {
                displayMessage.getMessage().setSenderJid((appendServerAndResource(formJID)));
            }

            if (!TextUtils.isEmpty(displayMessage.getToJID())) {
                displayMessage.setToJID(appendServerAndResource(displayMessage.getToJID()));
            }
        }
    }

    /**
     * Append server and "mim" resource on the JID where they are missing
     */
    public static String appendServerAndResource(String accountInner) {
        StringBuilder accountTemp = new StringBuilder(accountInner);
        // The checks are independent. "alice" becomes "alice@<service>/mim", "alice@d" becomes
        // "alice@d/mim", and "alice@d/x" is unchanged. A "/" anywhere in the string counts as a
        // resource.
        if (accountTemp.indexOf("@") < 0) {//not contain "@"
            accountTemp.append("@").append(XmppManager.INSTANCE.getServiceName());
        }

        if (accountTemp.indexOf("/") < 0) {//not contain "/"
            accountTemp.append("/").append("mim");
        }

        return accountTemp.toString();
    }

    /**
     * Returns null when no connection is available. An empty or null-entry roster is only logged
     * and is still returned.
     */
    public static Roster getRoster() {
        Roster returnRoster = null;
        XMPPConnection con = null;
        try {
            con = MCloudConnectionFactory.getInstance().getXmppConnection();
        } catch (XMPPException e) {
            LogTools.getInstance().e("ContactSyncTask", "con   为空", e);
        }
        if (con != null) {
            returnRoster = con.getRoster();
            if (returnRoster == null || returnRoster.getEntries() == null
                    || returnRoster.getEntries().isEmpty()) {
                LogTools.getInstance().e("ContactSyncTask", "服务端返回的联系人列表为空！！！！！");
            }
        } else {
            LogTools.getInstance().e("ContactSyncTask", "con   为空");
        }
        return returnRoster;
    }
}
