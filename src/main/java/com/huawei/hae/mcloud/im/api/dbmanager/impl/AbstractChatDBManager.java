/*
 * Loads every chat row from the content provider at getUri() and turns each row into a ChatModel
 * that holds a talker, its latest message and a conversation. Subclasses supply the talker and
 * message mapping through the two abstract hooks, while this class builds the conversation and
 * then copies the talker's identity into it. The application context kept in mContext is shared
 * with the conversation mapping; currentUserAccount is stored for subclasses.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.dbmanager.IChatDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天数据库操作类基类
 *
 */
public abstract class AbstractChatDBManager extends AbstractManager implements IChatDBManager {
    /**
     * 当前登陆用户
     */
    String currentUserAccount;

    /**
     * 公用类
     *
     * @param context 上下文
     * @param currentUserW3  当前登陆用户
     */
    public AbstractChatDBManager(Context context, String currentUserW3) {
        // getApplicationContext is stored instead of the caller's context, so the manager does not
        // hold a shorter-lived context; context must be non-null.
        mContext = context.getApplicationContext();
        this.currentUserAccount = currentUserW3;
    }

    /**
     * 查询所有
     *
     * @return List<ChatModel> 列表
     */
    public List<ChatModel> queryAll() {
        List<ChatModel> chatModels = new ArrayList<ChatModel>();
        // If the inherited authority check reports null, no query runs and an empty list is
        // returned.
        if (!checkAuthorityIsNull()) {
            // Null projection, selection and sort order request all columns and all rows; a null
            // cursor is tolerated by the loop condition.
            Cursor cursor = getContentResolver().query(getUri(), null,
                    null, null, null);
            try {
                ChatModel chatModel = null;
                // Each row yields one ChatModel, and all three hooks read the same row, each
                // taking its own columns.
                while (cursor != null && cursor.moveToNext()) {
                    chatModel = new ChatModel();
                    chatModel.setAbstractTalker(getTalkerFromCursor(cursor));
                    chatModel.setAbstractMessage(getMessageFromCursor(cursor));
                    chatModel.setConversation(getConversationFromCursor(cursor));
                    // This must follow the three setters, because it reads both the talker and the
                    // conversation.
                    fillConversation(chatModel);
                    chatModels.add(chatModel);
                }
            } finally {
                // The cursor is closed in finally even when a hook throws.
                closeCursor(cursor);
            }
        }
        return chatModels;
    }

    /**
     * 将TALKER 等信息设置到会话Conversation
     *
     * @param chatModel 聊天数据
     */
    protected void fillConversation(ChatModel chatModel) {
        Conversation conversation = chatModel.getConversation();
        AbstractTalker abstractTalker = chatModel.getAbstractTalker();
        // For example, a Room talker copies room and service name, while a null or other talker
        // leaves the conversation unchanged.
        if (abstractTalker instanceof Pubsub) {
            Pubsub entity = (Pubsub) abstractTalker;
            conversation.setNodeId(entity.getNodeId());
        } else if (abstractTalker instanceof Room) {
            Room entity = (Room) abstractTalker;
            conversation.setRoomName(entity.getRoomName());
            conversation.setServiceName(entity.getServiceName());
        } else if (abstractTalker instanceof Contact) {
            Contact entity = (Contact) abstractTalker;
            conversation.setW3account(entity.getW3account());
        }
    }

    protected Conversation getConversationFromCursor(Cursor cursor) {
        ConversationDBManager dbManager = ConversationDBManager.getInstance(mContext);
        // The result must include an unreadCount column, which overrides the unread number after
        // the shared conversation mapping.
        Conversation conversation = dbManager.fillValue(cursor);
        // 设置会话中未读消息数量
        conversation.setUnReadNum(cursor.getInt(cursor.getColumnIndex("unreadCount")));
        return conversation;
    }

    /**
     * 生成谈话者
     *
     * @param cursor 游标
     * @return 谈话者
     */
    protected abstract AbstractTalker getTalkerFromCursor(Cursor cursor);

    /**
     * 生成谈话者的消息数据
     *
     * @param cursor 游标
     * @return 消息
     */
    protected abstract AbstractMessage getMessageFromCursor(Cursor cursor);
}
