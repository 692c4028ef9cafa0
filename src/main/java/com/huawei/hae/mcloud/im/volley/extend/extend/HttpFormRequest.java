/*
 * A JSON-object request kept as its own type for form requests. It adds no behaviour to
 * IMJsonObjectRequest, but it marks getParams as the place callers override to supply the fields.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * 表单请求（方法 5）：NetworkBundleStack 把 getParams() 的参数作为表单交给网络中间件发送，应答解析为 JSONObject
 */
public class HttpFormRequest extends IMJsonObjectRequest {

    public HttpFormRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /**
     * 表单参数，由调用者覆写提供
     */
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Volley's default returns null, so a subclass that does not override this sends no form
        // fields.
        return super.getParams();
    }
}
