/*
 * Contract for fetching a chat's member list by user ID and room number. The list arrives already
 * parsed at a Volley listener, and failures go to the Volley error listener.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.android.volley.Response;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.List;

public interface IRoomMemberEngine {

    /**
     * 获取指定单聊群聊的成员列表
     * @param context
     * @param userId
     * @param roomNumber
     * @param listener
     * @param errorListener
     */
    public void getRoomMemberListFromNetWork(Context context, String userId,String roomNumber,
                                             Response.Listener<List<RoomMember>> listener,
                                             Response.ErrorListener errorListener);

}
