/*
 * Subscribe variant of PubsubSubscribeTask. The request goes through addSubscribe on the network
 * engine. On success, the Pubsub given to request(Pubsub) is marked subscribed, announced as an
 * ADD PubsubEvent on the default EventBus, and saved to the database on the thread pool.
 */
package com.huawei.hae.mcloud.im.sdk.ui.pubsub.task;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.PubsubEvent;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubSubscriptionParam;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class SubscribePubsubTask extends PubsubSubscribeTask {

    public SubscribePubsubTask(Context context, IResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected void sendPubsubEvent(String nodeId) {
        PubsubEvent event = new PubsubEvent();
        event.setEventType(EntityEventType.ADD);
        // The flag is set before posting, so subscribers and the later database insert see the
        // subscribed state.
        mPubsub.setIsSubscribe(true);
        event.setVo(mPubsub);
        EventBus.getDefault().post(event);

        insertPubsubToDB();
    }

    @Override
    protected void subscribeOperation(Context mContext, PubsubSubscriptionParam param, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        pubsubService.addSubscribe(mContext, param, responseListener, errorListener);
    }
}
