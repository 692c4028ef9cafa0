/*
 * Sends a one-to-one chat message through the chat that IMChatManager holds for the recipient,
 * with a delivery receipt request attached, and reports whether it went out.
 */
package com.huawei.hae.mcloud.im.service.xmpp.sender.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.service.xmpp.chat.manager.IMChatManager;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

public class SingleMessageXmppSender implements IXmppMessageSender {

    private static SingleMessageXmppSender instance = new SingleMessageXmppSender();

    public static SingleMessageXmppSender getInstance() {
        return SingleMessageXmppSender.instance;
    }

    @Override
    public boolean senderMessage(Message message) {
        Chat chat = IMChatManager.getInstance().getUserChat(message.getTo());
        if (chat != null) {
            try {
                // The receipt request is added before sending so that it is part of the sent
                // stanza.
                DeliveryReceiptManager.addDeliveryReceiptRequest(message);
                chat.sendMessage(message);
                // Returns true only once sendMessage returns; a missing chat or either caught
                // exception ends at the false below.
                return true;
            } catch (XMPPException e) {
                LogTools.getInstance().e(TAG, e.getStackTrace().toString(), e);
            } catch (IllegalStateException e) {
                LogTools.getInstance().e(TAG, "Not connected to server", e);
            }
        } else {
            LogTools.getInstance().e(TAG, "sent failed");
        }
        return false;
    }
}
