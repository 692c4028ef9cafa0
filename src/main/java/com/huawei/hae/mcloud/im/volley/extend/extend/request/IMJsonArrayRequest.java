/*
 * Lets a top-level JSON array reach a listener that accepts only JSONObject.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend.request;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IM 的 JSON 数组请求：应答是数组时包装为 {"value": 数组} 交给监听者，是对象时原样交给监听者
 */
public class IMJsonArrayRequest extends IMJsonObjectRequest {

    public IMJsonArrayRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    @Override
    protected JSONObject toJSONObject(String text) throws JSONException {
        // Leading whitespace is ignored, so the text "  [1,2]" becomes an object whose value key
        // holds the array [1,2]. Anything else is parsed as an object, and a JSONException there
        // becomes a ParseError.
        if (text.trim().startsWith("[")) {
            return new JSONObject().put("value", new JSONArray(text));
        }
        return new JSONObject(text);
    }
}
