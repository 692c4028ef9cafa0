/*
 * Singleton gateway to the EDM bundle: it fetches the EDM token and site info, starts uploads and
 * downloads whose events reach a caller's binder callback, and holds upload progress in memory.
 * Transfer events share one result shape, a map under "result" with a flag, which the
 * start-failure reporter imitates. The progress map is written by BaseEDMMessageSendManager
 * through the package-private methods and read through getUploadProgress.
 */
package com.huawei.hae.mcloud.im.sdk.commons.filetransfer;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.huawei.hae.mcloud.bundle.im.imbundles.EDMBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EdmFileTransfer implements IFileTransfer {

    /**
     * Built eagerly at class load; the bundle proxy below is obtained once, along with it.
     */
    private static EdmFileTransfer instance = new EdmFileTransfer();
    private String TAG = "EdmFileTransfer";

    private EDMBundle mEdmBundle = EDMBundle.Proxy.asInterface();

    /**
     * Last reported progress per key; the send managers key it by the message body, and an entry
     * lives from reset to delete.
     */
    private ConcurrentHashMap<String, Integer> uploadProgress = new ConcurrentHashMap<String, Integer>();

    private EdmFileTransfer() {
    }

    public static EdmFileTransfer getInstance() {
        return instance;
    }

    /**
     * Shared by initToken and the upload parameters, so both pick the same URL for the current
     * UrlUtils.isUniportal() setting.
     */
    static String getTokenUrl(Context context) {
        return Constants.getEDMTokenUrl(context, UrlUtils.isUniportal());
    }

    public void initToken(Context context) {

        IBinder tokenCallback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callBack) throws RemoteException {

                // Same result shape as uploads: flag inside "result", with code and message on the
                // outer map.
                HashMap map = (HashMap) callBack.getResults()[0];
                if (map != null) {
                    HashMap<String, Object> res = (HashMap<String, Object>) map.get("result");
                    int tokenFlag = (int) res.get("flag");
                    LogTools.getInstance().d(TAG,"initToken flag " + tokenFlag);
                    // Only flags 0 and 2 are logged; any other flag falls through silently.
                    switch (tokenFlag) {
                        case 0:
                            LogTools.getInstance().d(TAG, "EDMBundle init   成功");
                            break;
                        case 2:
                            String code = (String) map.get("code");
                            String message = (String) map.get("message");
                            LogTools.getInstance().e(TAG," initToken " + code + "   " + message);
                            break;
                    }
                } else {
                    LogTools.getInstance().d(TAG, " map == null ");
                }
            }
        };
        HashMap<String, String> tokenParamsself = new HashMap<String, String>();
        tokenParamsself.put("tokenUrl", getTokenUrl(context));
        EDMBundle.Proxy.asInterface().getEdmTokenAndSiteInfoAsync(null, context, tokenParamsself, tokenCallback);
    }


    @Override
    public void uploadFile(@NonNull Context context, HashMap<String, String> param, @NonNull IBinder processCallbackBinder) {
        // A start that fails (the bundle throws or can't be reached) is reported to the callback
        // as a failure (flag 2), so the listener in EDMFileUploadManager hears of it and is removed.
        try {
            mEdmBundle.uploadAsync(startFailReporter(processCallbackBinder, null), context, param, processCallbackBinder);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            startFailReporter(processCallbackBinder, null).callResult(false, null);
        }
    }


    @Override
    public void downloadFile(
            @NonNull Context context,
            @NonNull Map<String, String> param,
            @NonNull IBinder processCallbackBinder) {

        // As for uploads, a start that fails is reported as a failure (flag 2) of the docId.
        try {
            // The docId is read here only so a failed start can name the document; param is passed
            // to the bundle as given.
            mEdmBundle.downloadAsync(startFailReporter(processCallbackBinder, param.get("docId")), context, param, processCallbackBinder);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            startFailReporter(processCallbackBinder, param.get("docId")).callResult(false, null);
        }

    }

    /**
     * Hands a failed start of a transfer to its callback as the bundle reports a failure: flag 2,
     * with the docId of a download.
     */
    private Callback<Void> startFailReporter(final IBinder processCallbackBinder, final String docId) {
        return new Callback<Void>() {
            @Override
            public void callResult(boolean isSuccess, Void result) {
                // A successful start reports nothing here, since the bundle itself sends progress
                // and results to the binder.
                if (isSuccess) {
                    return;
                }
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("flag", 2);
                // Null for uploads; none of "code", "message" or "filePath" is set, so
                // EDMFileUploadManager passes a null code and message to onUploadFail.
                res.put("docId", docId);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("result", res);
                try {
                    // For a Stub made in this process, asInterface returns that object, so
                    // onResult runs directly on the current thread.
                    IMBusAccessCallback.Stub.asInterface(processCallbackBinder).onResult(new CallbackResults(map));
                } catch (RemoteException e) {
                    LogTools.getInstance().e(TAG, e.getMessage(), e);
                }
            }
        };
    }

    public Integer getUploadProgress(String localPath) {
        return uploadProgress.get(localPath);
    }

    void resetUploadProgress(String localPath) {
        // Starts at 0, so a reader sees an entry before the first progress event arrives.
        uploadProgress.put(localPath, 0);
    }

    void updateUploadProgress(String localPath, int progress) {
        uploadProgress.put(localPath, progress);
    }

    void deleteUploadProgress(String localPath) {
        // After removal getUploadProgress returns null, the same as for a path never uploaded.
        uploadProgress.remove(localPath);
    }

}
