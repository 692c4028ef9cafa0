/*
 * A Volley request that sends any string body and parses the response into a JSONObject.
 * parseNetworkResponse decodes the bytes with the charset named in the response headers, falling
 * back to PROTOCOL_CHARSET. It then hands the text to toJSONObject, which subclasses override to
 * reshape it. A decoding or JSON failure reaches the error listener as a ParseError. The cache
 * entry is built from the response headers.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * IM 的 JSON 请求：请求体是任意字符串（JSON 或表单），应答按 UTF-8（除非应答头另有字符集）解析为 JSONObject
 */
public class IMJsonObjectRequest extends JsonRequest<JSONObject> {

    public IMJsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    public IMJsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener,
        Response.ErrorListener errorListener) {
        // Passes a null body, so the request sends none.
        this(method, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // parseCacheHeaders derives the cache entry from the response headers, so a response
            // with cache headers can later be served from Volley's cache.
            return Response.success(toJSONObject(responseText(response)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * 应答体转 JSONObject
     */
    protected JSONObject toJSONObject(String text) throws JSONException {
        return new JSONObject(text);
    }

    static String responseText(NetworkResponse response) throws UnsupportedEncodingException {
        // IMStringRequest shares this method, so both decode text the same way. A header charset
        // such as GBK wins; otherwise PROTOCOL_CHARSET, which is UTF-8, is used.
        return new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
    }
}
