/*
 * Downloads an extended emoji package as a zip through DownloadBundle, reports progress, and on
 * completion unpacks it and checks for face.txt. The callback stub reposts each result to the main
 * thread, where handleDownloadCallback routes it by result code to progress, success or error. On
 * success the zip is unpacked, the server time recorded, an EmojiDownloadEvent posted on EventBus
 * and the final percentage stored. The EmojiCategory passed in is updated in place, and the
 * listener receives the same progress value, with -1 when the package is unusable.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.hae.mcloud.bundle.im.imbundles.DownloadBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.entity.EmojiCategory;
import com.huawei.hae.mcloud.im.api.event.EmojiDownloadEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ExtendEmojiOperateApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.FileHelper;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hwebgappstore.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExtendEmojiDownloadTask {




    private Context mContext;
    private static final String TAG = ExtendEmojiDownloadTask.class.getSimpleName();

    public ExtendEmojiDownloadTask(Context context) {
        // Keeping the application context means a long download does not keep an Activity alive.
        this.mContext = context.getApplicationContext();
    }

    public void downloadNewFaces(final EmojiCategory emojiCategory, final ExtendFaceDownloadListener listener) {

        // Binder results arrive off the main thread, and posting keeps listener calls and
        // EmojiCategory updates on the main thread.
        final IMBusAccessCallback.Stub callback = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(final CallbackResults callbackResults) throws RemoteException {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleDownloadCallback(emojiCategory, listener, callbackResults);
                    }
                });

            }
        };

        // This callback only logs whether the asynchronous call went through; progress and outcome
        // arrive through the stub above.
        Callback<Void> voidCallback = new Callback<Void>() {
            @Override
            public void callResult(boolean isSuccess, Void aVoid) {
                if (isSuccess) {
                    LogTools.getInstance().d(TAG, "调用成功了。。。");
                } else {
                    LogTools.getInstance().d(TAG, "调用失败。。。");
                }
            }
        };



        String emojiDir = FileHelper.getExtendFaceSaveDir();
        // The save directory is created before the request because the zip is saved there; a
        // failure to create it is only logged.
        makeFile(emojiDir);
        DownloadBundle.Proxy.asInterface().downloadAsync(voidCallback,mContext,getDownloadParams(emojiCategory),callback);
    }

    private void makeFile(String emojiDir) {
        File file = new File(emojiDir);

        if (!file.exists()) {
            boolean mkdirs = false;
            try {
                mkdirs = file.mkdirs();
            } catch (SecurityException e) {
                Log.e("Exception throw while Making file");
            }
            if (!mkdirs) {
                Log.e("Make dir error");
            }
        }
    }

    private void handleDownloadCallback(EmojiCategory emojiCategory, ExtendFaceDownloadListener listener, CallbackResults callbackResults) {

        // A missing or empty result array is treated as a network error.
        if (callbackResults == null || callbackResults.getResults() == null || callbackResults.getResults().length <= 0) {
            listener.onNetError();
            return;
        }


        Map<String, Object> map = (HashMap<String, Object>) callbackResults.getResults()[0];

        String code = map.get("code").toString();
        Map<String, Object> result = (Map<String, Object>) map.get("result");
        // MDD00 carries byte counts, and progress is their integer percentage: for example, 512 of
        // 2048 bytes gives 512*100/2048 = 25. The multiplication is done in long before narrowing
        // to int, and a fileSize of 0 reports nothing.
        if ("MDD00".equals(code)) {
            long fileSize = (Long) result.get("fileSize");
            long currentFileSize = (Long) result.get("currentFileSize");

            if (fileSize > 0) {  //文件大小
                int progress = (int) (currentFileSize * 100 / fileSize);
                handleDownloadProgress(emojiCategory, progress, listener);
            }
        } else if ("MDD01".equals(code)) { //下载成功
            handleDownloadSuccess(emojiCategory, listener);
        } else {
            // Any code other than MDD00 or MDD01 goes to onNetError.
            listener.onNetError();  //网络异常
        }
    }

    private Map<String, Object> getDownloadParams(EmojiCategory emojiCategory) {
        String id = emojiCategory.getEmoticonID();

        // The id is trimmed only for the URL. The zip name uses the untrimmed id, which matches
        // the name getLocalSrcZip builds when unpacking.
        String url = Constants.getEmojiPackageUrl(mContext, id.trim());
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("needLogin", true);

        params.put("savePath", FileHelper.getExtendFaceSaveDir());
        params.put("fileName", id + ".zip");
        //是否覆盖原文件 0为不覆盖
        params.put("isOverwritefiles", 0);
        return params;

    }

    private void handleDownloadProgress(EmojiCategory emojiCategory, int progress, ExtendFaceDownloadListener listener) {
        emojiCategory.setDownloadProgress(progress);
        String emojiId = emojiCategory.getEmoticonID();
        LogTools.getInstance().d(TAG, "   回调的进度    " + progress);
        listener.onDownload(emojiId, progress);
    }

    private void handleDownloadSuccess(EmojiCategory emojiCategory, ExtendFaceDownloadListener listener) {
        String emojiId = emojiCategory.getEmoticonID();
        emojiCategory.setDownloadProgress(100);
        LogTools.getInstance().d(TAG, "解压    。。。。。");
        // percent starts at -1 and becomes 100 only when face.txt exists after unpacking. An
        // exception or a missing face.txt leaves -1, which is stored and reported as the final
        // value.
        int percent = -1;
        try {
            unZip(emojiId);
            File file = FileHelper.getExtendFaceSaveDirByEmotionID(emojiId);
            File filetxt = new File(file, "face.txt");
            if (filetxt.exists() && filetxt.isFile()) {
                // The success time comes from the server clock in MCloudIMApplicationHolder, and
                // the event carries only the emoticon id.
                ExtendEmojiOperateApiFacade.getInstance().updateDownloadSucessTime(emojiId, MCloudIMApplicationHolder.getInstance().getServerTime());
                EmojiDownloadEvent emojiDownloadEvent = new EmojiDownloadEvent();
                emojiDownloadEvent.setVo(emojiCategory.getEmoticonID());
                EventBus.getDefault().post(emojiDownloadEvent);
                percent = 100;
            } else {
                emojiCategory.setDownloadProgress(-1);
            }
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        //设置下载进度
        emojiCategory.setDownloadProgress(percent);
        try {
            // A failure to store the percentage is logged, and the listener is still called with
            // it.
            ExtendEmojiOperateApiFacade.getInstance().updateDownloadProgress(emojiId, percent);
        } catch (IMAccessException e) {
            LogTools.getInstance().e(TAG, "error: " + e.getMessage());
        }
        listener.onDownload(emojiId, percent);
    }


    //解压
    private void unZip(String emotionID) throws IOException {
        String srcZip = getLocalSrcZip(emotionID);
        // A missing zip skips extraction without error; the face.txt check in
        // handleDownloadSuccess then decides the result.
        if (null != srcZip) {
            String toDir = getLocalUnZipDir(emotionID);
            File toDirFile = new File(toDir);
            //如果存在该文件夹，要删除重建一个新的
            if (toDirFile.exists()) {
                toDirFile.delete();
            }

            FileHelper.unZipFolder(srcZip, toDir, true);

        }
    }


    private String getLocalSrcZip(String emotionID) {
        String filePathString = FileHelper.getExtendFaceSaveDir() + File.separator + emotionID + ".zip";
        File file = new File(filePathString);
        if (file.exists() && file.isFile()) {
            // The path is returned only when it names an existing regular file; otherwise the
            // result is null.
            return filePathString.trim();
        } else {
            return null;
        }
    }

    private String getLocalUnZipDir(String emotionID) {
        return FileHelper.getExtendFaceSaveDir() + File.separator + emotionID;
    }

    /**
     * onDownload receives progress from 0 to 100, with 100 on success and -1 when face.txt is
     * missing after unpacking or extraction threw. onNetError covers empty results and
     * unrecognised codes.
     */
    public interface ExtendFaceDownloadListener {
        void onDownload(String emoticonId, int progress);

        void onNetError();
    }

}
