/*
 * Fetches a video link. getVideoLinkFromNet sends a GET to the URL it is given and hands the "url"
 * field of the JSON reply to the refresh listener, or the error's message if the request fails.
 * Both callbacks do nothing when the listener is null.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.sdk.logic.network.IVideoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import org.json.JSONObject;

public class VideoEngine implements IVideoEngine{

	@Override
	public void getVideoLinkFromNet(String url,final IRefreshViewListener<String> refreshListener) {
		RequestManager.addRequest(new IMJsonObjectRequest(Request.Method.GET, url, "", new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				if(null != refreshListener) {
					// If reading the field throws, parseJson returns "", and onRefresh receives
					// that empty string as the link.
					String url = parseJson(response);
					refreshListener.onRefresh(url);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if(null != refreshListener) {
					// The error is passed with an empty string as its first argument. Its message
					// comes from VolleyError.getMessage and may be null.
					refreshListener.onError("",error.getMessage());
				}
			}
		}),"VideoEngine");
	}
	

	public String parseJson(JSONObject response ) {
		
		String url = "";
		try {
			url =  JsonUtil.getString(response, "url");
		} catch (Exception e) {
			LogTools.getInstance().d(TAG, "e.message: " +e.getMessage());
		}
		return url;
	}

}
