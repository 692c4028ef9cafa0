/*
 * Starts one download per file name and fans its result out to every listener waiting on that
 * name. download records the listener against the "fileName" value in params, and only calls
 * startDownload when no request for that name is already in flight. The bundle's result is posted
 * to the main looper and handed to handleCallback, which keeps looking up listeners by name until
 * none are left. The name list and listener map are static, so every instance shares them. The
 * emotionId and params fields hold only the latest call and must be set before startDownload reads
 * them.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hae.mcloud.bundle.im.imbundles.DownloadBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileDownloadManager {

    protected String TAG = getClass().getSimpleName();

    /**
     * Names already handed to the download bundle. Entries are removed when the download of a name
     * finishes or fails, or by onDestroy, so each name has at most one request in flight.
     */
    protected static final CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList();

    /**
     * Maps each waiting listener to the file name it waits for, so several listeners can share one
     * name. A listener passed to download again replaces its earlier name.
     */
    protected static final ConcurrentHashMap<DownloadStateListener, String> listenerAndEmotionId = new ConcurrentHashMap<DownloadStateListener, String>();

    /**
     * Name of the latest download call; startDownload copies it into downloadId so each callback
     * keeps the name of its own request.
     */
    private String emotionId;

    /**
     * Request parameters of the latest call, passed unchanged to downloadAsync.
     */
    private Map<String, Object> params;

    public void download(Map<String, Object> params, DownloadStateListener displayListener) {
        // onPreDownload is called even when the name is already downloading, so each caller gets
        // the same start signal.
        displayListener.onPreDownload();
        emotionId = (String) params.get("fileName");
        this.params = params;
        listenerAndEmotionId.put(displayListener, emotionId);
        // A duplicate name only registers its listener and returns; it gets its result from the
        // request already in flight.
        if (downloadingList.contains(emotionId)) {
            LogTools.getInstance().d(TAG, " downloading  ");
            return;
        }
        downloadingList.add(emotionId);
        startDownload();
    }

    private void startDownload() {
        final String downloadId = emotionId;
        IMBusAccessCallback.Stub callback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults callbackResults) throws RemoteException {
                // Handling moves to the main looper, so listener callbacks run on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleCallback(callbackResults, downloadId);
                    }
                });
            }
        };
        // Only logs whether the bundle accepted the async call; download results arrive through
        // callback instead.
        Callback<Void> voidCallback = new Callback<Void>() {
            @Override
            public void callResult(boolean isAsyn, Void result) {
                if (isAsyn) {
                    LogTools.getInstance().d(TAG, "调用成功了。。。");
                } else {
                    LogTools.getInstance().d(TAG, "调用失败。。。");
                }
            }
        };
        DownloadBundle.Proxy.asInterface().downloadAsync(voidCallback,MCloudIMApplicationHolder.getInstance().getContext(), params, callback);
    }

    /**
     * Looks up by the name the download was started with. A final result is passed to every
     * listener registered for that name, and if none is registered (for example after onDestroy)
     * the result is dropped.
     */
    private void handleCallback(CallbackResults callbackResults, String emotionId) {
        // Returns one matching listener at a time; the recursive calls below handle the rest until
        // the lookup gives null.
        DownloadStateListener displayListener = getDisplayListener(emotionId);
        //先从绑定的数据中通过key后去到存到Listener
        if (displayListener != null) {
            // A null or empty result counts as failure. With several listeners on one name, each
            // recursion removes one of them and fails the next.
            if (callbackResults == null || callbackResults.getResults() == null || callbackResults.getResults().length <= 0) {
                displayListener.onDownloadFailed();
                listenerAndEmotionId.remove(displayListener);
                downloadingList.remove(emotionId);
                handleCallback(callbackResults, emotionId);
                return;
            }
            // Only the first result element is read, and it must be a HashMap with a "code" entry.
            Map<String, Object> map = (HashMap<String, Object>) callbackResults.getResults()[0];
            LogTools.getInstance().d(TAG, " 表情下载的回调结果   " +map+"  result  "+ map.get("result"));
            String code = map.get("code").toString();
            // MDD00 removes nothing, so the listener and name stay registered for a later result.
            if ("MDD00".equals(code)) {
                return;
            }
            if ("MDD01".equals(code)) {
                // On MDD01 the "result" entry is itself a map, and its "savePath" goes to the
                // listener.
                String savePath = (String) ((Map) map.get("result")).get("savePath");
                displayListener.onDownloadSuccess(savePath);
                listenerAndEmotionId.remove(displayListener);
                downloadingList.remove(emotionId);
                handleCallback(callbackResults, emotionId);
                return;
            }
            // Any code other than MDD00 and MDD01 is reported as a failure.
            displayListener.onDownloadFailed();
            listenerAndEmotionId.remove(displayListener);
            downloadingList.remove(emotionId);
            handleCallback(callbackResults, emotionId);
        }
    }

    /**
     * Linear scan matching names ignoring case. Which listener comes first depends on the map's
     * iteration order.
     */
    private static DownloadStateListener getDisplayListener(String emotionId) {
        Set<java.util.Map.Entry<DownloadStateListener, String>> entries = listenerAndEmotionId.entrySet();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            java.util.Map.Entry<DownloadStateListener, String> entry = (java.util.Map.Entry) iterator.next();
            if (emotionId.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * 资源回收
     */
    public static void onDestroy() {
        // Dropping the names while downloads are in flight lets the same name be requested again.
        // Their late results then find no listener.
        downloadingList.clear();
        listenerAndEmotionId.clear();
    }
}
