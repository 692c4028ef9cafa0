/*
 * Shared flow for subscribing to or unsubscribing from a pubsub node over the network. A caller
 * invokes one of the request methods, which stores the node id (and the Pubsub, for that overload)
 * and lazily creates the network engine. It then hands a param carrying the node id to the
 * subclass's subscribeOperation, which picks the concrete call. The shared responseListener treats
 * a JSON reply whose status is "success" in any case as success: it lets the subclass post its
 * event, then calls onSuccess. Any other reply, or a Volley error, calls onFailed.
 * insertPubsubToDB and deletePubsubFromDB run their database work on the thread pool for
 * subclasses to call.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.IPubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubSubscriptionParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.PubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl.PubsubManager;

import org.json.JSONObject;

/**
 * 增加/取消订阅号基础类
 */
public abstract class PubsubSubscribeTask {

    private Context mContext;
    private IResultCallback resultCallback;
    private String nodeId;
    /**
     * Created on the first request and reused afterwards; subclasses use it inside
     * subscribeOperation.
     */
    IPubsubNetWorkEngine pubsubService;

    /**
     * Set only by request(Pubsub); insertPubsubToDB and subclasses read it when the reply arrives.
     */
    Pubsub mPubsub;

    /**
     * Called on the success path before onSuccess, with the node id stored by the latest request.
     */
    protected abstract void sendPubsubEvent(String nodeId);

    protected abstract void subscribeOperation(Context mContext, PubsubSubscriptionParam param, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener);

    public PubsubSubscribeTask(Context context, IResultCallback callback) {
        this.mContext = context;
        this.resultCallback = callback;
    }

    public void request(String nodeId) {
        // A null or empty node id returns silently, and no callback fires.
        if (TextUtils.isEmpty(nodeId)) {
            return;
        }
        // Kept in a field because the shared listeners read it when the reply arrives; a second
        // request before the first reply replaces it.
        this.nodeId = nodeId;
        if (pubsubService == null) {
            pubsubService = new PubsubNetWorkEngine();
        }
        PubsubSubscriptionParam param = new PubsubSubscriptionParam();
        param.setServiceNodeId(nodeId);
        subscribeOperation(mContext, param, responseListener, errorListener);
    }

    /**
     * 发起业务走的订阅
     */
    public void request(Pubsub pubsub) {
        if (pubsub == null || TextUtils.isEmpty(pubsub.getNodeId())) {
            return;
        }
        nodeId = pubsub.getNodeId();
        mPubsub = pubsub;

        if (pubsubService == null) {
            pubsubService = new PubsubNetWorkEngine();
        }
        PubsubSubscriptionParam param = new PubsubSubscriptionParam();
        param.setServiceNodeId(nodeId);
        subscribeOperation(mContext, param, responseListener, errorListener);
    }

    /**
     * 订阅的公众号插入数据库
     */
    protected void insertPubsubToDB() {
        // Runs on the pool, so mPubsub is read when the task executes, not when it is submitted.
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                PubsubManager.getInstance().insertPubsub(mPubsub);
            }
        });
    }

    /**
     * 取消订阅，则从数据库删除
     */
    protected void deletePubsubFromDB() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                PubsubDBManager dbManager = PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
                // The stored Pubsub is looked up by node id to find its conversation id, then that
                // conversation and the pubsub with its messages are deleted.
                Pubsub pu = dbManager.query(nodeId);
                int conversationId = ClientChatModelManager.getInstance().getConversationId(pu);
                ConversationApiFacade.getInstance().deleteConversation(conversationId);
                PubsubManager.getInstance().deletePubsubAndPubsubMessage(conversationId, pu);
            }
        });
    }


    final Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // For example, {"status":"SUCCESS"} counts as success; a missing status gives "" from
            // optString and takes the failure branch with an empty message.
            if (response != null && "success".equalsIgnoreCase(response.optString("status"))) {
                sendPubsubEvent(nodeId);
                if (resultCallback != null) {
                    resultCallback.onSuccess();
                }
            } else if (resultCallback != null) {
                resultCallback.onFailed("");
            }
        }
    };

    final Response.ErrorListener errorListener = new Response.ErrorListener() {
        private static final String TAG = "errorListener";
        @Override

        public void onErrorResponse(VolleyError error) {
            if (resultCallback != null) {
                // Passes the Volley error's own message, which may be null.
                resultCallback.onFailed(error.getMessage());
            }
            LogTools.getInstance().e(TAG, "onFail: " + error.getMessage());
        }
    };
}
