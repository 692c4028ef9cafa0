/*
 * Serves history queries for a group conversation. A local page query runs on AsyncTask's thread
 * pool. It takes the count of earlier messages from RoomMessageDBManager and the page itself from
 * RoomMessageDetailDBManager. After reporting to the listener on the main thread, it starts a
 * network contact lookup for each EventMucMessage in the page. Network history is delegated to one
 * RoomHistoryMsgQueryTask, created on first use and reused. Each call bounds that query by the
 * later of the conversation's clear time and the member's join time.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDetailDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.IChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.manager.ContactDownloadManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.RoomHistoryMsgQueryTask;

import java.util.List;

/**
 * 描述: <群聊历史消息管理>.<br>
 */
public class RoomChatMessageQueryManager implements IChatMessageQueryManager {

    protected int conversationId; // 会话对应的ID
    /**
     * Created on the first network query and kept for the life of this manager.
     */
    private RoomHistoryMsgQueryTask mRoomHistoryMsgQueryTask;

    public RoomChatMessageQueryManager(int conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void queryHistoryMsgFromLocal(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        new LocalMessageQueryTask(firstDisplayMessageTime, queryHistoryMessageListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void queryHistoryMsgFromNetWork(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        if (mRoomHistoryMsgQueryTask == null) {
            mRoomHistoryMsgQueryTask = new RoomHistoryMsgQueryTask(conversationId);
        }
        // Each call replaces the listener on the shared task before starting, so results are
        // reported to the latest caller's listener.
        mRoomHistoryMsgQueryTask.setQueryMessageListener(queryHistoryMessageListener);
        // The end time is recomputed on every call, so a clear or join done after the task was
        // created still applies.
        mRoomHistoryMsgQueryTask.queryHistoryMsgsFromNetWork(firstDisplayMessageTime, getHistoryEndTime(conversationId));
    }

    @Override
    public List<AbstractDisplayMessage> queryMessagesAfterTime(long time) {
        MCloudIMApplicationHolder mCloudIMApplicationHolder = MCloudIMApplicationHolder.getInstance();
        Context context = mCloudIMApplicationHolder.getApplicationContext();
        String owner = mCloudIMApplicationHolder.getLoginUser();
        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context, owner);
        // Reads messages after the time from the logged-in user's group message database, without
        // going to the network.
        return roomMessageDBManager.queryMessagesAfterTime(conversationId, time);
    }

    @Override
    public List<ImageMessage> queryAllImageMessages() {
        MCloudIMApplicationHolder mCloudIMApplicationHolder = MCloudIMApplicationHolder.getInstance();
        Context context = mCloudIMApplicationHolder.getApplicationContext();
        String owner = mCloudIMApplicationHolder.getLoginUser();
        RoomMessageDBManager manager = RoomMessageDBManager.getInstance(context, owner);
        // All image messages of this conversation, for example to page through pictures.
        return manager.queryAllImageMessagesByConversationId(conversationId);
    }

    @Override
    public Long getHistoryEndTime(int conversationId) {
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        // The clear time is a Long and is unboxed by Math.max below.
        Long clearTime = chatModel.getConversation().getClearTime();
        // The talker is cast to Room, so this expects the conversation's talker to be a group.
        Room room = (Room) chatModel.getAbstractTalker();
        long joinTime = room.getJoinTime();// 群成员加入本群前取不到历史消息
        // The later bound wins: a clear time of 1000 and a join time of 5000 give 5000, so nothing
        // before the join is requested.
        return Math.max(clearTime, joinTime);
    }

    private class LocalMessageQueryTask extends AsyncTask<Void, Void, Void> {
        private List<AbstractDisplayMessage> messages;
        private int totalCount;
        private long firstDisplayMessageTime;
        private QueryHistoryMessageListener queryHistoryMessageListener;

        LocalMessageQueryTask(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
            this.firstDisplayMessageTime = firstDisplayMessageTime;
            this.queryHistoryMessageListener = queryHistoryMessageListener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            MCloudIMApplicationHolder mCloudIMApplicationHolder = MCloudIMApplicationHolder.getInstance();
            String owner = mCloudIMApplicationHolder.getLoginUser();
            Context context = mCloudIMApplicationHolder.getApplicationContext();
            RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context, owner);
            // The count comes from RoomMessageDBManager but the page from a new
            // RoomMessageDetailDBManager, so the two queries use different database managers.
            totalCount = roomMessageDBManager.queryChatMessageCountByTime(conversationId, firstDisplayMessageTime);
            RoomMessageDetailDBManager roomMessageDetailDBManager = new RoomMessageDetailDBManager(context, owner);
            messages = roomMessageDetailDBManager.queryOnePageLocalMessagesBeforeTime(conversationId, firstDisplayMessageTime);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The listener is called before any contact lookups start, so the page is shown
            // without waiting for the network.
            queryHistoryMessageListener.onQueryHistoryMessageFinish(messages, totalCount - messages.size());
            // 查询名片
            for (AbstractDisplayMessage message : messages) {
                // Only group event messages trigger a lookup. Each one fetches the contact card
                // for that event from the network.
                if (message instanceof EventMucMessage) {
                    EventMucMessage eventMucMessage = (EventMucMessage) message;
                    ContactDownloadManager.queryContactByW3accountFromNetwork(MCloudIMApplicationHolder.getInstance().getApplicationContext(), eventMucMessage);
                }
            }
        }
    }

}
