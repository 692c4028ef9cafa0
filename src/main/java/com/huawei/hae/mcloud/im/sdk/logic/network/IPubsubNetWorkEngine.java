package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubSubscriptionParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PusubSearchParam;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubVersion;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公共号访问网络接口类
 *
 */
public interface IPubsubNetWorkEngine {
    /**
     * Every call is asynchronous. Replies go to listener and failures go to errorListener.
     * syncPubsubInfosAndMenu is the only call that delivers a JSONArray instead of a JSONObject.
     */
    public static final String TAG = IPubsubNetWorkEngine.class.getSimpleName();

    /**
     * 获取公共号列表信息
     * @param context
     * @param updateTime
     * @param listener
     * @param errorListener
     */
    void getPubsubsFromNetWork(Context context,String updateTime, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);

    /**
     * 订阅/取消订阅公共号
     * @param context
     * @param mSubscriptionParam
     * @param listener
     * @param errorListener
     */
    public void addSubscribe(Context context, PubsubSubscriptionParam mSubscriptionParam, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    
    /**
     * Counterpart of addSubscribe and takes the same parameter type. The comment above
     * addSubscribe covers both subscribing and cancelling.
     */
    public void cancelSubscribes(Context context, PubsubSubscriptionParam mSubscriptionParam, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    
    /**
     * 公共号搜索接口
     * @param context
     * @param mSearchParam
     * @param listener
     * @param errorListener
     */
    public void searchPubsubsFromNetWork(Context context, PusubSearchParam mSearchParam, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    
    /**
     * 获取推送消息历史信息
     * @param context
     * @param mHistoryParam
     * @param listener
     * @param errorListener
     */
    public void getPubsubHistoryMsgs(Context context, PubsubHistoryParam mHistoryParam, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener);
    
    /**
     * 同步公共号信息
     * @param context
     * @param pubsubs
     * @param listener
     * @param errorListener
     */
    public void syncPubsubInfosAndMenu(Context context, List<PubsubVersion> pubsubs, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener);
}
