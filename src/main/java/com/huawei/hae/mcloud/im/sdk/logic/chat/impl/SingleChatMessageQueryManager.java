/*
 * Serves history and image queries for one single-chat conversation, whose id is fixed at
 * construction. Local history runs on the AsyncTask thread pool. A background step reads a count
 * and one page from the current user's message database, then the listener gets the page and the
 * count minus the page size on the main thread. Network history reuses one lazily created task,
 * and its end bound comes from the conversation's clear time. The other two queries hit the
 * database synchronously on the caller's thread.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat.impl;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.IChatMessageQueryManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.SingleHistoryMsgQueryTask;

import java.util.List;

/**
 * @ClassName: SingleChatMessageQueryManager
 * @Package com.huawei.hae.mcloud.im.sdk.logic.chat.impl
 * @Description: "Single Chat History Msg Query Manager"
 */
public class SingleChatMessageQueryManager implements IChatMessageQueryManager {
    /**
     * Key for every database, network and chat-model lookup in this class; it is only assigned in
     * the constructor.
     */
    private int conversationId;

    /**
     * Null until the first network query, then kept and reused by every later call on this
     * manager.
     */
    private SingleHistoryMsgQueryTask mSingleHistoryMsgQueryTask;

    public SingleChatMessageQueryManager(int conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public void queryHistoryMsgFromLocal(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        // THREAD_POOL_EXECUTOR lets this query run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        new LocalMessageQueryTask(firstDisplayMessageTime, queryHistoryMessageListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void queryHistoryMsgFromNetWork(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
        if(mSingleHistoryMsgQueryTask == null) {
            mSingleHistoryMsgQueryTask = new SingleHistoryMsgQueryTask(conversationId);
        }
        // The shared task is handed the listener of the current call before each request.
        mSingleHistoryMsgQueryTask.setQueryMessageListener(queryHistoryMessageListener);
        // The clear time of this conversation is passed as the end bound of the network query.
        mSingleHistoryMsgQueryTask.queryHistoryMsgsFromNetWork(firstDisplayMessageTime, getHistoryEndTime(conversationId));
    }

    @Override
    public List<AbstractDisplayMessage> queryMessagesAfterTime(long time) {
        // The database manager is fetched per login user, so results come from the account logged
        // in at call time.
        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        String loginUser = applicationHolder.getLoginUser();
        Context context = applicationHolder.getApplicationContext();
        SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context, loginUser);
        return singleMessageDBManager.queryMessagesAfterTime(conversationId, time);
    }

    @Override
    public List<ImageMessage> queryAllImageMessages() {
        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        String loginUser = applicationHolder.getLoginUser();
        Context context = applicationHolder.getApplicationContext();
        SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context, loginUser);
        return singleMessageDBManager.queryAllImageMessagesByConversationId(conversationId);
    }

    @Override
    public Long getHistoryEndTime(int conversationId) {
        // Uses the parameter, not the field, so any conversation id cached in
        // ClientChatModelManager can be asked.
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        return chatModel.getConversation().getClearTime();
    }

    //可以将查询任务当作一个整体来理解
    private class LocalMessageQueryTask extends AsyncTask<Void, Void, Void> {

        private long firstDisplayMessageTime;

        private List<AbstractDisplayMessage> messages;

        /**
         * Filled by queryChatMessageCountByTime in the background step and read on the main thread
         * after it.
         */
        private int totalCount;

        private QueryHistoryMessageListener queryHistoryMessageListener;

        LocalMessageQueryTask(long firstDisplayMessageTime, QueryHistoryMessageListener queryHistoryMessageListener) {
            this.firstDisplayMessageTime = firstDisplayMessageTime;
            this.queryHistoryMessageListener = queryHistoryMessageListener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
            String loginUser = applicationHolder.getLoginUser();
            Context context = applicationHolder.getApplicationContext();
            SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context, loginUser);
            // Both reads use the same time bound, so the count and the page describe the same
            // cutoff.
            totalCount = singleMessageDBManager.queryChatMessageCountByTime(conversationId, firstDisplayMessageTime);
            messages = singleMessageDBManager.queryOnePageLocalMessagesBeforeTime(conversationId, firstDisplayMessageTime);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Example: a count of 45 and a page of 20 messages report 25 to the listener; this
            // runs on the main thread after doInBackground.
            queryHistoryMessageListener.onQueryHistoryMessageFinish(messages, totalCount - messages.size());
        }
    }

}
