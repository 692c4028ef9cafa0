/*
 * Downloads EDM files, currently images, through EdmFileTransfer and passes the outcome to every
 * listener waiting on the same docId. The state lives in two static collections shared by all
 * instances. downloadingList holds docIds with a transfer in flight, so a repeat request only adds
 * its listener, and listenerAndDocId maps each listener to its docId. Binder results are reposted
 * to the main thread and routed by flag. Success renames the file and reports each listener;
 * failure reports failure. Either way the docId and the notified listeners are removed.
 * getDownloadImageParams builds the map that download expects.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description:EDM文件下载管理类(暂时只处理图片下载其他类型可扩展)
 */
public class EDMFileDownloadManager {

    /**
     * Being static, this list is shared by every instance, so a docId started by one instance
     * suppresses a duplicate transfer requested through another.
     */
    public static final CopyOnWriteArrayList<String> downloadingList = new CopyOnWriteArrayList<String>();
    /**
     * Keyed by listener, so a listener waits on one docId at a time; registering it again for
     * another docId replaces the earlier entry.
     */
    public static final ConcurrentHashMap<DownloadStateListener, String> listenerAndDocId = new ConcurrentHashMap<DownloadStateListener, String>();

    private String TAG = "EDMFileDownloadManager";
    private Map<String, String> params;

    public void download(Map<String, String> params, DownloadStateListener downloadStateListener) {
        // onPreDownload fires before the duplicate check, so a listener gets it even when it only
        // joins a transfer already in flight. params must contain docId.
        downloadStateListener.onPreDownload();
        String docId = params.get("docId");

        // startEdmDownload reads this field rather than taking an argument, so it has to be
        // assigned first; each call overwrites it.
        this.params = params;

        // The listener is registered under its docId so that the completion handlers find it
        // through getDisplayListener, whether or not this call starts the transfer.
        listenerAndDocId.put(downloadStateListener, docId);
        if (downloadingList.contains(docId)) {
            LogTools.getInstance().d(TAG, " downloading  ");
        } else {
            downloadingList.add(docId);
            startEdmDownload();
        }
    }

