/*
 * Starts an EDM upload for a local file and routes the bundle's callbacks to the
 * UploadStateListener that asked for it. Each upload registers its listener with the file path in
 * a static map shared by all instances, then passes a binder callback to EdmFileTransfer. Results
 * come back as a map whose result flag selects success, progress or failure, and the listener is
 * found again by path. A listener leaves the map only after success or failure.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * EDM 文件上传及上传回调的处理类
 *
 */
public class EDMFileUploadManager {

    /**
     * Listener to local path; a listener uploading two files at once keeps only the later path,
     * since the listener is the key.
     */
    public static final ConcurrentHashMap<UploadStateListener, String> listenerAndLocalPath = new ConcurrentHashMap<UploadStateListener, String>();
    String TAG = this.getClass().getSimpleName();


    /**
     * @param localPath 本地地址
     */
    public void upload(final String localPath, UploadStateListener uploadStateListener) {

        listenerAndLocalPath.put(uploadStateListener, localPath);

        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        IBinder edmUploadCallback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callBack) throws RemoteException {
                // Carries the path given here so a failure, which may have no filePath of its own,
                // can still find its listener.
                handleUploadCallBack(callBack, localPath);
            }
        };

        EdmFileTransfer.getInstance().uploadFile(context, getUploadParam(context, localPath), edmUploadCallback);
    }

    //上传回调处理
    private void handleUploadCallBack(CallbackResults callBack, String localPath) {
        // Payload is the first result: an outer map holding "result", plus "code" and "message" on
        // failure.
        HashMap map = (HashMap) callBack.getResults()[0];
        if (map != null) {
            HashMap<String, Object> res = (HashMap<String, Object>) map.get("result");
            int flag = (int) res.get("flag");
            switch (flag) {
                case 0:
                    handleUploadSuccess(res);
                    break;
                case 1:
                    Long progress = (Long) res.get("progress");
                    String filePath = (String) res.get("filePath");
                    // A missing progress counts as 0; a Long such as 57L becomes the int 57.
                    handleUploadProgress(filePath, Long.valueOf(progress == null ? 0 : progress).intValue());
                    break;
                case 2:
                    handleUploadFail(map, localPath);
                    break;
                default:
                    break;
            }
        }
    }

    //上传进度监听
    private void handleUploadProgress(String filePath, int progress) {
        LogTools.getInstance().d(TAG, "上传进度   " + progress);

        // Progress is matched by the filePath in the result, not by the path this upload
        // registered.
        UploadStateListener uploadStateListener = getDisplayListener(filePath);
        if (uploadStateListener != null) {
            uploadStateListener.onUploading(progress);
        }
    }

    //上传成功
    private void handleUploadSuccess(Map<String, Object> res) {
        String docId = (String) res.get("docId");
        String docVersion = (String) res.get("docVersion");
        String filePath = (String) res.get("filePath");
        Long time = (Long) res.get("time");
        UploadStateListener uploadStateListener = getDisplayListener(filePath);
        LogTools.getInstance().d(TAG, "上传总共用时   " + time);

        if (uploadStateListener != null) {
            uploadStateListener.onUploadSuccess(docId, docVersion);
            // Removed only when a listener was found, so a success whose filePath matches no entry
            // leaves the map unchanged.
            listenerAndLocalPath.remove(uploadStateListener);
        }

    }

    //上传失败
    private void handleUploadFail(HashMap map, String localPath) {
        String errorCode = (String) map.get("code");
        String errorMsg = (String) map.get("message");
        // Unlike success and progress, failure is matched by the path the upload started with,
        // since failure reports built by EdmFileTransfer carry no filePath.
        UploadStateListener uploadStateListener = getDisplayListener(localPath);
        if (uploadStateListener != null) {
            uploadStateListener.onUploadFail(errorCode, errorMsg);
            listenerAndLocalPath.remove(uploadStateListener);
        }
    }

    private HashMap<String, String> getUploadParam(Context context, String filePath) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("filePath", filePath);
        param.put("docType", "hw_common_iresource");
        param.put("tokenUrl", EdmFileTransfer.getTokenUrl(context));
        File file = new File(filePath);
        String fileName = file.getName();
        int indexOf = fileName.lastIndexOf(".");
        // Extension dropped from the last dot: "photo.large.jpg" gives "photo.large", and "README"
        // stays "README".
        param.put("fileName", indexOf >= 0 ? fileName.substring(0, indexOf) : fileName);
        param.put("isHttps", "true");
        return param;
    }

    /**
     * Linear scan returning the first entry whose path equals the argument ignoring case, or null;
     * ConcurrentHashMap iteration order is not fixed, so with two listeners on one path either may
     * be returned.
     */
    private static UploadStateListener getDisplayListener(String emotionId) {
        UploadStateListener result = null;

        Set<Map.Entry<UploadStateListener, String>> entries = listenerAndLocalPath.entrySet();
        Iterator<Map.Entry<UploadStateListener, String>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<UploadStateListener, String> next = it.next();
            if (emotionId.equalsIgnoreCase(next.getValue())) {
                result = next.getKey();
                break;
            }
        }
        return result;
    }
}
