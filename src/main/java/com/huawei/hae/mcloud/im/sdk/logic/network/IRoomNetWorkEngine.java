package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomListSearchParam;

import org.json.JSONObject;

/**
 * 群聊数据访问类
 *
 */
public  interface IRoomNetWorkEngine {
	
	/***********************************************会议邀请HTTP接口*****************************************************************/	
	
	/**
     * 获取会议邀请信息
     * @param conversationId
     * @param conversationType
     */
    public void getRoomInfo(String conversationId,String conversationType,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener);

    /**
     * 获取群聊信息含群成员列表
     * @param context
     * @param conversationId
     * @param conversationType
     */
    public void getRoomInfoWithRoomMembers(Context context, String conversationId,String conversationType,Response.Listener<JSONObject> listener,Response.ErrorListener errorListener);

	/**
	 * 获取群聊,单聊,我订阅的公共号列表
	 * @param context
	 * @param roomListSearchParam
	 */
	public void getRoomListFromNetWork(final Context context, RoomListSearchParam roomListSearchParam,
			                           Response.Listener<JSONObject> listener,
			                           Response.ErrorListener errorListener);

    /**
     * 同步群资源映射表
     * @param context
     * @param listener
     * @param errorListener
     */
    public void getRoomResourceMapping(final Context context,
    								   Response.Listener<String> listener,
    								   Response.ErrorListener errorListener);
    
    /**
     * 获取群聊的离线消息
     * @param roomHistoryParam
     * @param listener
     * @param errorListener
     */
    public void getRoomHistoryMsg(final Context context, RoomHistoryParam roomHistoryParam,
    								   Response.Listener<JSONObject> listener,
    								   Response.ErrorListener errorListener);
}
