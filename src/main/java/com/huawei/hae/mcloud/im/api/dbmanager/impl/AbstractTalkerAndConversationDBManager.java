/*
 * Builds the recent-chat list by reading every row from the provider at getUri() and turning each
 * row into a ChatModel that pairs a talker with a conversation. The subclass's getTalkerFromCursor
 * parses the talker, and ConversationDBManager.fillValue parses the conversation at the same
 * cursor position, so each row must carry the columns both parsers read. An empty list comes back
 * when checkAuthorityIsNull reports true.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表查询抽象操作
 */
public abstract class AbstractTalkerAndConversationDBManager extends AbstractManager {

    /**
     * init
     * @param _context context
     */
    public AbstractTalkerAndConversationDBManager(Context _context) {
        // Stores the application context rather than the one passed in. getConversationFromCursor
        // later hands mContext to ConversationDBManager.getInstance.
        this.mContext = _context.getApplicationContext();
    }
    
    /**
     * 最近联系人
     * 
     * @return 会话列表
     */
    public List<ChatModel> queryAll() {
        List<ChatModel> rostersList = new ArrayList<ChatModel>();
        if (checkAuthorityIsNull()){
            return rostersList;
        }
        Cursor cursor = getContentResolver().query(getUri(), null, null, null, null);
        
        try {
            ChatModel chatModel;
            AbstractTalker talker;
            Conversation conversation;
            // Each row yields exactly one ChatModel, and rows are appended in the order the
            // provider returns them.
            while(cursor != null && cursor.moveToNext()) {
                chatModel = new ChatModel();
                talker = getTalkerFromCursor(cursor);
                chatModel.setAbstractTalker(talker);
                conversation = getConversationFromCursor(cursor);
                chatModel.setConversation(conversation);
                
                rostersList.add(chatModel);
            }
        } finally {
            closeCursor(cursor);
        }
        
        return rostersList;
    }

    /**
     * 子类实现--从cursor中获取聊天对象。
     * 
     * @param cursor cursor
     * @return 聊天对象
     */
    protected abstract AbstractTalker getTalkerFromCursor(Cursor cursor);

    /**
     * 从cursor中获取对话。
     * 
     * @param cursor cursor
     * @return 会话
     */
    protected Conversation getConversationFromCursor(Cursor cursor) {
        ConversationDBManager conversationDBManager = ConversationDBManager.getInstance(mContext);
        Conversation conversation = conversationDBManager.fillValue(cursor);
        return conversation;
    }

}
