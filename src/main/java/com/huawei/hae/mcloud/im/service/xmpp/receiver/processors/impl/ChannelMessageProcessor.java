/*
 * Turns XMPP chat or groupchat packets that carry a "channel" property into ChannelMessage objects
 * and hands them to the router without storing them. accept admits a packet when the channel
 * property exists and the type is chat or groupchat. process then copies the body, packet id and
 * all properties, and fills the sender, recipient and room fields from the addresses according to
 * the type. The target app comes from the "targetApp" property, else from the chat resource or the
 * "sender.appName" property, with "mim" as the last fallback.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message;

/**
 * 处理频道消息
 */
public class ChannelMessageProcessor  implements IMessageProcessor {

    @Override
    public void process(Message message) {
        ChannelMessage channelMessage = new ChannelMessage();
        channelMessage.setBody(message.getBody());
        // Any type other than chat takes the room branch. accept only lets chat and groupchat
        // through, so here that means groupchat, where the from address also supplies the room
        // name and service name.
        if (message.getType() == Message.Type.chat) {
            channelMessage.setFrom(XmppCommonUtils.getSenderIdFromChatJID(message.getFrom()));
            channelMessage.setTo(XmppCommonUtils.getSenderIdFromChatJID(message.getTo()));
            channelMessage.setType(Message.Type.chat.name());
        } else {
            channelMessage.setFrom(XmppCommonUtils.getSenderIdFromRoomJID(message.getFrom()));
            channelMessage.setTo(XmppCommonUtils.getSenderIdFromChatJID(message.getTo()));
            channelMessage.setRoomname(XmppCommonUtils.getRoomIdFromJID(message.getFrom()));
            channelMessage.setServiceName(XmppCommonUtils.getGroupSubdomain(message.getFrom()));
            channelMessage.setType(Message.Type.groupchat.name());
        }
        channelMessage.setMessageId(message.getPacketID());
        channelMessage.setTargetApp(getTargetApp(message));
        channelMessage.setProperties(getProperties(message));
        IMRouterFactory.getInstance().getRouter().routeChannelMessage(channelMessage);
    }

    /**
     * Copies every packet property into a string map by calling toString on each value, so
     * non-string values arrive in their string form.
     */
    private Map<String, String> getProperties(Message message) {
        Map<String, String> properties = new HashMap<String, String>();
        Collection<String> keys = message.getPropertyNames();
        for (String key : keys) {
            properties.put(key, message.getProperty(key).toString());
        }
        return properties;
    }

    @Override
    public boolean accept(Message message, ContentType type) {
        return isChannelMessage(message);

    }

    private boolean isChannelMessage(Message message) {
        // 带有channel属性的chat或groupchat消息即为频道消息
        Object obj = message.getProperty("channel");
        boolean isChat = message.getType() == Message.Type.chat || message.getType() == Message.Type.groupchat;
        // Only the presence of the property counts; an empty value still marks the packet as a
        // channel message.
        boolean isChannel = (obj != null);
        return isChat && isChannel;
    }

    /**
     * An absent property becomes an empty string through getProperty, so both a missing and an
     * empty targetApp fall through to the resource-based choice. For example, a chat packet
     * without targetApp whose from address has no resource ends up with "mim".
     */
    private String getTargetApp(Message message) {
        String targetApp = getProperty(message, "targetApp"); // 指定频道
        if (TextUtils.isEmpty(targetApp)) {
            targetApp = getResource(message);
        }
        return targetApp;
    }

    private String getResource(Message message) {
        return message.getType() == Message.Type.chat ? getChatResource(message) : getGroupChatResource(message);

    }

    private String getProperty(Message message, String key) {
        Object value = message.getProperty(key);
        return value == null ? "" : value.toString();
    }

    private String getChatResource(Message message) {
        String resource = XmppCommonUtils.getResourceFromChatJID(message.getFrom());
        return TextUtils.isEmpty(resource) ? "mim" : resource;
    }

    /**
     * This helper is protected, unlike the other helpers, so a subclass can change where groupchat
     * packets take their target app from.
     */
    protected String getGroupChatResource(Message message) {
        String targetApp = getProperty(message, "sender.appName");
        return TextUtils.isEmpty(targetApp) ? "mim" : targetApp;
    }
}
