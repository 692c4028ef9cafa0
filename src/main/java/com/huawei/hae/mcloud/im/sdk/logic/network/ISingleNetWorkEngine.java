package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.SingleHistoryParam;

import org.json.JSONObject;

/**
 * 单聊历史消息访问类
 *
 */
public  interface ISingleNetWorkEngine {
	
	/**
	 * 获取某人与某人的单聊信息,用于根据消息体中的发送id和接收id拉取特定的历史消息数据。
	 * @param context
	 * @param singleHistoryParam
	 * @param listener
	 * @param errorListener
	 */
    public void getSpecifySingleHistoryMsg(Context context, SingleHistoryParam singleHistoryParam,
    		 							   Response.Listener<JSONObject> listener,
    		 							   Response.ErrorListener errorListener);
    
    /**
     * 获取单聊的离线消息
     * @param context
     * @param singleHistoryParam
     * @param listener
     * @param errorListener
     */
    public void getSingleOfflineMsg(final Context context, SingleHistoryParam singleHistoryParam, 
    										  Response.Listener<JSONObject> listener,
    										  Response.ErrorListener errorListener);
}
