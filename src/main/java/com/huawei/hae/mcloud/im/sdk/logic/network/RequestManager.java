/*
 * Static holder of one Volley request queue built over NetworkBundleStack. init must run before
 * addRequest or cancelAll, since both use the queue directly.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.huawei.hae.mcloud.im.volley.extend.extend.NetworkBundleStack;

/**
 * VolleyManager
 *
 */
public final class RequestManager {
	
    // 请求队列
    private static RequestQueue mRequestQueue;

    private RequestManager() {
        // no instances
    }

    /**
     * 初始化网络请求队列
     * @param context
     */
    public static void init(Context context) {
         // A second call builds a new queue, and later adds and cancels act only on that new
         // queue.
         mRequestQueue = Volley.newRequestQueue(context, new NetworkBundleStack(context));
    }

    /**
     * 添加请求队列
     * @param request
     * @param tag
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (request == null) {
            return;
        }
        // A null tag leaves the request's existing tag unchanged.
        if(null != tag){
            request.setTag(tag);
        }
        //请求不缓存
        request.setShouldCache(false);
        mRequestQueue.add(request);
    }

    /**
     * 清除请求队列
     */
    public static void cancelAll(Object tag){
        // Cancels every queued or running request whose tag equals the given one. Volley rejects a
        // null tag here.
        mRequestQueue.cancelAll(tag);
    }
}
