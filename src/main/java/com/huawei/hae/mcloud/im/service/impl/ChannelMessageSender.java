/*
 * Sends channel messages whose type is exactly "chat" or "groupchat". buildXmppMessage maps the
 * type to a Smack message type, expands the sender, and builds the recipient as a user JID or a
 * room JID. It copies the message's properties and adds the app name and target app. Any other or
 * null type yields no message, and sendMessage returns false. Chat messages go out through the
 * single-message XMPP sender, and everything else through the room sender. Nothing is stored in a
 * database.
 */
package com.huawei.hae.mcloud.im.service.impl;

import com.huawei.hae.mcloud.im.api.logic.IChannelMessageSender;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.service.xmpp.XmppGroupManager;
import com.huawei.hae.mcloud.im.service.xmpp.XmppUtils;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.RoomMessageXmppSender;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.SingleMessageXmppSender;

import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 频道消息发送类
 *
 */
public class ChannelMessageSender implements IChannelMessageSender {

    private static ChannelMessageSender instance = new ChannelMessageSender();

    public static ChannelMessageSender getInstance() {
        return instance;
    }

    private ChannelMessageSender() {
    }

    @Override
    public boolean sendMessage(ChannelMessage channelMessage) {
        boolean ret = false;
        Message xmppMessage = buildXmppMessage(channelMessage);

        if (xmppMessage == null) {
            ret = false;
        } else {
            IXmppMessageSender sender;
            // Only chat and groupchat can reach here, so the else branch means groupchat.
            if (xmppMessage.getType() == Message.Type.chat) {
                sender = SingleMessageXmppSender.getInstance();
            } else {
                sender = RoomMessageXmppSender.getInstance();
            }
            ret = sender.senderMessage(xmppMessage);
        }

        return ret;
    }

    private Message buildXmppMessage(ChannelMessage channelMessage) {
        Message xmppMessage = null;
        String messageType = channelMessage.getType();
        if (messageType != null && (messageType.equals("chat") || messageType.equals("groupchat"))) {
            Message.Type xmppMessageType;
            if (messageType.equals("chat")) {
                xmppMessageType = Message.Type.chat;
            } else {
                xmppMessageType = Message.Type.groupchat;
            }

            xmppMessage = new Message();

            xmppMessage.setType(xmppMessageType);
            xmppMessage.setBody(channelMessage.getBody());

            // The bare sender name gets the server and resource appended to form a full JID.
            xmppMessage.setFrom(XmppUtils.appendServerAndResource(channelMessage.getFrom()));

            if (xmppMessageType == Message.Type.chat) {
                xmppMessage.setTo(XmppUtils.appendServerAndResource(channelMessage.getTo()));
            } else {
                // Group messages are addressed to the room JID built from the room name and
                // service name, not to a user.
                xmppMessage.setTo(XmppGroupManager.INSTANCE.getRoomJID(channelMessage.getRoomname(), channelMessage.getServiceName()));
            }

            // Properties are copied before sender.appName and targetApp are set. If the map holds
            // those keys, the fixed values below overwrite them.
            Map<String, String> properties = channelMessage.getProperties();
            if (properties != null) {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    xmppMessage.setProperty(entry.getKey(), entry.getValue());
                }
            }
            xmppMessage.setProperty("sender.appName", "mim");
            xmppMessage.setProperty("targetApp", channelMessage.getTargetApp());
        }
        return xmppMessage;
    }

}
