/*
 * A string request that decodes the response with the same charset rule as IMJsonObjectRequest,
 * instead of StringRequest's ISO-8859-1 fallback.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * IM 的字符串请求：应答按 UTF-8（除非应答头另有字符集）解码，中文不乱码
 */
public class IMStringRequest extends StringRequest {

    public IMStringRequest(int method, String url, Response.Listener<String> listener,
        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name in the header throws UnsupportedEncodingException, which is
            // turned into a ParseError for the error listener.
            return Response.success(IMJsonObjectRequest.responseText(response),
                HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
