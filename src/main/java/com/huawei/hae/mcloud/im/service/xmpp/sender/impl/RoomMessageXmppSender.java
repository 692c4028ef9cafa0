/*
 * Sends a message to a multi-user chat room, finding the room from the message's recipient, and
 * returns whether the send succeeded. A single eagerly created instance is shared through
 * getInstance.
 */
package com.huawei.hae.mcloud.im.service.xmpp.sender.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.service.xmpp.chat.manager.RoomChatManager;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

public final class RoomMessageXmppSender implements IXmppMessageSender {

    private static RoomMessageXmppSender groupMessageSender = new RoomMessageXmppSender();

    public static RoomMessageXmppSender getInstance() {
        return groupMessageSender;
    }

    private RoomMessageXmppSender() {

    }

    @Override
    public boolean senderMessage(Message message) {
        boolean sent = true;
        // The room id and the group subdomain are both taken from the recipient JID, and together
        // they pick the MultiUserChat from RoomChatManager.
        String roomName = XmppCommonUtils.getRoomIdFromJID(message.getTo());
        String serviceName = XmppCommonUtils.getGroupSubdomain(message.getTo());
        MultiUserChat muc = RoomChatManager.getInstance().getGroupChat(roomName, serviceName, true);

        // The message is sent only to a room that exists and is joined; otherwise, or when sending
        // throws, false is returned.
        if (muc != null && muc.isJoined()) {
            try {
                muc.sendMessage(message);
            } catch (XMPPException e) {
                // TAG here is the constant inherited from IXmppMessageSender.
                LogTools.getInstance().e(TAG, e.getStackTrace().toString(), e);
                sent = false;
            } catch (IllegalStateException e) {
                LogTools.getInstance().e(TAG, "Not connected to server", e);
                sent = false;
            }
        } else {
            LogTools.getInstance().e(TAG, "sent failed");
            sent = false;
        }
        return sent;
    }
}
