/*
 * Uploads the user's portrait. The bitmap is compressed and Base64-encoded into the form field
 * imageData, then posted through RequestManager to the base URL joined with the portrait upload
 * path. When the response arrives, its result field, or the whole JSON text when that field is
 * empty, goes to dealPortraitUploadResult, which calls onSuccess or onFailed. A Volley error goes
 * straight to onFailed with its message. The request is kept in a static field so that
 * cancelNetWorkRequest can cancel it.
 */
package com.huawei.hae.mcloud.im.sdk.logic.setting.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IResultCallback;
import com.huawei.hae.mcloud.im.sdk.facade.utils.BitmapUtil;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.volley.extend.extend.HttpFormRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PortraitUploadUtil {

	public static final String TAG = PortraitUploadUtil.class.getSimpleName();
	/**
	 * Holds only the most recent request; starting a new upload replaces it, so a cancel reaches
	 * only the latest one.
	 */
	private static HttpFormRequest request;

	/**
	 * 上传头像的方法
	 *
	 * @param bitmap
	 * @param callback
	 *            上传结果回调接口
	 */
	public static void startUploadPortrait(Bitmap bitmap, final IResultCallback callback) {

		final Map<String, String> params = new HashMap<String, String>();

		byte[] bytes = BitmapUtil.compressBitmap(bitmap, 60);
		// Flag 0 is Base64.DEFAULT, which wraps the encoded text with line breaks.
		params.put("imageData", Base64.encodeToString(bytes, 0, bytes.length, 0));

		Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// If the response is null, result stays empty and the callback gets onFailed with
				// an empty message.
				String result = "";
				if (response != null) {
					result = response.optString("result");

					if (TextUtils.isEmpty(result)) {
						// If there is no result field, the raw JSON text is used, so the failure
						// message carries whatever the server sent.
						result = response.toString();
					}
				}

				dealPortraitUploadResult(result, callback);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onFailed(error.getMessage());
			}
		};

		request = new HttpFormRequest(5, Constants.getBaseUrl(context, UrlUtils.isUniportal())
				+ Constants.getUploadPortraitUrl(), "", listener, errorListener) {
			@Override
			public Map<String, String> getParams() throws AuthFailureError {
				// Volley builds the form body from getParams, so this override returns the map
				// captured above.
				return params;
			}
		};

		// Caching is turned off so that each upload reaches the server.
		request.setShouldCache(false);
		RequestManager.addRequest(request, TAG);
	}

	/**
	 * 取消联网操作
	 */
	public static void cancelNetWorkRequest() {
		if (request != null) {
			request.cancel();
		}
	}

	/**
	 * 上传头像的回调消息处理
	 *
	 * @param result
	 * @param callback
	 */
	private static void dealPortraitUploadResult(String result, IResultCallback callback) {
		// Only the exact string "success" counts as success; an empty string or raw JSON text is
		// passed to onFailed as the reason.
		if ("success".equals(result)) {
			callback.onSuccess();
		} else {
			callback.onFailed(result);
		}
	}
}
