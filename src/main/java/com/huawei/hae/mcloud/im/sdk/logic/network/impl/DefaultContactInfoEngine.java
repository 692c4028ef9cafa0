/*
 * Fetches contact details from the server, one account at a time or in a batch, and reports them
 * through IRefreshViewListener callbacks. URL building and response parsing are delegated to the
 * IContactInfoGetter taken from the application holder. This class wires the Volley requests,
 * drops contacts with a blank account, lowercases accounts and routes failures. A single fetch
 * also writes the contact to the local database on a background thread. On failure it asks
 * ContactManager to release the account being fetched; the batch path shares none of that state.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactInfoGetter;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMStringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultContactInfoEngine implements IContactInfoEngine {

	/**
	 * Holds only the most recent single-contact request.
	 */
	Request request;
	
    /**
     * onError reads this when a callback runs, so it holds whichever account getContactFromNet was
     * last called with.
     */
    private String w3Account;

    /**
     * Resolved once when the engine is constructed; a getter placed on the holder later is not
     * seen by this instance.
     */
    private IContactInfoGetter contactInfoGetter = MCloudIMApplicationHolder.getInstance().getContactInfoGetter();

    @Override
    public void getContactFromNet(final Context context, String w3Account,
            final IRefreshViewListener<Contact> refreshListener) {
        this.w3Account = w3Account;
        String userDetailUrl = contactInfoGetter.getContactDetailUrl(context, w3Account);
        // The application context is handed on because the listener keeps it for the database
        // insert, which runs after this call has returned.
        Response.Listener<String> responseListener = getResponseListener(context.getApplicationContext(),
                refreshListener);
        Response.ErrorListener errorListener = getErrorListener(refreshListener);
        request = new IMStringRequest(Request.Method.GET, userDetailUrl, responseListener, errorListener);
        // Response caching is off, so each detail fetch goes to the server.
        request.setShouldCache(false);
        RequestManager.addRequest(request, "getContactFromNet");
    }

    private Response.Listener<String> getResponseListener(final Context context,
            final IRefreshViewListener<Contact> refreshListener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String result) {

                try {
                    // Parsing throws on malformed JSON; any exception in this block, including one
                    // thrown from onRefresh, lands in the catch below.
                    Contact contact = contactInfoGetter.parseContactFromNetResponse(result,
                            MCloudIMApplicationHolder.getInstance().getLoginUser());
                    // A blank or missing account counts as a failed lookup; for example "ABC123"
                    // passes and is stored as "abc123", while "  " goes to onError.
                    if (contact.getW3account() != null && !"".equals(contact.getW3account().trim())) {
                        contact.setW3account(contact.getW3account().toLowerCase());
                        if (refreshListener != null) {
                            // The UI is refreshed before the database insert is queued, so display
                            // does not wait on storage.
                            refreshListener.onRefresh(contact);
                        }
                        // The insert is submitted to the shared thread pool, which keeps database
                        // work off the callback thread.
                        ThreadPoolManager.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                ContactDBManager.getInstance(context).insert(contact);
                            }
                        });
                    } else {
                        // 从网络上获取到的联系人没有w3account,可能是w3account错误，或者服务器错误;
                        // 结束详情刷新
                        onError(refreshListener, " 获取联系人的详情失败   " + result);

                    }
                } catch (Exception e) {

                    // With a null listener this branch does nothing, so removeGettingAccount is
                    // not reached on this path.
                    if (refreshListener != null) {
                      //数据解析错误
                    	onError(refreshListener, "数据解析错误   " + result);
                    }
                }

            }

        };
    }

    private Response.ErrorListener getErrorListener(final IRefreshViewListener<Contact> refreshListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors take the same onError path as parse failures, so the fetched
                // account is released in both cases.
                onError(refreshListener, volleyError.getMessage());
            }
        };
    }

    private void onError(IRefreshViewListener<Contact> refreshListener, String message) {
        if (refreshListener != null) {
            // Every failure reports code 100001 with the same fixed text, and only the appended
            // message differs.
            refreshListener.onError("100001", "Request is Time out,Please check your network.   " + message);
        }
        // Null until the first getContactFromNet call; the batch path never sets it.
        if (w3Account != null) {
            ContactManager.getInstance().removeGettingAccount(w3Account);
        }
    }

    @Override
    public void queryBatchContactsFromNet(final Context context, List<String> accounts,
            final IRefreshViewListener<List<Contact>> refreshListener, boolean isUniportal) {
        // Constants puts the account list into the URL; the body carries only the requested field
        // list.
        String url = Constants.getContactsUrl(context, accounts, isUniportal);
        Response.Listener<JSONObject> responsesListener = getResponsesListener(refreshListener);
        Response.ErrorListener errorListener = getVolleyErrorListener(refreshListener);
        // Pipe-separated field list whose names match the keys parseContactsFromNetResponse reads,
        // so the two must change together.
        String postBody = "demandfileds=name" + "|personMail" + "|employeeNumber" + "|person_display_name"
                + "|full_name" + "|personMobileCode" + "|sex" + "|w3Account" + "|person_location" + "|person_zip_code";
        IMJsonObjectRequest queryContactsRequest = new IMJsonObjectRequest(Request.Method.POST, url,
                postBody, responsesListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        RequestManager.addRequest(queryContactsRequest, "queryBatchContactsFromNet");
    }



    private Response.Listener<JSONObject> getResponsesListener(
            final IRefreshViewListener<List<Contact>> refreshListener) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responses) {

                try {
                    // Only contacts with a non-blank account reach the listener, so the list can
                    // be shorter than accounts.
                    List<Contact> contacts = new ArrayList<Contact>();
                    List<Contact> tempContacts = contactInfoGetter.parseContactsFromNetResponse(responses.toString(),
                            MCloudIMApplicationHolder.getInstance().getLoginUser());
                    for (Contact contact : tempContacts) {
                        if (contact.getW3account() != null && !"".equals(contact.getW3account().trim())) {
                            contact.setW3account(contact.getW3account().toLowerCase());
                            contacts.add(contact);
                        }
                    }
                    if (refreshListener != null) {
                        refreshListener.onRefresh(contacts);
                    }
                } catch (Exception e) {
                    if (refreshListener != null) {
                        // A parse failure is wrapped in a VolleyError and sent through the same
                        // error handler as network failures.
                        getVolleyErrorListener(refreshListener).onErrorResponse(new VolleyError(e));
                    }
                }

            }

        };
    }

    /**
     * The raw listener type lets this handler accept any IRefreshViewListener.
     */
    private Response.ErrorListener getVolleyErrorListener(final IRefreshViewListener refreshListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                if (refreshListener != null) {
                    // Unlike onError, this handler leaves ContactManager untouched.
                    refreshListener.onError("100001", "Request is Time out,Please check your network.   " + volleyError.getMessage());
                }
            }
        };
    }

}
