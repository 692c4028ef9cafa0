/*
 * Adapts the shared sender state machine to one-to-one chat. The message object, the receiver
 * account and the destination JID all come from the conversation's partner account. Chat-state
 * notices such as typing are wrapped in a TextMessage and go through the same sendMessage path.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat.impl;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatState;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.sdk.logic.chat.AbstractMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;

/**
 * @ClassName: SingleMessageSenderMachine
 * @Package com.huawei.hae.mcloud.im.sdk.logic.chat.impl
 * @Description: "发送单聊消息的状态机"
 */
public class SingleMessageSenderMachine extends AbstractMessageSenderMachine {

    public SingleMessageSenderMachine(ChatModel chatModel) {
        super(chatModel);
    }

    @Override
    public void prepareMsgForSend(AbstractDisplayMessage message) {
        // The base preparation runs first, then the receiver account is added; the cast relies on
        // the wrapped message being a SingleMessage.
        super.prepareMsgForSend(message);
        //放入接收人员工ID
        ((SingleMessage)message.getMessage()).setReceiverW3account(getChatModel().getConversation().getW3account());
    }

    @Override
    protected SingleMessage getAbstractMessage() {
        // setActive returns the SingleMessage itself, so the chained call yields the new message.
        return new SingleMessage().setActive(true);
    }

    @Override
    protected String getToJid() {
        // The JID is derived from the partner's w3account through the group manager proxy.
        return XmppGroupManagerProxy.INSTANCE.getChatJID(getChatModel().getConversation().getW3account());
    }

    public void sendChatState(ChatState chatState) {
        SingleMessage message = getAbstractMessage();
        message.setChatState(chatState);
        // The state rides on a TextMessage wrapper so it can use the normal send path.
        TextMessage textMessage = new TextMessage(message);
        sendMessage(textMessage);
    }
}
