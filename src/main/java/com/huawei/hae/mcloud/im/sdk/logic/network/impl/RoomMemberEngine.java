/*
 * Fetches the member list of a group chat over HTTP through one shared instance.
 * getRoomMemberListFromNetWork builds a GET URL from roomName and serviceName. It wraps the
 * caller's listener in one that parses the "value" array of the JSON reply with
 * RoomMemberResponse, then queues the request with RequestManager under the class tag. A parse
 * failure reaches the caller's error listener as a VolleyError instead of a result.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.IRoomMemberEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.RoomMemberResponse;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonArrayRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberEngine implements IRoomMemberEngine {
    /**
     * This instance is created eagerly, and the constructor is private, so it is the only
     * instance. getInstance returns it.
     */
    public static final RoomMemberEngine sGroupMemberService = new RoomMemberEngine();
    private static final String TAG = "RoomMemberEngine";
    /**
     * The field holds only the most recent request. Each call overwrites it, and every user of the
     * singleton shares it.
     */
    private IMJsonArrayRequest request;

    public static RoomMemberEngine getInstance() {
        return sGroupMemberService;
    }

    private RoomMemberEngine() {
    }

    protected void executeRequest(Request<?> req) {
        // Every request from this engine is queued under the same tag, "RoomMemberEngine".
        RequestManager.addRequest(req, TAG);
    }

    @Override
    public void getRoomMemberListFromNetWork(Context context, String roomName,String serviceName, final Response.Listener<List<RoomMember>> responseListener,
    		Response.ErrorListener errorListener) {
        String url = getGroupMemberListUrl(context, roomName, serviceName);
        // roomName and serviceName are captured so that getResult receives them when the reply is
        // parsed.
        Response.Listener<JSONObject> listener = getRoomMemberListener(roomName,serviceName,responseListener,errorListener);
        // The request is built with an empty body string. The listener still receives a JSONObject
        // whose "value" key holds the member array.
        request = new IMJsonArrayRequest(Request.Method.GET, url,"", listener, errorListener);
        executeRequest(request);
    }

    private Response.Listener<JSONObject> getRoomMemberListener(
    		final String roomName,final String serviceName,final Response.Listener<List<RoomMember>> responseListener,
			final Response.ErrorListener errorListener) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    RoomMemberResponse roomMemberResponse = new RoomMemberResponse();
                    roomMemberResponse.parseJSONString(response.getJSONArray("value").toString());
                    responseListener.onResponse(roomMemberResponse.getResult(roomName,serviceName));
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new VolleyError("数据解析错误"));
                }
            }
        };
        return listener;

    }

    private String getGroupMemberListUrl(Context context, String roomName ,String serviceName) {
        String url = Constants.getBaseUrl(context,UrlUtils.isUniportal()) + Constants.getGroupMemberUrl();
        // Example: roomName "r1" and serviceName "s" give base + member path +
        // "?roomId=r1&serviceName=s". Neither value is URL-encoded, and the roomId parameter
        // carries roomName.
        return url+"?roomId="+roomName+"&serviceName="+serviceName;
    }
}
