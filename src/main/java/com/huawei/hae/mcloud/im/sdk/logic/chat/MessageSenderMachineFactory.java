/*
 * Chooses the sender for a conversation by reading its cached ChatModel and switching on the
 * conversation's chat type. The chosen sender is built around that same model.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.RoomMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.SingleMessageSenderMachine;

/**
 * 描述: <消息发送机工厂类>.<br>
 */
public class MessageSenderMachineFactory {
    public static AbstractMessageSenderMachine createMessageSender(int conversationId) {
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        // Stays null for any chat type other than SINGLE and ROOM, so callers can receive null.
        AbstractMessageSenderMachine messageSender = null;
        switch (chatModel.getConversation().getChatType()) {
            case SINGLE:
                // 单聊
                messageSender = new SingleMessageSenderMachine(chatModel);
                break;
            case ROOM:
                // 讨论组
                messageSender = new RoomMessageSenderMachine(chatModel);
                break;
        }
        return messageSender;
    }
}
