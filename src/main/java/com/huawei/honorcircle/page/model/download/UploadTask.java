/*
 * Runs one segmented file upload on a pool thread and relays the EDM library's callbacks to an
 * optional IUpDownloadListener. The material supplies the file, CRC, chunk id, chunk offset and
 * EDM file id. The manager's uploadStart builds this task with a listener, while addUploadTask
 * uses the listener-less constructor, in which case every event is dropped.
 */
package com.huawei.honorcircle.page.model.download;

import android.content.Context;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.Log;

public class UploadTask implements Runnable {

    private Context context;
    private TaskMaterialData taskMaterialData;
    private IUpDownloadListener<UploadResultData> listener;

    /**
     * Leaves listener null; every callback below checks for that.
     */
    public UploadTask(Context context, TaskMaterialData taskMaterialData) {
        this.context = context;
        this.taskMaterialData = taskMaterialData;
    }

    public UploadTask(Context context, TaskMaterialData taskMaterialData,
                      IUpDownloadListener<UploadResultData> listener) {
        this.context = context;
        this.taskMaterialData = taskMaterialData;
        this.listener = listener;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // The stored CRC, chunk id and chunk offset are passed through unchanged with the file
            // and its EDM id.
            EdmBizUtils.edmSegmentUploadFile(context, taskMaterialData.getUploadFile(), null,
                    taskMaterialData.getFileCrcValue(), taskMaterialData.getChunkId(), taskMaterialData.getChunkOffset(), taskMaterialData.getEdmFileId(),
                    new EdmResultCallback<UploadResultData>() {
                        @Override
                        public void onBefore() {
                            // When started through uploadStart, the listener has already had
                            // onPrepare once, so it hears it a second time here.
                            if (listener != null) {
                                listener.onPrepare();
                            }
                        }
                        @Override
                        public void OnProgress(long currentSize, long totalSize, float progress, long netWorkSpeed, String corvertId, String busType) {
                            // The percentage is only logged: 250 of 1000 bytes gives 250 * 100 /
                            // 1000 = 25, with integer division rounding down.
                            long uploadPercent = currentSize * 100L / totalSize;
                            Log.d("888 upload Task, uploadPercent=" + uploadPercent + ",currentSize=" + currentSize + ",totalSize=" + totalSize);
                            if (listener != null) {
                                // The listener's third argument receives busType, not the
                                // corvertId given by the library.
                                listener.onProgress(currentSize, totalSize, busType);
                            }
                        }
                        @Override
                        public boolean onSuccess(UploadResultData s) {
                            if (listener != null) {
                                listener.onSuccess(s);
                            }
                            return false;
                        }

                        @Override
                        public void onError(EdmErrorData errorData) {
                            if (listener != null) {
                                listener.onError(errorData);
                            }
                        }
                        @Override
                        public void onCancel(EdmErrorData errorData) {
                            if (listener != null) {
                                listener.onCancel(errorData);
                            }
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while starting the upload reach here, and no listener event
            // is sent for them.
            Log.e(e.getMessage());
        } finally {
            Log.d("Finally");
        }
    }
}
