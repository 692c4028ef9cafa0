/*
 * Resolves a material's download address before the byte transfer starts. run, on a
 * background-priority thread, marks the task connecting and asks EdmBizUtils.edmGetDownloadUrl for
 * the file id. The success callback stores the returned URL and auth token on the shared
 * TaskMaterialData, where the download task later reads them, and then tells the listener. On
 * error the material is marked failed with a localized message and the listener gets the error
 * data. pause and cancel only record a status code that the is* queries read back.
 */
package com.huawei.honorcircle.downloader.core;

import android.content.Context;
import android.os.Process;

import com.huawei.honorcircle.downloader.arch.ConnectTask;
import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.DownloadData;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

public class ConnectTaskImpl implements ConnectTask {
    private final ConnectTask.OnConnectListener mOnConnectListener;
    /**
     * Status code behind the is* queries: 102 connecting, 103 connected, 106 paused, 107 canceled,
     * 108 failed. It is volatile because the request callback and callers on other threads both
     * touch it.
     */
    private volatile int mStatus;
    private Context context;
    private TaskMaterialData taskMaterialData;

    public ConnectTaskImpl(Context context, TaskMaterialData taskMaterialData, ConnectTask.OnConnectListener onConnectListener) {
        this.context = context;
        this.taskMaterialData = taskMaterialData;
        mOnConnectListener = onConnectListener;
    }

    @Override
    public void pause() {
        mStatus = 106;
    }

    @Override
    public void cancel() {
        mStatus = 107;
    }

    @Override
    public boolean isConnecting() {
        return mStatus == 102;
    }

    @Override
    public boolean isConnected() {
        return mStatus == 103;
    }

    @Override
    public boolean isPaused() {
        return mStatus == 106;
    }

    @Override
    public boolean isFailed() {
        return mStatus == 108;
    }

    @Override
    public boolean isCanceled() {
        return mStatus == 107;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Set before the request so isConnecting is true while the address lookup is pending.
        mStatus = 102;
        Log.d("999 connect run " +taskMaterialData.getMaterialName()+ ",id=" + Thread.currentThread().getId());
        try {
            executeConnection();
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    private void executeConnection() {
        try {
            EdmBizUtils.edmGetDownloadUrl(context, taskMaterialData.getEdmFileId(), new EdmResultCallback<DownloadData>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void OnProgress(long current, long total, float percent, long speed, String status, String producerId) {

                }

                @Override
                public boolean onSuccess(DownloadData result) {
                    // The status becomes connected before the listener runs, so isConnected
                    // already holds inside onConnected.
                    mStatus = 103;
                    // The URL and token written here are what the download task opens its
                    // connection with and sends as its Edm-Token header.
                    taskMaterialData.setEdmFileDownloadUrl(result.getDownloadUrl());
                    taskMaterialData.setEdmAuthToken(result.getEdmAuthToken());
                    mOnConnectListener.onConnected();
                    return false;
                }

                @Override
                public void onError(EdmErrorData data) {
                    Log.d("download ConnectTaskImpl onError: " + data.getTag());
                    mStatus = 108;
                    // Material status 3 is the same value the download task saves when a transfer
                    // fails.
                    taskMaterialData.setMaterialStatus(3);
                    taskMaterialData.setMaterialLoadStatus(context.getResources().getString(R.string.downloading_fail));
                    mOnConnectListener.onConnectFailed(data);
                }

                @Override
                public void onCancel(EdmErrorData data) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged; the listener is not
            // told.
            Log.e(e.getMessage());
        } finally {
            Log.d("connect finally...");
        }
    }
}
