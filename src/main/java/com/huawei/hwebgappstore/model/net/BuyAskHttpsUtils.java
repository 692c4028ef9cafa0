/*
 * Sends GET and POST requests through the application's shared Volley request queue and turns each
 * string reply into a JSONObject for the caller's NetWorkCallBack, tagged with the request code
 * given at construction. Before a POST, a token is read from preferences; if it is missing,
 * postKeygen fetches one, stores it, and then calls post again with the same parameters. The inner
 * request class adds the token header to POSTs and unzips gzip bodies, and records in the shared
 * isGZIPdata flag whether it did so; onResponse reads that flag to choose how to decode the text.
 * While a request runs, an optional popup with a shimmer animation is shown, and both listeners
 * close it.
 */
package com.huawei.hwebgappstore.model.net;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.callback.NetWorkFailureListener;
import com.huawei.hwebgappstore.util.Constants;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.R;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.ShimmerFrameLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyAskHttpsUtils implements Response.Listener<String>, Response.ErrorListener {
    private String url;
    private NetWorkCallBack netWorkCallBack;
    private Context iContext;
    private NetWorkFailureListener netWorkFailure;
    private boolean showDialog = true;
    private View loadingView;
    private BasePopupWindow popupWindow;
    private ShimmerFrameLayout shimmerFrameLayout;
    private int iCode;
    private RequestQueue requestQueue;
    int trice = 0;
    private SCTParentApplication application;
    private Map<String, String> requestParaMap;
    /**
     * Written by parseNetworkResponse before delivery and read by onResponse, so it only describes
     * the most recent reply handled by this instance.
     */
    private boolean isGZIPdata = false;

    /**
     * The loading popup is always built here with an Activity cast, so the context passed to this
     * constructor must be an Activity.
     */
    public BuyAskHttpsUtils(String url, NetWorkCallBack iActivity, Context context, int code) {
        this.url = url;
        netWorkCallBack = iActivity;
        this.iContext = context;
        this.iCode = code;
        loadingView = LayoutInflater.from(context).inflate(R.layout.progressbar_layout, null);
        shimmerFrameLayout =(ShimmerFrameLayout)loadingView.findViewById(R.id.show_load_data_shimmer_view);
        popupWindow = new BasePopupWindow((Activity) context, loadingView, false, DisplayUtil.dip2px(iContext, Constants.LOADING_POPWINDOW_WIDTH), DisplayUtil.dip2px(iContext, Constants.LOADING_POPWINDOW_HEIGHT));
        // The application comes from the context itself, from an Activity, or otherwise from a
        // Service. Any other Context type fails the Service cast, and the application must be an
        // SCTParentApplication.
        if (context instanceof SCTParentApplication) {
            application = (SCTParentApplication) context;
        } else if (context instanceof Activity) {
            application = (SCTParentApplication) ((Activity) context).getApplication();
        } else {
            application = (SCTParentApplication) ((Service) context).getApplication();
        }

    }

    /**
     * The popup is only built when isShowDialog is true, so with false the context may also be the
     * application or a Service.
     */
    public BuyAskHttpsUtils(String url, NetWorkCallBack iActivity, Context context, int code, boolean isShowDialog) {
        this.url = url;
        netWorkCallBack = iActivity;
        this.iContext = context;
        this.iCode = code;
        loadingView = LayoutInflater.from(context).inflate(R.layout.progressbar_layout, null);
        shimmerFrameLayout =(ShimmerFrameLayout)loadingView.findViewById(R.id.show_load_data_shimmer_view);
        showDialog = isShowDialog;
        if (showDialog) {
            popupWindow = new BasePopupWindow((Activity) context, loadingView, false, DisplayUtil.dip2px(iContext, Constants.LOADING_POPWINDOW_WIDTH), DisplayUtil.dip2px(iContext, Constants.LOADING_POPWINDOW_HEIGHT));
        }
        if (context instanceof SCTParentApplication) {
            application = (SCTParentApplication) context;
        } else if (context instanceof Activity) {
            application = (SCTParentApplication) ((Activity) context).getApplication();
        } else {
            application = (SCTParentApplication) ((Service) context).getApplication();
        }

    }

    public void setNetWorkFailure(NetWorkFailureListener netWorkFailure) {
        this.netWorkFailure = netWorkFailure;
    }

    /**
     * Fetches a token from common/authenticate/getToken with no body parameters (the null map
     * makes getParams fall back to the base class). Unlike get and post, it shows no loading
     * popup.
     */
    public void postKeygen(final Map<String, String> requests) {
        requestQueue = application.getRequestQueue(iContext);
        if (requests != null) {
            Log.d(requests.toString());
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, Constants.URL + "common/authenticate/getToken", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    boolean tokenStored = false;
                    // A non-empty token is stored before post is called again, so that second call
                    // takes the token branch instead of coming back here.
                    if (data.has("token")) {
                        String token = null;
                        try {
                            token = data.getString("token");
                        } catch (JSONException e) {
                            Log.e(e.getMessage());
                        }
                        if (token != null && !"".equals(token)) {
                            PreferencesUtils.putString(iContext.getApplicationContext(), "default_user_value", token);
                            tokenStored = true;
                            post(requests);
                        }
                    }
                    // The roleId is stored on its own terms, whether or not a token was found.
                    if (data.has("roleId")) {
                        String roleId = null;
                        try {
                            roleId = data.getString("roleId");
                        } catch (JSONException e) {
                            Log.e(e.getMessage());
                        }
                        if (roleId != null) {
                            PreferencesUtils.putString(iContext.getApplicationContext(), "role_id", roleId);
                        }
                    }
                    // A reply without a usable token, or one that is not valid JSON, reaches the
                    // callback as an Exception with message "500".
                    if (!tokenStored) {
                        netWorkCallBack.callError(new Exception("500"), iCode);
                    }
                } catch (Exception e) {
                    Log.e(e.getMessage());
                    netWorkCallBack.callError(new Exception("500"), iCode);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.show(iContext.getApplicationContext(),
                        iContext.getString(R.string.networe_error), true);
                netWorkCallBack.callError(error, iCode);
            }
        });
        int socketTimeout = 60000;
        // 60 000 ms timeout and zero retries, so each request is sent once and fails after one
        // minute without a reply.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Picks a message by error type: a TimeoutError gets the socket time-out text, and any other
     * error gets the bad-network text.
     */
    public void callError(Throwable t, int errorNo, String strMsg) {
        String errorMsg = iContext.getString(R.string.setting_network_bad);
        if (t instanceof TimeoutError) {
            errorMsg = iContext.getString(R.string.sorket_time_out);
        } else if (t instanceof NoConnectionError) {
            errorMsg = iContext.getString(R.string.setting_network_bad);
        }
    }

    /**
     * A url starting with "http" is used as is; otherwise it is appended to Constants.URL, e.g.
     * "a/b" becomes Constants.URL + "a/b". Without connectivity no request is queued and the
     * callback gets callError with a null Throwable.
     */
    public void get() {
        if (NetworkUtils.isConnectivityAvailable(iContext)) {
            String getUrl = Constants.URL;
            if (url.startsWith("http")) {
                getUrl = url;
            } else {
                getUrl += url;
            }
            requestQueue = application.getRequestQueue(iContext);
            StringRequest jsonObjectRequest =
                    new StringRequest(Request.Method.GET, getUrl, null, this, this);
            int socketTimeout = 60000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            jsonObjectRequest.setRetryPolicy(policy);
            requestQueue.add(jsonObjectRequest);
            if (showDialog) {
                dialogAnimation();
            }
        } else {
            netWorkCallBack.callError(null, iCode);
        }
    }

    /**
     * Takes one of three paths: no stored token leads to postKeygen, which calls back here once a
     * token is saved; no connectivity leads to callError; otherwise the POST is queued with the
     * parameters as its form body.
     */
    public void post(final Map<String, String> requests) {
        trice++;
        requestParaMap = requests;
        String defaultUserString = PreferencesUtils.getString(iContext, "default_user_value");
        if (defaultUserString == null || "".equals(defaultUserString)) {
            if (NetworkUtils.isConnectivityAvailable(iContext)) {
                postKeygen(requests);
            } else {
                // Only this no-token, no-connectivity case also notifies the optional failure
                // listener; the no-connectivity case with a token reports through the callback
                // alone.
                if (netWorkFailure != null) {
                    netWorkFailure.onFailure(new NetworkErrorException(), 0, iContext.getString(R.string.setting_network_bad));
                }
                netWorkCallBack.callError(null, iCode);
            }
        } else {
            if (NetworkUtils.isConnectivityAvailable(iContext)) {
                requestQueue = application.getRequestQueue(iContext);
                if (requests != null) {
                    Log.d(requests.toString());
                }
                String postUrl = Constants.URL;
                if (url.startsWith("http")) {
                    postUrl = url;
                } else {
                    postUrl += url;
                }
                StringRequest jsonObjectRequest =
                        new StringRequest(Request.Method.POST, postUrl, requests, this, this);
                int socketTimeout = 60000;
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjectRequest.setRetryPolicy(policy);
                requestQueue.add(jsonObjectRequest);
                Log.d("post Start:");
                if (showDialog) {
                    dialogAnimation();
                }

            } else {
                netWorkCallBack.callError(null, iCode);
            }
        }
    }


    /**
     * A running shimmer is stopped before it is started, so it restarts from the beginning. Any
     * exception while showing is logged and swallowed, so the queued request is unaffected.
     */
    private void dialogAnimation() {
        try{
        	if (shimmerFrameLayout != null) {
                if(shimmerFrameLayout.isAnimationStarted()){
                    shimmerFrameLayout.stopShimmerAnimation();
                }
                shimmerFrameLayout.startShimmerAnimation();
            }
            popupWindow.show();
        } catch(Exception e){
            Log.e(e.getMessage());
        }
    }


    /**
     * Joins two bytes big-endian, with the second byte masked to 0..255. For example, 0x1f and
     * 0x8b give 0x1f00 | 0x8b = 0x1f8b.
     */
    private int getShort(byte[] data) {
        return (data[0] << 8) | data[1] & 0xff;
    }

    public static InputStream byteTOInputStream(byte[] in) throws Exception{

        return new ByteArrayInputStream(in);
    }

    /**
     * Closes the popup only when it was created (showDialog), then passes the Volley error to the
     * callback with this instance's request code.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (showDialog) {
        	if (shimmerFrameLayout != null) {
        		shimmerFrameLayout.stopShimmerAnimation();
            }
        	popupWindow.dissmis();
        }
            netWorkCallBack.callError(error, iCode);
        callError(error, 0, "time out");
        Log.d("post failure:time out");
    }

    @Override
    public void onResponse(String response) {
        if (showDialog) {
        	try{
            	if (shimmerFrameLayout != null) {
            		shimmerFrameLayout.stopShimmerAnimation();
                }
                popupWindow.dissmis();
            }catch( Exception e){
                Log.d(e.getMessage());
            }
        }
        JSONObject jo = null;
        try {

            String text="";
        	// The gzip branch takes the text as is, because parseNetworkResponse has already
        	// decoded those bytes as UTF-8.
        	if(isGZIPdata){
                jo=new JSONObject(response);
                text=response;
                Log.d("gzip post success:"+response);
                Log.d("post success isGZIPdata_size:"+response.length());
            }else{
                // parseNetworkResponse decodes with ISO-8859-1. Re-encoding with
                // ISO-8859-1 recovers the raw bytes, which are then read as UTF-8.
                text=new String(response.getBytes("ISO-8859-1"), "utf8");
                jo=new JSONObject(text);
            }
            // A reply counts as successful when its text contains "success" anywhere, not when a
            // particular field holds it. Any other reply, and any parse error, reaches the
            // callback as an Exception with message "500".
            if (text.contains("success") && jo != null) {
                netWorkCallBack.callBack(jo, iCode);
            } else {
                netWorkCallBack.callError(new Exception("500"), iCode);
            }
        } catch (Exception e) {
            netWorkCallBack.callError(new Exception("500"), iCode);
            Log.e(e.getMessage());
        }
    }


    /**
     * The class is inner, not static, so each request reads the outer iContext for the token and
     * writes the outer isGZIPdata flag.
     */
    private class StringRequest extends Request<String> {

        private final Response.Listener<String> mListener;
        private Map<String, String> request;
        private StringRequest(int method, String url, Map<String, String> request, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
            this.request = request;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> map;
            // A POST gets a fresh map with the app id, gzip acceptance and the stored token. Only
            // when no token is stored are the base class headers merged in instead. A GET uses
            // only the base class headers.
            if (getMethod() == Method.POST) {
                map = new HashMap<>(15);
                String defaultUser = PreferencesUtils.getString(iContext, "default_user_value");
                map.put("systemHeaderConstants", SCTParentApplication.SYSTEM_HEADER_APP_ID);
                map.put("Accept-Encoding", "gzip");
                if (defaultUser != null) {
                    map.put("X-MMCSP-TOKEN", defaultUser);
                } else {
                    map.putAll(super.getHeaders());
                }
            } else {
                map = super.getHeaders();
            }

            return map;
        }

        /**
         * This constructor leaves the parameter map null, so getParams falls back to the base
         * class.
         */
        private StringRequest(int method, String url, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            mListener = listener;
        }

        private StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            this(Method.POST, url, listener, errorListener);
        }

        @Override
        protected void deliverResponse(String response) {
            mListener.onResponse(response);
        }


        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return request != null ? request : super.getParams();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String jsonString = "";
            Response response1;
            String headergzip=response.headers.get("Content-Encoding");

            // Only a reply whose Content-Encoding is exactly "gzip" goes through the unzip path.
            if("gzip".equals(headergzip)){
                try {
                    isGZIPdata=true;
                    InputStream is=byteTOInputStream(response.data);
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // Marking and resetting lets the first two bytes be checked and then read
                    // again, because GZIPInputStream must see the header itself.
                    bis.mark(2);
                    byte[] header = new byte[2];
                    // An empty body makes read return -1, so the stream is left as is. A body
                    // whose first bytes are not 0x1f 0x8b is also read as plain UTF-8.
                    int result = bis.read(header);
                    bis.reset();
                    int headerData = getShort(header);
                    // only unzip when the body starts with the gzip magic number
                    if (result != -1 && headerData == 0x1f8b) {
                        is = new GZIPInputStream(bis);
                    } else {
                        is = bis;
                    }
                    InputStreamReader reader = new InputStreamReader(is, "utf-8");
                    try {
                        char[] data = new char[100];
                        int readSize;
                        StringBuffer sb = new StringBuffer();
                        // Reads in chunks of up to 100 chars until the reader reports the end with
                        // -1.
                        while ((readSize = reader.read(data)) > 0) {
                            sb.append(data, 0, readSize);
                        }
                        // jsonString is only assigned after a full read. If reading or unzipping
                        // fails, the reply is delivered as "", which onResponse cannot parse and
                        // reports as "500".
                        jsonString = sb.toString();
                    } finally {
                        reader.close();
                        bis.close();
                    }
                }catch (Exception e){

                    Log.d(e.getMessage());
                }
                response1 = Response.success(jsonString,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
            else{
                isGZIPdata=false;
                String parsed;
                try {
                    // Decodes as ISO-8859-1 so onResponse can recover the raw bytes. An unsupported
                    // charset name falls back to the platform default.
                    parsed = new String(response.data, "ISO-8859-1");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                // Both branches report success to Volley. The cache metadata comes from the
                // response headers either way, and JSON validation happens later in onResponse.
                response1 = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
            return response1;
        }
    }
}
