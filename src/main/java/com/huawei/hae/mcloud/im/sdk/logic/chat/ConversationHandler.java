package com.huawei.hae.mcloud.im.sdk.logic.chat;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.event.ConversationRefreshEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.repository.proxy.impl.ServerChatModelManagerProxy;

import de.greenrobot.event.EventBus;

/**
 * Changes to a conversation from the chat list and chat settings: each is stored in the
 * conversation table, given to the service's cached copy, and the list is told to refresh.
 */
public final class ConversationHandler {
    private static final ConversationHandler INSTANCE = new ConversationHandler();

    private ConversationHandler() {
    }

    public static ConversationHandler getInstance() {
        return INSTANCE;
    }

    /** Deletes the chat from the list; its messages stay, and a new message brings it back. */
    public void deleteChat(ChatModel chatModel) {
        db().changeConversationStatus(true, chatModel.getConversation().getConversationId());
        ClientChatModelManager.getInstance().deleteChatModel(chatModel);
        refresh();
    }

    /**
     * Marks the chat read (no unread left) or unread (one unread); its messages store it, off the
     * main thread, for the chats that are loaded from the database.
     */
    public void setMessageState(final ChatModel chatModel, final boolean isRead) {
        if (chatModel == null) {
            return;
        }
        final Conversation conversation = chatModel.getConversation();
        conversation.setUnReadNum(isRead ? 0 : 1);
        update(conversation);
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                AbstractMessageDBManager<?> messages = ClientChatModelManager.messageDBManager(conversation.getChatType());
                if (isRead) {
                    messages.setMessagesReadedByConversationId(conversation.getConversationId());
                } else {
                    messages.setLastMessageUnRead(chatModel.getAbstractMessage().getMessageId());
                }
            }
        });
    }

    public void changeSenderNameShowStatus(boolean isShowSenderName, Conversation conversation) {
        db().changeSenderNameShowStatus(conversation.getConversationId(), isShowSenderName);
        conversation.setIsShowSenderName(isShowSenderName ? 1 : 0);
        update(conversation);
    }

    public void setChatNotDisturbStatus(boolean isNotDisturb, Conversation conversation) {
        db().setChatNotDisturbStatus(conversation.getConversationId(), isNotDisturb);
        conversation.setNotDisturb(isNotDisturb ? 1 : 0);
        update(conversation);
    }

    /** Pins the chat; the latest pinned chat comes first. */
    public void setChatTop(Conversation conversation) {
        setTopTime(conversation, System.currentTimeMillis());
    }

    public void deleteChatTop(Conversation conversation) {
        setTopTime(conversation, 0L);
    }

    private void setTopTime(Conversation conversation, long time) {
        db().changeChatTopTime(conversation.getConversationId(), time);
        conversation.setSetTopTime(time);
        update(conversation);
    }

    private void update(Conversation conversation) {
        ServerChatModelManagerProxy.getInstance().updateConversation(conversation);
        refresh();
    }

    private static void refresh() {
        EventBus.getDefault().post(new ConversationRefreshEvent());
    }

    private static ConversationDBManager db() {
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        return ConversationDBManager.getInstance(context);
    }
}
