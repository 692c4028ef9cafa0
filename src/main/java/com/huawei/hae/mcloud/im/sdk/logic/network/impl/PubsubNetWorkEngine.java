/*
 * Builds and queues the Volley requests for public-account services. These requests list the
 * user's subscriptions, sync account details and menus, subscribe, unsubscribe, search and page
 * through history messages. Each method joins the base URL from Constants with an endpoint path,
 * takes its body from a parameter object or a small JSON object, and passes the caller's listeners
 * to the request. All requests go out through executeRequest, a protected hook that a subclass can
 * override. Only syncPubsubInfosAndMenu unwraps the response before passing it on.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.network.IPubsubNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PubsubSubscriptionParam;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.PusubSearchParam;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.entity.PubsubVersion;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonArrayRequest;
import com.huawei.hae.mcloud.im.volley.extend.extend.request.IMJsonObjectRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubsubNetWorkEngine implements IPubsubNetWorkEngine {

    /**
     * This is the single queueing point, so overriding it in a subclass intercepts all six
     * requests.
     */
    protected void executeRequest(Request<?> request, String tag) {
        RequestManager.addRequest(request, tag);
    }
    
    
    @Override
    public void getPubsubsFromNetWork(final Context context, final String userType, final Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
       
        // Relative path; it is joined to the base URL when the request is built.
        String url = Constants.getPubsubMySubscrptionUrl();
        // The body always carries language "cn", resource "mim" and userType "intranet".
        String language = "cn";
        String mUserType = "intranet";
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("language", language);
            postBody.put("resource", "mim");
            postBody.put("userType", mUserType);
        } catch (JSONException e) {
            LogTools.getInstance().e(PubsubNetWorkEngine.class.getSimpleName(), e.getMessage(), e);
        }
        
        IMJsonObjectRequest getMyAllPubsubRequest = new IMJsonObjectRequest(Request.Method.POST, Constants.getBaseUrl(context, UrlUtils.isUniportal()) + url, postBody.toString(),  responseListener, errorListener);
        executeRequest(getMyAllPubsubRequest, "getPubsubsFromNetWork");
    }

    @Override
    public void syncPubsubInfosAndMenu( final Context context, List<PubsubVersion> pubsubVersionList, final Response.Listener<JSONArray> responseListener, Response.ErrorListener errorListener) {

        // 1.请求网络 获取服务号
        if (pubsubVersionList == null || pubsubVersionList.isEmpty()) {
            return;
        }

        String url = Constants.getBaseUrl(context, UrlUtils.isUniportal()) + Constants.getPubsubDetailsUrl();
        // The body lists the locally known versions and is built by PubsubVersion from
        // pubsubVersionList.
        IMJsonArrayRequest syncPubsubInfosAndMenuRequest = new IMJsonArrayRequest(Request.Method.POST, url, PubsubVersion.buildRequestJSONBody(pubsubVersionList), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray values;
                try {
                    // Only the "value" array is passed on; a response without it reaches
                    // responseListener as null, so callers must accept null.
                    values = response.getJSONArray("value");
                    responseListener.onResponse(values);
                } catch (JSONException e) {
                    responseListener.onResponse(null);
                    LogTools.getInstance().d(IPubsubNetWorkEngine.TAG, e.getMessage());
                }
            }
        }, errorListener);

        executeRequest(syncPubsubInfosAndMenuRequest, "syncPubsubInfosAndMenu");

    }

    @Override
    public void addSubscribe(final Context showProgressContext, PubsubSubscriptionParam subscription, final Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // 组装请求url

        String url = Constants.getBaseUrl(showProgressContext.getApplicationContext(), UrlUtils.isUniportal()) + Constants.getSubscribeUrl();
        // The passed context serves only to get the application context for the base URL lookup.
        IMJsonObjectRequest addSubscribeRequest = new IMJsonObjectRequest(Request.Method.POST, url, subscription.getJSONString(), responseListener, errorListener);

        executeRequest(addSubscribeRequest, "addSubscribe");

    }

    @Override
    public void cancelSubscribes(final Context showProgressContext, PubsubSubscriptionParam params, final Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        
        String post = params.getJSONString();
        // 组装请求url
        String url = Constants.getBaseUrl(showProgressContext.getApplicationContext(), UrlUtils.isUniportal()) + Constants.getUnSubscribeUrl();
        IMJsonObjectRequest cancelSubscribesRequest = new IMJsonObjectRequest(Request.Method.POST, url, post, responseListener, errorListener);
        executeRequest(cancelSubscribesRequest, "cancelSubscribes");
    }

    @Override
    public void searchPubsubsFromNetWork(final Context showProgressContext, PusubSearchParam params, final Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {

        String body = params.getJSONString();
        // 组装请求url
        String url = Constants.getBaseUrl(showProgressContext.getApplicationContext(), UrlUtils.isUniportal()) + Constants.getPubsubSearchUrl();
        // The search criteria travel in the POST body, not in the URL.
        IMJsonObjectRequest searchServiceRequest = new IMJsonObjectRequest(Request.Method.POST, url, body, responseListener, errorListener);
        executeRequest(searchServiceRequest, "searchPubsubsFromNetWork");

    }

    @Override
    public void getPubsubHistoryMsgs(final Context showProgressContext, PubsubHistoryParam param, final Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // GET with an empty body; every query value comes in the URL built by getHistoryInfoUrl.
        IMJsonObjectRequest getHistoryInfoRequest = new IMJsonObjectRequest(Request.Method.GET, getHistoryInfoUrl(param), "", responseListener, errorListener);
        executeRequest(getHistoryInfoRequest, "getPubsubHistoryMsgs");
    }

    /**
     * 拼接公共号历史消息查询url.
     * @param param
     *            查询参数(服务号、页码、分页大小、logTime、nodeId、是否往后查询)
     * @return 历史消息查询url.
     */
    private String getHistoryInfoUrl(PubsubHistoryParam param) {
        // Uses the application context from the holder rather than the context passed to
        // getPubsubHistoryMsgs.
        String baseUrl = Constants.getBaseUrl(MCloudIMApplicationHolder.getInstance().getApplicationContext(), UrlUtils.isUniportal()) + Constants.getPubsubHistoryInfoUrl();
        // Example: serviceId S1, page 2 and size 20 give
        // ...?serviceId=S1&currPage=2&pageSize=20&logTime=...&nodeId=...&isAfter=true, with each
        // value added as its string form.
        return baseUrl + "?serviceId=" + param.getServiceId() + "&currPage=" + param.getCurrPage() + "&pageSize=" + param.getPageSize() + "&logTime=" + param.getLogTime() + "&nodeId=" + param.getNodeId() + "&isAfter=" + param.isAfter();
    }

}
