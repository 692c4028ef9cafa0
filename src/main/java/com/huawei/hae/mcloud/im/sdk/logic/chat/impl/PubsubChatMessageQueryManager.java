/*
 * Answers history queries for a subscription-account conversation from local storage only. A local
 * page query runs on AsyncTask's thread pool. It counts the stored messages before the given time,
 * loads one page of them, and then reports the page and how many earlier messages remain. Network
 * history reports an empty list at once, and the image query returns null. Each query builds
 * PubsubMessageDBManager from the application holder's context and login user.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.IChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: <订阅号的历史消息查询>.<br>
 */
public class PubsubChatMessageQueryManager implements IChatMessageQueryManager {

    /**
     * Fixed at construction and used by every query except getHistoryEndTime, which takes its own
     * id.
     */
    protected int conversationId; // 会话对应的ID

    public PubsubChatMessageQueryManager(int conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public Long getHistoryEndTime(int conversationId) {
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        return chatModel.getConversation().getClearTime();
    }

    @Override
    public void queryHistoryMsgFromLocal(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        // THREAD_POOL_EXECUTOR lets this run beside other tasks instead of queueing on AsyncTask's
        // default serial executor.
        new LocalMessageQueryTask(firstDisplayMessageTime, queryHistoryMessageListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void queryHistoryMsgFromNetWork(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        // The listener is called synchronously with no messages and 0 remaining, so paging stops
        // at what is stored locally.
        queryHistoryMessageListener.onQueryHistoryMessageFinish(new ArrayList<AbstractDisplayMessage>(), 0);
    }

    @Override
    public List<AbstractDisplayMessage> queryMessagesAfterTime(long time) {
        MCloudIMApplicationHolder mCloudIMApplicationHolder = MCloudIMApplicationHolder.getInstance();
        String owner = mCloudIMApplicationHolder.getLoginUser();
        Context context = mCloudIMApplicationHolder.getApplicationContext();
        PubsubMessageDBManager pubsubMessageDBManager = PubsubMessageDBManager.getInstance(context, owner);
        // The database is chosen per login user, so results follow whoever is logged in at call
        // time.
        return pubsubMessageDBManager.queryMessagesAfterTime(conversationId, time);
    }

    @Override
    public List<ImageMessage> queryAllImageMessages() {
        // Returns null rather than an empty list; callers must check before iterating.
        return null;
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
            PubsubMessageDBManager pubsubMessageDBManager = PubsubMessageDBManager.getInstance(context, owner);
            // The count is read before the page. Both use the same time, so the page should be
            // part of the counted set.
            totalCount = pubsubMessageDBManager.queryChatMessageCountByTime(conversationId, firstDisplayMessageTime);
            messages = pubsubMessageDBManager.queryOnePageLocalMessagesBeforeTime(conversationId, firstDisplayMessageTime);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread. Remaining is the count minus the page size: a count of 45
            // and a page of 20 reports 25 left.
            queryHistoryMessageListener.onQueryHistoryMessageFinish(messages, totalCount - messages.size());
        }
    }
}
