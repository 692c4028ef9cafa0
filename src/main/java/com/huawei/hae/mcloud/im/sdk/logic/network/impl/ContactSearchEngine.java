/*
 * Runs paged contact searches over HTTP and hands the results to a listener. queryContactsByPages
 * URL-encodes the search text and builds a JSON parameter string with getParameters. It places
 * that string into the search URL and queues a GET request. The success callback parses contacts
 * through parseResult and reads the hit total, while both parse errors and network errors end in
 * onSearchFail. The shared instance keeps the latest request and page size, so
 * cancelContactSearchRequest only reaches the search started last.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.parser.ContactSearchResponse;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearchEngine implements IContactSearchEngine {

	private static final String TAG = ContactSearchEngine.class.getSimpleName();

	int pageSize;
	
	/**
	 * Last queued search request; each queryContactsByPages call replaces it, and
	 * cancelContactSearchRequest acts on whatever it holds.
	 */
	Request request;
	
	/**
	 * Holder class: the single instance is built when getInstance first touches this class, and
	 * JVM class initialisation runs that creation once.
	 */
	private static class ContactSearchEngineInner {
		private static ContactSearchEngine instance = new ContactSearchEngine();
	}
	
	public static ContactSearchEngine getInstance() {
		return ContactSearchEngineInner.instance;
	}
	
	
	@Override
    public void queryContactsByPages(final Context context, final String searchText,
	        int pageSize, int currentPage, final ContactsSearchFinishListener listener) {

        String searchKeyword = searchText;

        // If UTF-8 encoding throws, the exception is logged and searchKeyword keeps the raw search
        // text.
        try {
            searchKeyword = URLEncoder.encode(searchText, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }

        this.pageSize = pageSize;

        String parameters = getParameters(searchKeyword, pageSize, currentPage);

        String url = Constants.getSearchContactsUrl(context, parameters, UrlUtils.isUniportal());

        // Both callbacks check listener for null; with a null listener the request still runs but
        // its outcome is dropped.
        request = new IMStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {

                        try {
                            // parseResult may throw JSONException, which skips onSearchSuccess and
                            // reaches the listener through the catch below as a VolleyError
                            // wrapping the parse error.
                            List<Contact> list = parseResult(json);

                            // A missing "totalHits" gives 0. A JSONException is reported
                            // through onSearchFail.
                            int totalNumbers = new JSONObject(json).optInt("totalHits");

                            if (listener != null) {
                                listener.onSearchSuccess(list, totalNumbers);
                            }
                        } catch (JSONException e) {
                            LogTools.getInstance().e(TAG, e.getMessage(), e);
                            if (listener != null) {
                                listener.onSearchFail(new VolleyError(e));
                            }
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (listener != null) {
                            listener.onSearchFail(error);
                        }
                    }
                });
        // Volley is told not to keep this response in its cache, so a repeated search goes back to
        // the server.
        request.setShouldCache(false);
        RequestManager.addRequest(request, "queryContactsByPages");
    }


	public String getParameters(String oldKeyword, int pageSize, int currentPage) {

        JSONObject parameters = new JSONObject();
        
        // Language code follows the app's Chinese setting: isZh gives "cn", anything else gives
        // "en".
        String language = MCloudIMApplicationHolder.getInstance().isZh() ? "cn" : "en";
        try {
            parameters.put("lan", language);
            parameters.put("userName", MCloudIMApplicationHolder.getInstance().getLoginUser());
            parameters.put("text", oldKeyword);
            // Offset of the first hit, with pages counted from 1: currentPage 3 and pageSize 20
            // give from = 40, so hits 40 to 59 are requested.
            parameters.put("from", (currentPage - 1) * pageSize);
            parameters.put("size", pageSize);
        } catch (JSONException e) {
            LogTools.getInstance().e("ContactService", "getParameters", e);
        }

        return parameters.toString();
    }
	
	
	@Override
    public void cancelContactSearchRequest() {
		// The null check covers a cancel before any search; the isCanceled check skips a request
		// that is already cancelled.
		if (request != null && !request.isCanceled()) {
			request.cancel();
		}
	}

	@Override
    public int getPageSize() {
		return pageSize;
	}

	@Override
    public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	
	private List<Contact> parseResult(String result) throws JSONException{
		ContactSearchResponse response = new ContactSearchResponse();
		// Besides the raw JSON, the parser receives the logged-in user and the XMPP service name.
		String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
		String serviceName = XmppManagerProxy.getInstance().getServiceName();
		return response.parseJSONString(result, loginUser ,serviceName);
	}

}
