/*
 * Pairs a typed result with an optional HttpError. parseJSONString fills only the error; the
 * result is set only through setResult.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResult<T> {

	private HttpError httpError;
	private T result;

	public HttpError getHttpError() {
		return httpError;
	}

	public void setHttpError(HttpError httpError) {
		this.httpError = httpError;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	/**
	 * Malformed JSON is logged and leaves httpError unchanged, so a fresh object still reports no
	 * error.
	 */
	public void parseJSONString(String result) {
		JSONObject jsonObj = null; 
		try {
			jsonObj = new JSONObject(result);
		} catch (JSONException e) {
			//JSON格式错误
			LogTools.getInstance().e(HttpResult.class.getSimpleName(), e.getMessage(), e);
		}
		
		if (null != jsonObj) {
			//存在错误时，优先解析错误
			this.httpError = HttpError.getHttpError(jsonObj);
		}
	}

	public boolean hasError() {
		return this.httpError != null;
	}
}
