/*
 * Supplies the group-specific parts of the base sender. Each message it creates is a new
 * RoomMessage. The recipient JID is built by XmppGroupManagerProxy from the conversation's room
 * name and the Room talker's service name.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat.impl;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.logic.chat.AbstractMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;

/**
 * 描述: <讨论组对应的消息发送机>.<br>
 */
public class RoomMessageSenderMachine extends AbstractMessageSenderMachine {

    public RoomMessageSenderMachine(ChatModel chatModel) {
        super(chatModel);
    }

    @Override
    protected AbstractMessage getAbstractMessage() {
        // A new instance on every call, so no message object is shared between sends.
        return new RoomMessage();
    }

    /**
     * The conversation must have a Room as its talker, because the service name is read after a
     * cast.
     */
    @Override
    protected String getToJid() {
        // 由群名和服务名拼出群的JID
        return XmppGroupManagerProxy.INSTANCE.getRoomJID(getChatModel().getConversation().getRoomName(), ((Room) getChatModel().getAbstractTalker()).getServiceName());
    }
}
