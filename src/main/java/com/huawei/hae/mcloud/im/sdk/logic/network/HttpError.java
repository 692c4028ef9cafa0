/*
 * Holds a server error code and message, built from a JSON response only when that response has a
 * non-null "errorCode".
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpError {

	private int errorCode;

	private String errorMsg;

	private static final String SERVER_ERRORCODE_TAG = "errorCode";
	private static final String SERVER_ERROR_MESSAGE_TAG = "errorMessage";

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public static HttpError getHttpError(JSONObject jsonObj) {
		HttpError e = null;
		// isNull is true for an absent key or a JSON null. In either case the result is null,
		// which callers read as no error.
		if (!jsonObj.isNull(SERVER_ERRORCODE_TAG)) {
			e = new HttpError();
			// optInt gives 0 when the code is not numeric. A missing "errorMessage" does not stop
			// the error from being built.
			e.setErrorCode(jsonObj.optInt(SERVER_ERRORCODE_TAG));
			e.setErrorMsg(jsonObj.optString(SERVER_ERROR_MESSAGE_TAG));
		}
		return e;
	}

	/**
	 * Unlike HttpResult.parseJSONString, which logs malformed JSON, this overload throws
	 * JSONException to the caller.
	 */
	public static HttpError getHttpError(String result) throws JSONException {
		JSONObject jsonObj = new JSONObject(result);
		return getHttpError(jsonObj);
	}
}
