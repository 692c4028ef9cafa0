/*
 * Builds and queues GET requests for one-to-one message history. getSingleOfflineMsg uses the
 * single history path with logTime, isAfter, currPage and pageSize. getSpecifySingleHistoryMsg
 * uses the specify path and also sends fromName and needProperty. Both append contentType only
 * when it is non-empty, and both pass the reply unchanged to the caller's listeners. Unlike
 * RoomNetWorkEngine, this engine never requests follow-up pages.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.ISingleNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.SingleHistoryParam;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import org.json.JSONObject;

public class SingleNetWorkEngine implements ISingleNetWorkEngine {
	/**
	 * The tag is used only for the debug log of the history URL.
	 */
	private final String TAG = SingleNetWorkEngine.class.getSimpleName();

	@Override
	public void getSingleOfflineMsg(Context context, SingleHistoryParam historyParam, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		// The empty string is the body of the GET request.
		IMJsonObjectRequest request = new IMJsonObjectRequest(Request.Method.GET, getSingleHistoryMsgUrl(context, historyParam), "", responseListener, errorListener);
		RequestManager.addRequest(request, "getSingleOfflineMsg");
	}

	@Override
	public void getSpecifySingleHistoryMsg(Context context, SingleHistoryParam historyParam, Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
		String url = getSpecifySingleHistoryMsgUrl(context, historyParam);
		IMJsonObjectRequest request = new IMJsonObjectRequest(Request.Method.GET, url, "", responseListener, errorListener);
		RequestManager.addRequest(request, "getSpecifySingleHistoryMsg");
	}

	private String getSpecifySingleHistoryMsgUrl(Context progressContext, SingleHistoryParam historyParam) {

		String url = Constants.getBaseUrl(progressContext.getApplicationContext(),UrlUtils.isUniportal()) + Constants.getSpecifySingleMsgUrl();

		// Example: logTime 1000, isAfter false, page 1, size 15, fromName "abc" and needProperty 0
		// give "?logTime=1000&isAfter=false&currPage=1&pageSize=15&fromName=abc&needProperty=0".
		// fromName is not URL-encoded.
		url += "?logTime=" + historyParam.getLogTime() + "&isAfter=" + historyParam.isAfter() + "&currPage=" + historyParam.getCurrPage() + "&pageSize=" + historyParam.getPageSize() + "&fromName="
				+ historyParam.getFromName()+"&needProperty=" + historyParam.getNeedProperty();

		String contentType = historyParam.getContentType();
		if (!TextUtils.isEmpty(contentType)) {
			url += "&contentType=" + contentType;
		}
		return url;
	}

	private String getSingleHistoryMsgUrl(Context progressContext, SingleHistoryParam historyParam) {

		String url = Constants.getBaseUrl(progressContext.getApplicationContext(),UrlUtils.isUniportal()) + Constants.getSingleHistoryMsgUrl();

		// No fromName or needProperty parameter is sent on this path.
		url += "?logTime=" + historyParam.getLogTime() + "&isAfter=" + historyParam.isAfter() + "&currPage=" + historyParam.getCurrPage() + "&pageSize=" + historyParam.getPageSize();

		String contentType = historyParam.getContentType();
		if (!TextUtils.isEmpty(contentType)) {
			url += "&contentType=" + contentType;
		}
		// The full URL, including time and paging values, is logged at debug level.
		LogTools.getInstance().d(TAG, "url: " + url);
		return url;
	}

}
