/*
 * Callback pair reporting a login outcome: a JSON result on success, nothing on failure.
 */
package com.huawei.honorcircle;

import org.json.JSONObject;

public interface LoginCallback {
	void onLoginSuccess(JSONObject result);
	void onLoginFail();
}
