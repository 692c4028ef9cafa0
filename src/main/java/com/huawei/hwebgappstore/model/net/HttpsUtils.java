/*
 * Sends GET and POST requests through the application's Volley queue and hands each JSON result to
 * a NetWorkCallBack, tagged with the instance's code. A URL starting with "http" is used as is;
 * any other URL is appended to Constants.URL. A POST carries the token stored under
 * "default_user_value". When no token is stored, post calls postKeygen, which fetches and stores a
 * token and then calls post again. The inner StringRequest decodes the body in
 * parseNetworkResponse and records in isGZIPdata which decoding it used, and onResponse reads that
 * flag to decide whether to re-decode the text before checking statuscode and data.action.
 */
package com.huawei.hwebgappstore.model.net;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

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
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.CircleProgressBar;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpsUtils implements Response.Listener<String>, Response.ErrorListener {

	private String url;
	private NetWorkCallBack netWorkCallBack;
	private Context iContext;
	private int iCode;
	private boolean showDialog = true;
	private SCTParentApplication application;
	private RequestQueue requestQueue;
	/**
	 * Incremented on every post call, including the repeat call made by postKeygen after it stores
	 * a token.
	 */
	int trice = 0;
    /**
     * Passed to callError in place of iCode when onResponse throws while handling a response.
     */
    public  static final int EXCEPTION_ERROR_CODE=5000;
	public Map<String, String> requestParaMap;
	private NetWorkFailureListener netWorkFailure;
    /**
     * Written by parseNetworkResponse for each response and read by onResponse for that same
     * response to choose how to decode the text.
     */
    private boolean isGZIPdata=false;

    /**
     * While true, onResponse reports any exception it catches to the callback; otherwise the
     * exception is only logged.
     */
    private boolean isNeedExp=true;

	private BasePopupWindow popupWindow;

	public void setNetWorkFailure(NetWorkFailureListener netWorkFailure) {
		this.netWorkFailure = netWorkFailure;
	}

	/**
	 * Always builds the popup, because showDialog starts as true in this constructor.
	 */
	public HttpsUtils(String url, NetWorkCallBack iActivity, Context context,
			int code) {
		this.url = url;
		netWorkCallBack = iActivity;
		iContext = context;
		iCode = code;
		initPopupWindow(R.color.menu_text_select,false);
		initApplication(context);
	}

	/**
	 * popupWindow is built only when showDialog is true and stays null otherwise.
	 */
	public HttpsUtils(String url, NetWorkCallBack iActivity, Context context,
			int code, boolean showDialog) {
		this.url = url;
		netWorkCallBack = iActivity;
		iContext = context;
		iCode = code;
		this.showDialog = showDialog;
		if(this.showDialog){
			initPopupWindow(R.color.menu_text_select,false);
		}
		initApplication(context);
	}

	/**
	 * Uses the gray tint, and isShowDialogBg picks the progress layout.
	 */
	public HttpsUtils(String url, NetWorkCallBack iActivity, Context context,
					  int code, boolean showDialog,boolean isShowDialogBg) {
		this.url = url;
		netWorkCallBack = iActivity;
		iContext = context;
		iCode = code;
		this.showDialog = showDialog;
		if(this.showDialog){
			initPopupWindow(R.color.more_tint_gray,isShowDialogBg);
		}
		initApplication(context);
	}


	/**
	 * Builds the loading popup.
	 * @param isShowDialogBg true uses the fixed-background progress layout, false the default one
	 */
	private void initPopupWindow(int colorVID,boolean isShowDialogBg) {
		View view=null;
		if(isShowDialogBg){
			view = LayoutInflater.from(iContext).inflate(
					R.layout.progress_layout_fix, null);
		}else{
			view = LayoutInflater.from(iContext).inflate(
					R.layout.progressbar_layout_default, null);
		}

		CircleProgressBar loadCircleProg = (CircleProgressBar) view
				.findViewById(R.id.progressBar_circle);
		loadCircleProg.setColorSchemeResources(colorVID);
		// The cast needs iContext to be an Activity. The popup size is converted from dip to
		// pixels for the current screen.
		popupWindow = new BasePopupWindow((Activity) iContext, view,
				false, DisplayUtil.dip2px(iContext, Constants.LOADING_POPWINDOW_WIDTH), DisplayUtil.dip2px(
				iContext, Constants.LOADING_POPWINDOW_HEIGHT));
	}

	/**
	 * Any Context other than the application, an Activity or a Service fails the Service cast with
	 * a ClassCastException.
	 */
	private void initApplication(Context context) {
		if (context instanceof SCTParentApplication) {
			application = (SCTParentApplication) context;
		} else if(context instanceof Activity){
			application = (SCTParentApplication) ((Activity) context)
					.getApplication();
		}
		else{
			application = (SCTParentApplication) ((Service) context)
					.getApplication();
		}
	}

	/**
	 * Fetches a token by posting deviceType "0" to common/authenticate/getToken. A non-empty
	 * data.token is stored and then post(requests) is called again, which now takes the token
	 * branch. A missing data or token, an empty token, or a transport error goes to callError with
	 * iCode. No loading popup is shown for this request.
	 */
	public 	void postKeygen(final Map<String,String> requests){
		requestQueue = application.getRequestQueue(iContext);
		if(requests !=null) {
			Log.d(requests.toString());
		}
		final Map<String,String> params=new HashMap<String,String>(15);
		JSONObject jobj=new JSONObject();
		try {
			jobj.put("deviceType","0");
		} catch (Exception e) {
		Log.e(e.getMessage());
		}
		params.put("requestParamaters",jobj.toString());
		StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST,
				Constants.URL+"common/authenticate/getToken", params, new Response.Listener<String>() {
			@Override
			public void onResponse(String t) {
				try {
					JSONObject dataall=new JSONObject(t);
					JSONObject data=null;
					if(dataall.has("data")) {
						 data = dataall.getJSONObject("data");
					}
					if(data!=null&&data.has("token")){
						String token=null ;
						try {
							token = data.getString("token");
						} catch (JSONException e) {
						Log.e(e.getMessage());
						}
						if(token!=null&&!"".equals(token)){
						PreferencesUtils.putString(iContext.getApplicationContext(),"default_user_value",token);
							// The token must be saved first, because post reads it back from
							// preferences to choose its branch.
							HttpsUtils.this.post(requests);
						}else{
							netWorkCallBack.callError(new Exception("error"), iCode);
						}
					}else{
						netWorkCallBack.callError(new Exception("error"), iCode);
					}
					// roleId is stored whenever it is present, even when the token check above has
					// already reported an error.
					if(data!=null&&data.has("roleId")){
						String roleId=null ;
						try {
							roleId = data.getString("roleId");
						} catch (JSONException e) {
							Log.e(e.getMessage());
						}
						if(roleId!=null){
							PreferencesUtils.putString(iContext.getApplicationContext(),"role_id",roleId);
						}
					}
				} catch (Exception e) {
					Log.e(e.getMessage());
					netWorkCallBack.callError(e, iCode);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				netWorkCallBack.callError(error, iCode);
			}
		});
		// A 60-second timeout with zero retries and a backoff of 1.0 means exactly one attempt.
		// The same policy is used in get and post.
		int socketTimeout = 60000;
		RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
		jsonObjectRequest.setRetryPolicy(policy);
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * Picks a hint message by error type: a TimeoutError gets the socket-timeout string, and any
	 * other error gets the bad-network string.
	 */
	public void callError(Throwable t, int errorNo, String strMsg) {
		String hintStr =iContext.getString(R.string.setting_network_bad);
		if (t instanceof TimeoutError) {
			hintStr = iContext.getString(R.string.sorket_time_out);
		} else if (t instanceof NoConnectionError) {
			hintStr = iContext.getString(R.string.setting_network_bad);
		}
	}

	/**
	 * Offline, the callback gets callError(null, iCode) and no request is queued. A GET carries no
	 * token header, because getHeaders adds one only for POST.
	 */
	public void get() {
		if(NetworkUtils.isConnectivityAvailable(iContext)){
			String getUrl = Constants.URL;
			if(url.startsWith("http")){
				getUrl=url;
			}else{
				getUrl+=url;
			}
			requestQueue = application.getRequestQueue(iContext);
			   StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET,
                    getUrl, null, this, this);
			int socketTimeout = 60000;
			RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
			jsonObjectRequest.setRetryPolicy(policy);
			requestQueue.add(jsonObjectRequest);
			if (showDialog) {
				dialogAnimation();
			}
		}else{
			netWorkCallBack.callError(null, iCode);
		}
	}

	/**
	 * With a stored token, this sends the form parameters in requests. Without one, it fetches a
	 * token first when online, or reports failure when offline. netWorkFailure is notified only in
	 * that last case.
	 */
	public void post(final Map<String, String> requests) {
		trice++;
		requestParaMap = requests;
		String defaultUserString = PreferencesUtils.getString(iContext,
				"default_user_value");
		// An empty stored string counts as having no token.
		if (defaultUserString != null && !"".equals(defaultUserString)) {
			if (NetworkUtils.isConnectivityAvailable(iContext)) {
				requestQueue = application.getRequestQueue(iContext);
				String postUrl = Constants.URL;
				if (url.startsWith("http")) {
					postUrl = url;
				} else {
					postUrl += url;
				}
				if (requests != null) {
					Log.d(postUrl + ": " + requests.toString());
				}
				// This object handles both the response and the error of the request.
				StringRequest jsonObjectRequest = new StringRequest(
						Request.Method.POST, postUrl, requests, this, this);
				int socketTimeout = 60000;
				RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
						1.0f);
				jsonObjectRequest.setRetryPolicy(policy);
				requestQueue.add(jsonObjectRequest);
				Log.d("post Start:");
				if (showDialog) {
					dialogAnimation();
				}
			} else {
				netWorkCallBack.callError(null, iCode);
			}
		} else {

			if (NetworkUtils.isConnectivityAvailable(iContext)) {
				    postKeygen(requests);

			} else {
				if (netWorkFailure != null) {
					netWorkFailure
							.onFailure(
									new NetworkErrorException(),0,
									iContext.getString(R.string.setting_network_bad));
				}
				netWorkCallBack.callError(null, iCode);
			}
		}
	}

	/**
	 * Any exception from showing the popup is logged instead of thrown, for example when
	 * popupWindow was never built.
	 */
	private void dialogAnimation() {
		try {
			popupWindow.show();
		} catch (Exception e) {
		Log.e(e.getMessage());
		}
	}


	/**
	 * Joins two bytes big-endian. The second byte is masked so that its sign does not spread: 0x1f
	 * and 0x8b (-117 as a byte) give (0x1f<<8)|139 = 0x1f8b.
	 */
	private int getShort(byte[] data)

	{

		return (data[0]<<8) | data[1]&0xff;

	}

	public static InputStream byteTOInputStream(byte[] in) throws Exception{
		return new ByteArrayInputStream(in);
	}

	/**
	 * The popup is dismissed only while the Activity is not finishing, and the cast inside the try
	 * needs iContext to be an Activity.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		if (showDialog) {
			try {
				if(!((Activity) iContext).isFinishing()){
					if(popupWindow!=null&&popupWindow.isShowingPopu()){
						popupWindow.dissmis();
					}
				}
			} catch (Exception e) {
				Log.e(e.getMessage());
			}
		}
		netWorkCallBack.callError(error, iCode);
		callError(error, 0, "time out");
		Log.d("post failure:time out");
	}

	@Override
	public void onResponse(String response) {
		if (showDialog) {
			try {
				popupWindow.dissmis();
			} catch (Exception e) {
			Log.d(e.getMessage());
			}
		}
		try {
			Log.d(url + ": ");
            JSONObject jo;
            // The gzip branch has already decoded the text as UTF-8 in parseNetworkResponse, so it
            // is parsed as is.
            if(isGZIPdata){
				 jo =new JSONObject(response);
				Log.d("gzip post success:" + response);
				Log.d("post success isGZIPdata_size:"+ response.length());
			}else{
                 // Turns the text back into its bytes and reads them as UTF-8. This gives the
                 // original body because parseNetworkResponse decodes it as ISO-8859-1.
                 String utf8Body=new String(response.getBytes("ISO-8859-1"),"utf8");
				jo =new JSONObject(utf8Body);
				Log.d("post success:" + utf8Body);
				Log.d("post success date_size:"+ utf8Body.length());
			}

            // A statuscode of "500" is an error. Otherwise, a data.action that exists must equal
            // "success", and a missing data or action counts as success. For example,
            // {"statuscode":"200","data":{"action":"fail"}} leads to callError("error"), while a
            // body without statuscode always goes to callBack.
            if(jo.has("statuscode")){
            String statuscode=jo.getString("statuscode");
                if(statuscode.equals("500")){
                    // errorNo is the parsed statuscode, 500.
                    callError(new Throwable(),Integer.parseInt(statuscode),
                            iContext.getString(R.string.networe_error));
                    netWorkCallBack.callError(new Exception("500"), iCode);
                }else{
					if(jo.has("data")){
						JSONObject dataJson= jo.getJSONObject("data");
						if(dataJson.has("action")){
							if(dataJson.getString("action").equals("success")){
								netWorkCallBack.callBack(jo, iCode);
							}else{
								netWorkCallBack.callError(new Exception("error"), iCode);
							}
						}else{
							netWorkCallBack.callBack(jo, iCode);
						}
					}else{
						netWorkCallBack.callBack(jo, iCode);
					}

				}

            }else{
				netWorkCallBack.callBack(jo, iCode);
			}
		} catch (Exception e) {
			if(isNeedExp) {
				netWorkCallBack.callError(new Exception("500"), EXCEPTION_ERROR_CODE);
			}
			Log.e( e.getMessage());
			Log.d(e.getMessage());
		}

	}

	public boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}


	/**
	 * Clears every WebView cookie, then sets the value of each Set-Cookie header for domain and
	 * syncs the store. A null or empty header array leaves the cookies as they are. Errors are
	 * logged at verbose level.
	 */
	public static synchronized void synCookies(Context context, String domain, Header[] headers)
	{
		try {
			if(headers!=null && headers.length > 0) {
				CookieManager cookieManager = CookieManager.getInstance();
				if (cookieManager != null) {
					synchronized (cookieManager) {
						cookieManager.setAcceptCookie(true);
						cookieManager.removeAllCookie();
						for (int i = 0; i < headers.length; i++) {
							Header header = headers[i];
							if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
								cookieManager.setCookie(domain, header.getValue());
							}
						}
					}
				}
				if (context != null) {
					CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
					if (cookieSyncManager != null) {
						synchronized (cookieSyncManager) {
							cookieSyncManager.sync();
						}
					}
				}
			}
		} catch (Exception e) {
		Log.v(e.getMessage());
		}

	}


	/**
	 * A non-static inner class, so each request reads the outer iContext and writes the outer
	 * isGZIPdata.
	 */
	private class StringRequest extends Request<String> {
		private final Response.Listener<String> mListener;
       private Map<String,String> request;

		private StringRequest(int method, String url, Map<String,String> request,Response.Listener<String> listener,
				Response.ErrorListener errorListener ) {
			super(method, url, errorListener);
			mListener = listener;
			this.request=request;
		}

		/**
		 * For a POST, sends the app id, gzip Accept-Encoding, form Content-Type and User-Agent. It
		 * adds X-MMCSP-TOKEN when the stored token is non-null, and otherwise adds Volley's
		 * default headers instead. Other methods get only the default headers.
		 */
		@Override
		public Map<String, String> getHeaders()
				throws AuthFailureError {
			Map<String, String> httpHeaders;
			if(getMethod()==Request.Method.POST){
				httpHeaders=new HashMap<String,String>(15);
				String defaultUser= PreferencesUtils.getString(iContext,
						"default_user_value");
				httpHeaders.put("systemHeaderConstants",SCTParentApplication.SYSTEM_HEADER_APP_ID);
				httpHeaders.put("Accept-Encoding","gzip");
				httpHeaders.put( "Content-Type", "application/x-www-form-urlencoded");
				httpHeaders.put("User-Agent","imgfornote");


				if(defaultUser!=null){
					httpHeaders.put("X-MMCSP-TOKEN",defaultUser);
				}else{
					httpHeaders.putAll(super.getHeaders());
				}
			}else{
				httpHeaders= super.getHeaders();
			}
			return httpHeaders;
		}

		/**
		 * Leaves request null, so getParams falls back to Volley's default parameters.
		 */
		private StringRequest(int method, String url, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			mListener = listener;
		}



		private StringRequest(String url, Response.Listener<String> listener,
				Response.ErrorListener errorListener) {
			this(Method.POST, url, listener, errorListener);
		}

		@Override
		protected void deliverResponse(String response) {
			mListener.onResponse(response);
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			return request!=null?request: super.getParams();
		}

		@Override
		protected Response<String> parseNetworkResponse(final NetworkResponse response) {
			Response<String> parsedResponse;
			String headergzip= response.headers.get("Content-Encoding");

			if("gzip".equals(headergzip)){
				String jsonString="";
				try {
                    isGZIPdata=true;
					InputStream is=byteTOInputStream(response.data);
					BufferedInputStream bis=new BufferedInputStream(is);
                    // mark and reset rewind the stream after peeking at the header, so
                    // GZIPInputStream reads from the first byte.
                    bis.mark(2);
                    byte[] header = new byte[2];
                    // An empty body returns -1 here, so the plain branch is taken and the result
                    // is "".
                    int result = bis.read(header);
                    bis.reset();
                    int headerData = getShort(header);
					InputStream is1;
					// 0x1f8b is the GZIP magic number
					if ( result != -1 && headerData == 0x1f8b ){
                        is1=new GZIPInputStream(bis);
                    }else{
                        is1=bis;
                    }
					InputStreamReader reader=new InputStreamReader(is1,"utf-8");
					try {
						// Reads in chunks of 100 chars until read returns -1.
						char[] data=new char[100];
						int readSize;
						StringBuffer sb=new StringBuffer();
						while ((readSize=reader.read(data))>0 ){
							sb.append(data, 0, readSize);

						}
						jsonString=sb.toString();
					} finally {
						bis.close();
						reader.close();
					}
				} catch (Exception e) {
				Log.d(e.getMessage());
				}
				parsedResponse = Response.success(jsonString,
						HttpHeaderParser.parseCacheHeaders(response));
			}else{
				isGZIPdata=false;
				String parsed;
				try {
					// ISO-8859-1 maps each byte to exactly one char, so onResponse can get back
					// the original bytes with getBytes("ISO-8859-1").
					parsed = new String(response.data, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					parsed = new String(response.data);
				}
				parsedResponse = Response.success(parsed,
						HttpHeaderParser.parseCacheHeaders(response));
			}
			return parsedResponse;
	   }
  }

}
