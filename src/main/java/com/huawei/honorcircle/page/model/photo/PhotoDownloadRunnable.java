/*
 * Downloads one thumbnail on a pool thread and reports its progress to the owning task. run()
 * records the running thread on the task so it can be interrupted, drops to background priority
 * and reads the EDM document id from the task. It then reports the started state and calls
 * EdmBizUtils.edmDownloadThumb, whose callback reports completed or failed.
 * TaskRunnableDownloadMethods is all the runnable needs from the task.
 */
package com.huawei.honorcircle.page.model.photo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.honorcircle.edmlibrary.callback.EdmResultCallback;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.hwebgappstore.util.Log;

import java.io.File;

public class PhotoDownloadRunnable implements Runnable {
    /**
     * States passed to handleDownloadState; the task maps them to PhotoManager's message codes.
     */
    final static int HTTP_STATE_FAILED = -1;
    final static int HTTP_STATE_STARTED = 0;
    final static int HTTP_STATE_COMPLETED = 1;

    private final static String TAG = "PhotoDownloadRunnable";
    final TaskRunnableDownloadMethods mPhotoTask;
    private Context mContext;
    private String filePath;

    public PhotoDownloadRunnable(Context context, String filePath, TaskRunnableDownloadMethods photoTask) {
        mContext = context;
        this.filePath = filePath;
        mPhotoTask = photoTask;
    }

    @Override
    public void run() {
        mPhotoTask.setDownloadThread(Thread.currentThread());
        android.os.Process
                .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        final String edmId = mPhotoTask.getImageEdmDocId();
        Log.d(TAG + ", edmId=" + edmId);
        try {
            // An interrupt that arrived while the runnable waited in the queue stops it before any
            // state is reported; Thread.interrupted() also clears the flag.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }
            // With no id there is nothing to download: the method returns without reporting any
            // state, so the manager gets no message for this task.
            if(TextUtils.isEmpty(edmId)){
                return;
            }

            mPhotoTask.handleDownloadState(HTTP_STATE_STARTED);

            try {
                EdmBizUtils.edmDownloadThumb(mContext, edmId, filePath, new EdmResultCallback<File>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void OnProgress(long currentSize, long totalSize, float progress, long networkSpeed, String tag, String chunkId) {

                    }

                    @Override
                    public boolean onSuccess(File result) {
                        Log.d("file path=" + result.getAbsolutePath());
                        // Writes back the id captured before the download, so the task keeps the
                        // document it asked for.
                        mPhotoTask.setImageEdmDocId(edmId);
                        mPhotoTask.handleDownloadState(HTTP_STATE_COMPLETED);
                        return false;
                    }

                    @Override
                    public void onError(EdmErrorData error) {
                        mPhotoTask.handleDownloadState(HTTP_STATE_FAILED);
                    }

                    @Override
                    public void onCancel(EdmErrorData error) {
                        mPhotoTask.handleDownloadState(HTTP_STATE_FAILED);
                    }
                });
            }catch (Exception ex){
                // A throw from the download call itself is reported as a failure, just as an error
                // callback is.
                Log.d(ex.getMessage());
                mPhotoTask.handleDownloadState(HTTP_STATE_FAILED);
            }finally {
                Log.d("finally ");
            }
        } catch (InterruptedException e) {
            Log.d(e.getMessage());
        } finally {
            // Cleared so a later removeDownload does not interrupt a thread that has moved on to
            // other work.
            mPhotoTask.setDownloadThread(null);
            boolean isInterrupted = false;
            try{
                // Thread.interrupted() clears any pending interrupt so it does not carry over to
                // the next runnable on this pool thread.
                isInterrupted = Thread.interrupted();
            }catch (SecurityException e){
                Log.e("Exception throw while Interrupting file");
            }
            if (!isInterrupted){
                Log.e("Interrupted error");
            }
        }
    }

    public interface TaskRunnableDownloadMethods {
        void setImageEdmDocId(String url);

        String getImageEdmDocId();

        void setDownloadThread(Thread thread);

        void handleDownloadState(int state);
    }
}
