/*
 * Runs one thumbnail download off the UI thread. The material's EDM file id and thumbnail
 * directory are handed to EdmBizUtils, and the resulting File is passed to the supplied
 * UiThreadCallback. Only success is reported: preparation, progress, error and cancel events are
 * dropped, so the callback never hears of a failure.
 */
package com.huawei.honorcircle.page.model.download;

import android.content.Context;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.common.thread.ThreadOperate;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;

public class ThumbnailTask implements Runnable {

    private Context context;
    private TaskMaterialData taskMaterialData;
    private ThreadOperate.UiThreadCallback callback;

    public ThumbnailTask(Context context, TaskMaterialData taskMaterialData,
                         ThreadOperate.UiThreadCallback callback) {
        this.context = context;
        this.taskMaterialData = taskMaterialData;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Lowers the pool thread to background priority so thumbnail fetching does not compete
        // with UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            EdmBizUtils.edmDownloadThumb(context, taskMaterialData.getEdmFileId(),
                    taskMaterialData.getThumbnailDir(), new EdmResultCallback<File>() {
                        @Override
                        public void onBefore() {
                        }

                        @Override
                        public void OnProgress(long currentSize, long totalSize, float progress, long netWorkSpeed, String corvertId, String busType) {
                        }

                        @Override
                        public boolean onSuccess(File file) {
                            callback.callback(file);
                            return false;
                        }

                        // Errors are swallowed, so a caller waiting on the callback gets nothing
                        // when the thumbnail fails.
                        @Override
                        public void onError(EdmErrorData errorData) {

                        }

                        @Override
                        public void onCancel(EdmErrorData errorData) {

                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here; failures reported
            // through onError do not.
            Log.d(e.getMessage());
        } finally {
            Log.d("Finally");
        }
    }
}
