/*
 * Unsubscribes from a service account by reusing the subscribe task flow of PubsubSubscribeTask.
 * It swaps in the cancel request and a removal notice that posts a DELETE PubsubEvent carrying
 * only the node id and the unsubscribed flag, then deletes the local record.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.PubsubEvent;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubSubscriptionParam;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 取消订阅
 */
public class CancelSubscribePubsubTask extends PubsubSubscribeTask {

    public CancelSubscribePubsubTask(Context mContext, IResultCallback callback) {
        super(mContext, callback);
    }

    /**
     * The event's Pubsub is built fresh with just the node id and isSubscribe false. It is posted
     * on the default EventBus before deletePubsubFromDB runs.
     */
    @Override
    protected void sendPubsubEvent(String nodeId) {
        PubsubEvent pubsubEvent = new PubsubEvent();
        Pubsub mActionPubsub = new Pubsub();
        mActionPubsub.setNodeId(nodeId);
        mActionPubsub.setIsSubscribe(false);
        pubsubEvent.setEventType(EntityEventType.DELETE);
        pubsubEvent.setVo(mActionPubsub);
        EventBus.getDefault().post(pubsubEvent);
        deletePubsubFromDB();
    }

    @Override
    protected void subscribeOperation(Context showProgressContext,
                                      PubsubSubscriptionParam subscriptionParam,
                                      Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) {

        // Same parameters and listeners as subscribing; only the service call differs.
        pubsubService.cancelSubscribes(showProgressContext, subscriptionParam, listener, errorListener);
    }
}
