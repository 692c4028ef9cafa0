package stubs.bundles;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the network bundle (alias NetworkBundle; the bundle is not in the source): sends the
 * request with HttpURLConnection and answers the map that its callers read: "code" (Integer),
 * "result" (the body, or the error body, as an InputStream) and "header" (the response headers).
 * params is a query string added to the URL. The real bundle adds the signed-in session to isLogin
 * requests and encrypts isEncrypted ones; this one adds the user that the sign-in bundle stand-in
 * keeps, with the password that it hands the IM as its token, as HTTP basic credentials (what the IM's
 * gateway stand-in reads), and sends isEncrypted ones as they are.
 */
public class NetworkBundleProvider {
    private final Context mContext;

    public NetworkBundleProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public HashMap<String, Object> httpGet(Context context, String url, String params, boolean isLogin,
            boolean isEncrypted, Map<String, String> headers) throws IOException {
        return send("GET", withQuery(url, params), session(isLogin, headers), null, null);
    }

    public HashMap<String, Object> httpPost(Context context, String url, String params, boolean isLogin,
            boolean isEncrypted, Map<String, String> headers, String body) throws IOException {
        return send("POST", withQuery(url, params), session(isLogin, headers),
                body == null ? null : body.getBytes("UTF-8"), "application/json; charset=UTF-8");
    }

    Map<String, String> session(boolean isLogin, Map<String, String> headers) {
        SharedPreferences signIn = mContext.getSharedPreferences("stub_login_bundle", Context.MODE_PRIVATE);
        String user = signIn.getString("user", null);
        if (!isLogin || user == null) {
            return headers;
        }
        Map<String, String> withSession = headers == null ? new HashMap<String, String>()
                : new HashMap<String, String>(headers);
        String pair = user + ":" + signIn.getString("password", "");
        withSession.put("Authorization", "Basic " + Base64.encodeToString(pair.getBytes(), Base64.NO_WRAP));
        return withSession;
    }

    public HashMap<String, Object> httpForm(Context context, String url, String params, boolean isLogin,
            boolean isEncrypted, Map<String, String> headers, HashMap<String, Object> formParams) throws IOException {
        StringBuilder form = new StringBuilder();
        if (formParams != null) {
            for (Map.Entry<String, Object> entry : formParams.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return send("POST", withQuery(url, params), session(isLogin, headers), form.toString().getBytes("UTF-8"),
                "application/x-www-form-urlencoded; charset=UTF-8");
    }

    private static String withQuery(String url, String params) {
        return TextUtils.isEmpty(params) ? url : url + (url.contains("?") ? "&" : "?") + params;
    }

    private static HashMap<String, Object> send(String method, String url, Map<String, String> headers, byte[] body,
            String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            if (connection.getRequestProperty("Content-Type") == null) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        int code = connection.getResponseCode();
        InputStream result = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        HashMap<String, Object> answer = new HashMap<String, Object>();
        answer.put("code", code);
        answer.put("result", result);
        answer.put("header", connection.getHeaderFields());
        return answer;
    }
}
