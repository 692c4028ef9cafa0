/*
 * Serves one conversation's chat screen. The constructor picks a query manager and a database
 * manager that match the conversation's chat type. History and time-based queries go to the query
 * manager. Deletion, image and unread lookups go to the database manager, keyed by the stored
 * conversation id. onPause saves the conversation's last message, marks it read and posts a
 * refresh event.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatDataManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.event.ConversationRefreshEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IChatApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.IChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.PubsubChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.RoomChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.SingleChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatApiFacade implements IChatApiFacade {

    private IChatMessageQueryManager chatMessageQueryManager;

    private AbstractMessageDBManager messageDBManager;

    private int conversationId;

    /**
     * The chat type comes from the conversation's ChatModel, so ClientChatModelManager must
     * already hold that model when the constructor runs.
     */
    public ChatApiFacade(int conversationId) {
        this.conversationId = conversationId;
        MCloudIMApplicationHolder mcloudAppHolder = MCloudIMApplicationHolder.getInstance();
        Context context = mcloudAppHolder.getApplicationContext();
        String user = mcloudAppHolder.getLoginUser();
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        // When the model or its conversation is missing, the constructor only logs and returns.
        // Both manager fields then stay null, as they also do for an unknown chat type.
        if(chatModel == null|| chatModel.getConversation() == null){
            LogTools.getInstance().e("ChatApiFacade", " ChatApiFacade 初始化失败。。。。。  ");
            return;
        }
        switch (chatModel.getConversation().getChatType()) {
            case SINGLE:
                chatMessageQueryManager = new SingleChatMessageQueryManager(conversationId);
                messageDBManager = SingleMessageDBManager.getInstance(context, user );
                break;
            case ROOM:
                chatMessageQueryManager = new RoomChatMessageQueryManager(conversationId);
                messageDBManager = RoomMessageDBManager.getInstance(context, user );
                break;
            case PUBSUB:
                chatMessageQueryManager = new PubsubChatMessageQueryManager(conversationId);
                messageDBManager = PubsubMessageDBManager.getInstance(context, user );
                break;
            default:
                LogTools.getInstance().e("ChatApiFacade", "  未知类型的聊天。。。  ");
                break;
        }
    }

    @Override
    public void onPause(ChatDataManager chatDataManager) {
         if(ClientChatModelManager.getInstance().getChatModels() == null) {
            return;
         }
        final AbstractMessage lastMessage;
        boolean isMsgListEmpty = false;
        // The last entry in the displayed list is taken as the newest message and unwrapped from
        // its AbstractDisplayMessage.
        if (chatDataManager.getMessages().size() > 0) {
            lastMessage = ((AbstractDisplayMessage) chatDataManager.getMessages().get(chatDataManager.getMessages().size() - 1)).getMessage();
        } else {
            // With no displayed messages, a blank placeholder of the matching message type is
            // built instead. It has an empty body, TEXT_PLAIN_TO content and the model's
            // conversation id. isMsgListEmpty tells updateLastMessageOnPause that the message is
            // this placeholder.
            isMsgListEmpty = true;
            ChatModel mChatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(chatDataManager.getConversationId());
            if(mChatModel == null){
                LogTools.getInstance().d("onPause","mChatModel == null   " + chatDataManager.getConversationId());
                return;
            }
            ChatType chatType = mChatModel.getConversation().getChatType();
            int conversationId = mChatModel.getConversation().getConversationId();
            switch (chatType) {
                case SINGLE:
                    lastMessage = new SingleMessage();
                    break;
                case ROOM:
                    lastMessage = new RoomMessage();
                    break;
                case PUBSUB:
                    lastMessage = new PubsubMessage();
                    break;
                default:
                    lastMessage = null;
                    break;
            }
            lastMessage.setBody("");
            lastMessage.setContentType(ContentType.TEXT_PLAIN_TO);
            lastMessage.setConversationId(conversationId);
        }
        // The last message is stored first, then the conversation is marked read. The
        // ConversationRefreshEvent is posted only after both updates, so subscribers see the new
        // state.
        ClientChatModelManager.getInstance().updateLastMessageOnPause(lastMessage,isMsgListEmpty);
        ConversationApiFacade.getInstance().updateConversationReadStatus(chatDataManager.getConversationId(),true);
        EventBus.getDefault().post(new ConversationRefreshEvent());
    }

    @Override
    public void deleteMessage(AbstractMessage message) {
        messageDBManager.delete(message.getMessageId());
    }

    @Override
    public void queryHistoryMsgFromLocal(long firstMsgTime, QueryHistoryMessageListener listener) {
        // When no chat models are loaded, the method returns without calling the listener, so the
        // caller gets no callback at all.
        if(ClientChatModelManager.getInstance().isEmpty()){
            return;
        }
        chatMessageQueryManager.queryHistoryMsgFromLocal(firstMsgTime,listener);
    }

    @Override
    public void queryHistoryMsgFromNetWork(long firstMsgTime, QueryHistoryMessageListener listener){
        chatMessageQueryManager.queryHistoryMsgFromNetWork(firstMsgTime,listener);
    }

    @Override
    public List<AbstractDisplayMessage> queryMessagesAfterTime(long createTime) {
        return chatMessageQueryManager.queryMessagesAfterTime(createTime);
    }

    @Override
    public List<ImageMessage> queryAllImageMessages() {
        // Unlike the query-manager methods, these lookups use the conversation id kept in the
        // constructor.
        return messageDBManager.queryAllImageMessagesByConversationId(conversationId);
    }


    @Override
    public String queryFirstUnReadMsgId() {
        return messageDBManager.getFirstUnReadMsgId(conversationId);
    }

    @Override
    public long queryFirstUnReadMsgSendTime() {
        return messageDBManager.getFirstUnReadMsgSendTime(conversationId);
    }

    @Override
    public List<AbstractDisplayMessage> queryLocalRemainderUnReadMessages(ChatDataManager chatDataManager) {
        // The database manager combines the screen's earliest shown send time and its first unread
        // message id with this conversation's id to select the unread messages that remain.
        return messageDBManager.getUnReadMessages(chatDataManager.getFirstMessageSendTime(), conversationId, chatDataManager.getFirstUnReadMsgId());
    }

}
