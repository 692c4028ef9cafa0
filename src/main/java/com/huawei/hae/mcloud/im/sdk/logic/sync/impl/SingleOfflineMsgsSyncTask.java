/*
 * Fetches offline one-to-one messages newer than the offline time held by
 * AbstractOfflineMsgSyncTask, in one request for up to 1000 items. Each reply is parsed into
 * SingleMessage objects, written through the single-message DB manager, the chat list is told to
 * refresh, and messages for the open conversation are forwarded to it. Unlike the other sync
 * tasks, the reply is handled inside the callback without resubmitting to ThreadPoolManager. Parse
 * and network failures are only logged.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.SingleHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.SingleNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.sync.AbstractOfflineMsgSyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.sync.parse.SingleOfflineMsgParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleOfflineMsgsSyncTask extends AbstractOfflineMsgSyncTask<SingleMessage> {

    /**
     * Only page 1 is requested, so one run brings in at most 1000 messages; anything beyond that
     * is not fetched by this task.
     */
    private static final int MAX_OFFLINE_COUNT = 1000;
    private SingleNetWorkEngine mSingleMsgService = new SingleNetWorkEngine();
    /**
     * The parser is bound to the login user that is current when the task is constructed.
     */
    private SingleOfflineMsgParser singleOfflineMsgParser = new SingleOfflineMsgParser(MCloudIMApplicationHolder.getInstance().getLoginUser());

    public SingleOfflineMsgsSyncTask(Context context) {
        super(context);
    }

    @Override
    public void run() {
        // The request parameters are built when run starts, so the offline time is read at that
        // moment.
        mSingleMsgService.getSingleOfflineMsg(mContext, getSingleHistoryParam(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject result) {
                try {
                    // A reply without an items array makes getJSONArray throw, so nothing is
                    // stored or refreshed.
                    handleOffLineSingleMessages(result);
                } catch (JSONException e) {
                    LogTools.getInstance().e(TAG, "离线单聊消息解析失败  " + "失败了就不需要刷新界面，所以什么也不需要做  " + e);
                }
            }
        }, getErrorListener());
    }

    /**
     * Every item is parsed before anything is inserted, so one bad item aborts the whole batch.
     * The insert comes before the refresh notice, so the refreshed chat list sees the new rows.
     */
    private void handleOffLineSingleMessages(JSONObject jsonObject) throws JSONException {
        List<SingleMessage> messages = parseMessages(jsonObject);
        bulkInsertMessages(messages);
        notifyRefreshChatModels();
        distributeMessageToCurrentChat(messages);
    }

    /**
     * Keeps only messages whose conversation id equals the current one. sendMessageToCurrentChat
     * is called even when the filtered list is empty.
     */
    private void distributeMessageToCurrentChat(List<SingleMessage> messages) {
        int currentConversationId = getCurrentConversationId();
        ArrayList<SingleMessage> messagesToSend = new ArrayList<SingleMessage>();
        for (SingleMessage singleMessage : messages) {
            if (singleMessage.getConversationId() == currentConversationId) {
                messagesToSend.add(singleMessage);
            }
        }
        sendMessageToCurrentChat(messagesToSend);
    }


    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogTools.getInstance().e(TAG, "获取单聊的离线消息失败  ", error);
            }
        };
    }

    @Override
    protected AbstractMessageDBManager initMessageDBManager() {
        // currentUserAccount comes from the superclass, so the DB instance matches the account
        // that the base class tracks.
        return SingleMessageDBManager.getInstance(mContext, currentUserAccount);
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.SINGLE;
    }

    private SingleHistoryParam getSingleHistoryParam() {
        // One first-page request anchored at getOfflineTime(), with isAfter set to true.
        SingleHistoryParam param = new SingleHistoryParam();
        param.setLogTime(getOfflineTime());
        param.setCurrPage(1);
        param.setIsAfter(true);
        // 默认一次获取一千条数据
        param.setPageSize(MAX_OFFLINE_COUNT);
        return param;
    }

    private List<SingleMessage> parseMessages(JSONObject jsonObject) throws JSONException {
        List<SingleMessage> messages = new ArrayList<>();
        JSONArray messageArray = jsonObject.getJSONArray("items");
        final int length = messageArray.length();
        for (int i = 0; i < length; i++) {
            SingleMessage message = parseSingleMessage(messageArray.getJSONObject(i));
            // An item for which the parser returns null is skipped, and the rest of the batch
            // continues.
            if (message != null) {
                messages.add(message);
            }

        }
        return messages;
    }

    private SingleMessage parseSingleMessage(JSONObject jsonObject) {
        return singleOfflineMsgParser.parse(jsonObject);
    }

}