    private void startEdmDownload() {
        //1.开始下载
        IBinder processCallbackBinder = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                if (callbackResults != null) {
                    handleResult(callbackResults);
                }
            }
        };
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        EdmFileTransfer.getInstance().downloadFile(context, params, processCallbackBinder);
    }


    /**
     * 处理下载结果
     */
    private void handleResult(final CallbackResults callbackResults) {

        // Binder callbacks run on a binder thread, so the result is reposted to the main looper
        // before any listener is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handleDownloadCallBack(callbackResults);
            }
        });
    }

    private void handleDownloadCallBack(CallbackResults callbackResults) {
        // Only the first result element is read. Its result entry must be a map holding flag and
        // docId, plus filePath on success.
        Object object = callbackResults.getResults()[0];
        if (object != null) {

            HashMap map = (HashMap) object;

            HashMap resultMap = (HashMap) map.get("result");
            // flag: 0 success, 1 still downloading, 2 failed, 3 stopped; 1 notifies nobody, 3 is reported as a failure.
            int flag = (Integer) resultMap.get("flag");

            switch (flag) {
                case 0: //下载成功

                    handleDownloadSuccess(resultMap);
                    break;
                case 1: //下载中 不理

                    break;
                case 2: //下载失败
                    handleDownloadFail(map);
                    break;
                case 3: //停止下载
                    handleDownloadFail(map);
                    break;

            }
        }
    }


    private void handleDownloadFail(HashMap map) {
        // docId comes from the nested result map, while code and message come from the outer map.
        // Removing docId from downloadingList lets a later request start a fresh transfer.
        HashMap resultMap = (HashMap) map.get("result");
        String docId = (String) resultMap.get("docId");

        //下载失败了，就从集合中移除。
        downloadingList.remove(docId);

        String code = (String) map.get("code");
        String errorMsg = (String) map.get("message");

        LogTools.getInstance().e(TAG, code + "  " + errorMsg + "   " + docId);

        List<DownloadStateListener> downloadStateListeners = getDisplayListener(docId);

        for (DownloadStateListener downloadStateListener : downloadStateListeners) {
            downloadStateListener.onDownloadFailed();
            listenerAndDocId.remove(downloadStateListener);
        }

    }

    private void handleDownloadSuccess(Map resultMap) {
        String docId = (String) resultMap.get("docId");
        String filePath = (String) resultMap.get("filePath");


        LogTools.getInstance().d("wwd", "下载完成后  filePath " + filePath);
        //下载完成了，把当前的 docId 移除。
        downloadingList.remove(docId);

        boolean isRenameSuccess = false;

        // A missing filePath or docId only logs, and any listeners registered for that docId stay
        // in listenerAndDocId.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(docId)) {

            //首先根据相同的文件 Id 获取到所有需要回调的 callback。
            List<DownloadStateListener> downloadStateListeners = getDisplayListener(docId);

            for (DownloadStateListener downloadStateListener : downloadStateListeners) {
                File oldFileName = new File(filePath);
                File newFileName = null;
                // The file is renamed within its directory to docId plus the extension
                // Utils.getExtensionName returns for the downloaded name. After a successful
                // rename, filePath points to the renamed file.
                String newName = docId + "." + Utils.getExtensionName(oldFileName.getName());
                newFileName = new File(oldFileName.getParentFile(), newName);
                isRenameSuccess = oldFileName.renameTo(newFileName);

                // A listener is told of success when the rename succeeds and of failure otherwise,
                // and is removed either way.
                if (isRenameSuccess) {
                    filePath = newFileName.getAbsolutePath();
                    if (downloadStateListener != null) {
                        downloadStateListener.onDownloadSuccess(filePath);
                        listenerAndDocId.remove(downloadStateListener);
                    }
                } else if (downloadStateListener != null) {
                    downloadStateListener.onDownloadFailed();
                    listenerAndDocId.remove(downloadStateListener);
                }
            }

        } else {
            LogTools.getInstance().e(TAG, "  docId    " + docId);
        }
    }

    /**
     * Collects every listener whose docId matches, ignoring case. A null or empty docId gives an
     * empty list, and with no listeners the success path renames nothing, because the rename
     * happens inside the listener loop.
     */
    private static List<DownloadStateListener> getDisplayListener(String docId) {
        List<DownloadStateListener> downloadStateListeners = new ArrayList<DownloadStateListener>();
        if (!TextUtils.isEmpty(docId)) {
            Set<Map.Entry<DownloadStateListener, String>> entries = listenerAndDocId.entrySet();
            for (Iterator<Map.Entry<DownloadStateListener, String>> iterator = entries.iterator(); iterator.hasNext(); ) {
                Map.Entry<DownloadStateListener, String> next = iterator.next();
                if (next.getValue().equalsIgnoreCase(docId)) {
                    downloadStateListeners.add(next.getKey());
                }
            }
        }
        return downloadStateListeners;
    }


    /**
     * Builds the map download needs: the picture directory from Utils.getPicDir as filePath, the
     * EDM token URL chosen with UrlUtils.isUniportal, the requested docVersion and docId, and
     * isHttps as the string "true".
     */
    public static Map<String, String> getDownloadImageParams(Context mContext, String docVersion, String docId) {
        Map<String, String> params = new HashMap<>();
        params.put("filePath", Utils.getPicDir());
        params.put("tokenUrl", Constants.getEDMTokenUrl(mContext, UrlUtils.isUniportal()));
        params.put("docVersion", docVersion);
        params.put("docId", docId);
        params.put("isHttps", "true");
        return params;
    }

    /**
     * Clears the shared state for every instance. A result that arrives afterwards finds no
     * listeners, so no callback fires and no rename happens.
     */
    public static void onDestroy() {
        downloadingList.clear();
        listenerAndDocId.clear();
    }

}
