/*
 * Sends group chat requests to the server: room list search, room history, room info, resource
 * mapping, and room info with members. Each method builds a GET URL from the base URL Constants
 * returns for the current UrlUtils.isUniportal() value plus a path, wraps it in an
 * IMJsonObjectRequest or IMStringRequest, and queues it with RequestManager under its own tag. The
 * engine keeps no fields. History paging keeps its position in the RoomHistoryParam passed in and
 * changes that object as it goes.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.IRoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomListSearchParam;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class RoomNetWorkEngine implements IRoomNetWorkEngine {
	
	@Override
    public void getRoomListFromNetWork(Context context,RoomListSearchParam roomListSearchParam,Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // The empty string is the request body, which a GET does not need.
        String url = getRoomListUrl(context,roomListSearchParam);
        IMJsonObjectRequest request = new IMJsonObjectRequest(Request.Method.GET, url, "", responseListener, errorListener);
        RequestManager.addRequest(request, "getRoomListFromNetWork");
    }

    /**
     * Example: serviceNames "a", page 2, size 20 gives base + group list path +
     * "?serviceNames=a&currPage=2&pageSize=20". Values are appended as given, except searchName,
     * which is UTF-8 URL-encoded.
     */
    private String getRoomListUrl(Context progressContext,RoomListSearchParam roomListSearchParam) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(Constants.getBaseUrl(progressContext,UrlUtils.isUniportal()));
        buffer.append(Constants.getGroupListUrl());
        buffer.append("?serviceNames=");
        buffer.append(roomListSearchParam.getServiceNames());
        buffer.append("&currPage=");
        buffer.append(roomListSearchParam.getCurrPage());
        buffer.append("&pageSize=");
        buffer.append(roomListSearchParam.getPageSize());
        // TextUtils.isEmpty is true for both null and "", so either value leaves the searchName
        // parameter out.
        if (!TextUtils.isEmpty(roomListSearchParam.getSearchName())){
            buffer.append("&searchName=");
            try {
                buffer.append(URLEncoder.encode(roomListSearchParam.getSearchName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                buffer.append(roomListSearchParam.getSearchName());
            }
        }
        return buffer.toString();
    }

    @Override
    public void getRoomHistoryMsg(final Context context, final RoomHistoryParam historyParam, final Response.Listener<JSONObject> responseListener, final Response.ErrorListener errorListener) {
        // The URL is built once from historyParam as it is when this call is made. A later change
        // to currPage affects only the next recursive request.
        IMJsonObjectRequest getRoomHistoryMsgRequest = new IMJsonObjectRequest(Request.Method.GET, getRoomHistoryMsgUrl(context, historyParam),
                "", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // offline sync keeps fetching following pages while the server reports more
                if (historyParam.isOffline() && hasNextPage(response, historyParam)) {
                    // historyParam is changed in place and reused, so once paging ends the
                    // caller's object holds the last page number requested.
                    historyParam.setCurrPage(historyParam.getCurrPage() + 1);
                    // Example: offset 0, pageSize 15, totalCount 40 gives 0 + 15 < 40, so page 2
                    // is queued. Offset 15 gives 30 < 40, so page 3 is queued. Offset 30 gives 45,
                    // which is not below 40, so paging stops. Each page is delivered to
                    // responseListener separately.
                    getRoomHistoryMsg(context, historyParam, responseListener, errorListener);
                }
                // The current page is delivered whether or not another page was just queued. A
                // null responseListener is allowed and simply skips delivery.
                if (null != responseListener) {
                    responseListener.onResponse(response);
                }
            }
        }, errorListener);
        RequestManager.addRequest(getRoomHistoryMsgRequest, "getRoomHistoryMsg");
    }

    private boolean hasNextPage(JSONObject response, RoomHistoryParam historyParam) {
        int totalCount = JsonUtil.getInt(response, "totalCount");
        int pageSize = JsonUtil.getInt(response, "pageSize");
        int offset = JsonUtil.getInt(response, "offset");

        // Automatic paging needs isAfter to be true as well as offline to be true. A query with
        // isAfter false, as RoomHistoryMsgQueryTask builds, never continues past its first page.
        return (offset + pageSize < totalCount && historyParam.isAfter());
    }

    private String getRoomHistoryMsgUrl(Context context, RoomHistoryParam historyParam) {
        // The application context is used here instead of the context passed in.
        String url = Constants.getBaseUrl(context.getApplicationContext(), UrlUtils.isUniportal()) + Constants.getGroupHistoryMsgUrl();

        // Example: roomName "r", serviceName "s", logTime 1000, isAfter false, page 1, size 15 and
        // needProperty 1 give
        // "?roomName=r&serviceName=s&logTime=1000&isAfter=false&currPage=1&pageSize=15&needProperty=1".
        // No value is URL-encoded.
        url += "?roomName=" + historyParam.getRoomName() + "&serviceName=" + historyParam.getServiceName() + "&logTime=" + historyParam.getLogTime()
                + "&isAfter=" + historyParam.isAfter() + "&currPage=" + historyParam.getCurrPage() + "&pageSize=" + historyParam.getPageSize() + "&needProperty=" + historyParam.getNeedProperty();
        String contentType = historyParam.getContentType();
        // contentType is appended only when it is neither null nor empty.
        if (!TextUtils.isEmpty(contentType)) {
            url += "&contentType=" + contentType;
        }
        return url;
    }
    
	@Override
	public void getRoomInfo(String roomId, String serviceName,
			Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {
		String businessUrl = null;
		try {
			// The encoded serviceName and the encoded roomId are the two format arguments, in that
			// order.
			businessUrl = String.format(Constants.getGroupInfoUrl(),
					URLEncoder.encode(serviceName, "UTF-8"), URLEncoder.encode(roomId, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			errorListener.onErrorResponse(new VolleyError("URL  格式不对"));
			LogTools.getInstance().e("getRoomInfo","URL  格式不对");
		}
		// This method takes no Context parameter, so the base URL uses the application context
		// held by MCloudIMApplicationHolder.
		String url = Constants.getBaseUrl(MCloudIMApplicationHolder.getInstance()
				.getApplicationContext(), UrlUtils.isUniportal()) + businessUrl;
		IMJsonObjectRequest request = new IMJsonObjectRequest(Request.Method.GET, url,
				"", responseListener, errorListener);
		RequestManager.addRequest(request, "getRoomInfo");
	}
	
	@Override
	public void getRoomResourceMapping(Context context,Response.Listener<String> responseListener,Response.ErrorListener errorListener) {
		String url = getResourceMappingUrl(context);
        // A string request hands the raw reply text to the caller without parsing any JSON.
        IMStringRequest request = new IMStringRequest(Request.Method.GET, url, responseListener, errorListener);
        // The tag is "getBusinessGroupsMapping", not the method's name.
        RequestManager.addRequest(request, "getBusinessGroupsMapping");
	}
	
    private String getResourceMappingUrl(Context progressContext) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(Constants.getBaseUrl(progressContext,UrlUtils.isUniportal()));
        buffer.append(Constants.getResourceMappingUrl());
        return buffer.toString();
    }
    
    @Override
    public void getRoomInfoWithRoomMembers(Context context,String roomName,String serviceName , Response.Listener<JSONObject> responseListener,
			Response.ErrorListener errorListener) {
    	// Constants builds the whole URL, including the base and the query. This request uses the
    	// IMJsonObjectRequest constructor that takes no body argument.
    	String url = Constants.getRoomInfoWithRoomMembersUrl(context,roomName,serviceName,UrlUtils.isUniportal());
    	IMJsonObjectRequest request = new IMJsonObjectRequest(Request.Method.GET, url, responseListener, errorListener);
        RequestManager.addRequest(request, "getRoomInfoWithRoomMembers");
    }

}
