/*
 * Implements Volley's HttpStack by handing requests to NetworkBundle instead of opening
 * connections itself. performRequest merges the headers and lets executeNetworkBundle pick the
 * GET, POST or form call. It then rebuilds an Apache HttpResponse from the returned map, whose
 * CODE, RESULT and header entries carry the status, the body stream and the response headers.
 * Errors from the bundle are wrapped in AuthFailureError and unwrapped again when their cause is
 * an IOException.
 */
package com.huawei.hae.mcloud.im.volley.extend.extend;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.huawei.hae.mcloud.bundle.im.imbundles.NetworkBundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class NetworkBundleStack implements HttpStack {
    private String appName = "LoginBundle";
    private String appVersion = "1.1.14";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_APP_NAME = "appName";
    public static final String HEADER_APP_VERSION = "appVersion";
    public static final String HEADER_CONTENT_LENGTH = "Content-Length";
    /**
     * Keys of the result map returned by NetworkBundle: the status code and the body InputStream.
     */
    public static final String CODE = "code";
    public static final String RESULT = "result";
    public static final String ENCODING_DEFAULT = "UTF-8";
    private Context context;

    public NetworkBundleStack(Context context) {
        this.context = context;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HashMap<String, String> headerMap = composeHeader(request, additionalHeaders);
        HashMap<String, Object> resultMap;
        try {
            resultMap = executeNetworkBundle(request, headerMap);
        } catch (AuthFailureError e) {
            // Wrapped IOExceptions are rethrown as such, so callers see network failures as
            // IOException rather than AuthFailureError.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
        BasicHttpResponse response = null;
        // When the bundle returns no map, for example for an unsupported method, null is returned
        // as the response.
        if (resultMap != null) {
            Integer resultCode = (Integer) resultMap.get(CODE);
            StatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), resultCode, "");
            response = new BasicHttpResponse(statusLine);
            // The body entity is null unless the code is 200 or 206.
            response.setEntity(entityFromConnection(resultMap));
            Map<String, List<String>> headers = (Map<String, List<String>>) resultMap.get("header");
            if (headers != null) {
                for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                    // Only the first value of each named, non-empty header is copied.
                    if (header.getKey() != null && header.getValue().size() > 0) {
                        Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                        response.addHeader(h);
                    }
                }
            }
        }
        return response;
    }

    private HashMap<String, String> composeHeader(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError {
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.putAll(request.getHeaders());
        // Because it is added later, additionalHeaders overrides a request header with the same
        // name.
        headerMap.putAll(additionalHeaders);
        return headerMap;
    }

    private static HttpEntity entityFromConnection(HashMap<String, Object> result) {
        if (null != result) {
            Integer resultcode = (Integer) result.get(CODE);
            if (resultcode == HttpURLConnection.HTTP_OK || resultcode == HttpURLConnection.HTTP_PARTIAL) {
                BasicHttpEntity entity = new BasicHttpEntity();
                // The RESULT stream becomes the entity content and is not read here.
                entity.setContent((InputStream) result.get(RESULT));
                Map<String, List<String>> headers = (Map<String, List<String>>) result.get("header");
                // The length comes from Content-Length, so "512" gives 512 and a missing header
                // gives 0. The encoding is always set to UTF-8, and the type is null without a
                // Content-Type header.
                entity.setContentLength(getContentLength(headers));
                entity.setContentEncoding(ENCODING_DEFAULT);
                entity.setContentType(getContentType(headers));
                return (HttpEntity) entity;
            }
        }
        return null;
    }

    private static String getContentType(Map<String, List<String>> headers) {
        return getHeader(headers, HEADER_CONTENT_TYPE);
    }

    private static long getContentLength(Map<String, List<String>> headers) {
        String contentLen = getHeader(headers, HEADER_CONTENT_LENGTH);
        return !TextUtils.isEmpty(contentLen) ? Long.parseLong(contentLen) : 0;
    }

    private static String getHeader(Map<String, List<String>> headers, String header) {
        // Keys are matched exactly, so a header stored under a different letter case is not found.
        return (headers != null && headers.containsKey(header) && headers.get(header).size() > 0) ? headers.get(header).get(0) : null;
    }

    private static Map<String, Object> convert(Map<String, String> params) {
        Map<String, Object> map = null;
        // A null or empty map gives null rather than an empty map, so a form request with no
        // params passes null to httpForm.
        if (null != params && params.size() > 0) {
            map = new HashMap<String, Object>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private HashMap<String, Object> executeNetworkBundle(Request<?> request, HashMap<String, String> headerMap) throws AuthFailureError {
        HashMap<String, Object> resultMap = null;
        try {
            // Every call asks the bundle for a logged-in, unencrypted request.
            boolean isNeedLogin = true;
            boolean isEncrypted = false;
            switch (request.getMethod()) {
                case Request.Method.GET:
                    resultMap = NetworkBundle.Proxy.asInterface().httpGet(context, request.getUrl(), null, isNeedLogin, isEncrypted, headerMap);
                    break;
                case Request.Method.POST:
                    String postBody = null;
                    if (request.getBody() != null) {
                        // The body bytes are decoded as UTF-8 text for httpPost; a request with no
                        // body sends null.
                        postBody = new String(request.getBody(), "UTF-8");
                    }
                    resultMap = NetworkBundle.Proxy.asInterface().httpPost(context, request.getUrl(), null, isNeedLogin, isEncrypted, headerMap, postBody);
                    break;
                // Only an HttpFormRequest is sent here; any other request with this method, and
                // every method not listed, leaves the result null.
                case 5: // form request
                    if (request instanceof HttpFormRequest) {
                        HttpFormRequest httpFormRequest = (HttpFormRequest) request;
                        HashMap<String, Object> params = (HashMap<String, Object>) convert(httpFormRequest.getParams());
                        resultMap = NetworkBundle.Proxy.asInterface().httpForm(context, request.getUrl(), null, isNeedLogin, isEncrypted, headerMap, params);
                    }
                    break;
                default:
                    break;
            }
            return resultMap;
        } catch (Exception e) {
            throw new AuthFailureError(e.getMessage(), e);
        }
    }

}
