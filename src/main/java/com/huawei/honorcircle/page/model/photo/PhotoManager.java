/*
 * Runs photo downloads on a shared thread pool and applies their results to PhotoView widgets on
 * the main thread. startDownload takes a recycled PhotoTask or makes a new one, binds it to the
 * view and queues its download runnable. The runnable reports states through the task to
 * handleState, which posts them to a main-looper Handler. That handler loads the saved file into
 * the view with Glide, or recycles the task into a pool for reuse. getInstance must have run
 * before the static methods, which all go through sInstance, and that instance is also the lock
 * guarding each task's current thread.
 */
package com.huawei.honorcircle.page.model.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.huawei.honorcircle.PhoneConstants;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PhotoManager {
    /**
     * Message codes for the main-thread handler.
     */
    static final int DOWNLOAD_FAILED = -1;
    static final int DOWNLOAD_STARTED = 1;
    static final int DOWNLOAD_COMPLETE = 2;
    static final int DECODE_STARTED = 3;
    static final int TASK_COMPLETE = 4;

    private final static int KEEP_ALIVE_TIME = 1;
    private final static TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
    /**
     * Equal core and maximum sizes with an unbounded queue: at most 8 downloads run at once and
     * the rest wait in mDownloadWorkQueue.
     */
    private final static int CORE_POOL_SIZE = 8;
    private final static int MAXIMUM_POOL_SIZE = 8;
    private final static int IMAGE_CACHE_SIZE = 1024 * 1024 * 4;

    private static PhotoManager sInstance = null;
    private static Context mContext;

    /**
     * Recycled tasks handed out again by startDownload.
     */
    private final Queue<PhotoTask> mPhotoTaskWorkQueue;
    private final BlockingQueue<Runnable> mDownloadWorkQueue;

    private final ThreadPoolExecutor mDownloadThreadPool;

    private Handler mHandler;

    static public PhotoManager getInstance(Context context) {
        // Created once. The Context of the first call is kept in the static mContext, and later
        // contexts are ignored.
        if (sInstance == null) {
            sInstance = new PhotoManager(context);
        }
        return sInstance;
    }

    private PhotoManager(Context context) {
        mContext = context;
        mDownloadWorkQueue = new LinkedBlockingQueue<Runnable>();
        mPhotoTaskWorkQueue = new LinkedBlockingQueue<PhotoTask>();

        mDownloadThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, mDownloadWorkQueue);

        // Bound to the main looper so view updates and Glide calls run on the UI thread, whichever
        // thread reported the state.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                PhotoTask photoTask = (PhotoTask) inputMessage.obj;
                PhotoView localView = photoTask.getPhotoView();
                if (localView != null) {
                    String imageEdmDocIdTag = localView.getmImageEdmDocId();
                    String imageEdmDocId = photoTask.getImageEdmDocId();
                    // Only act if the view still shows the document this task was started for
                    if (imageEdmDocId.equals(imageEdmDocIdTag)) {
                        switch (inputMessage.what) {
                            case DOWNLOAD_STARTED:
                                Log.d("DOWNLOAD_STARTED");
                                break;

                            case TASK_COMPLETE:
                                String userName = PreferencesUtils.getString(mContext, "userName");
                                // The file is found by name: docId abc with stored userName u1
                                // gives HONORCIRCLE/u1/abc.jpg.
                                String path = PhoneConstants.HONORCIRCLE +"/" +userName +"/"+imageEdmDocId + ".jpg";
                                File imageFile = new File(path);
                                Glide.with(mContext).load(imageFile).into(localView);
                                recycleTask(photoTask);
                                break;

                            case DOWNLOAD_FAILED:
                                recycleTask(photoTask);
                                break;

                            case DOWNLOAD_COMPLETE:
                                Log.d("DOWNLOAD_COMPLETE");
                                break;

                            default:
                                super.handleMessage(inputMessage);
                        }
                    }
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    public void handleState(PhotoTask photoTask, int state) {
        switch (state) {
            case PhotoManager.TASK_COMPLETE:
                Message completeMessage = mHandler.obtainMessage(state, photoTask);
                completeMessage.sendToTarget();
                break;

            // DOWNLOAD_COMPLETE posts no message. Every other state, including unknown ones, is
            // posted with the task as the message object.
            case PhotoManager.DOWNLOAD_COMPLETE:
                break;
            default:
                PhotoManager.this.mHandler.obtainMessage(state, photoTask).sendToTarget();
                break;
        }
    }

    public static void cancelAll() {
        // Snapshots the waiting runnables and removes each one from the pool; downloads already
        // running are not stopped.
        Runnable[] taskArray = new Runnable[PhotoManager.sInstance.mDownloadWorkQueue.size()];
        PhotoManager.sInstance.mDownloadWorkQueue.toArray(taskArray);
        int taskArraylen = taskArray.length;
        synchronized (PhotoManager.sInstance) {
            for (int taskArrayIndex = 0; taskArrayIndex < taskArraylen; taskArrayIndex++) {
                Runnable runnable = taskArray[taskArrayIndex];
                if (null != runnable) {
                    PhotoManager.sInstance.mDownloadThreadPool.remove(runnable);
                }
            }
        }
    }


    public static void removeDownload(PhotoTask downloaderTask, String pictureEdmId) {
        // Acts only when the task still belongs to the given document. The running thread is
        // interrupted and, if the runnable has not started yet, it is taken out of the queue.
        if (downloaderTask != null && downloaderTask.getImageEdmDocId().equals(pictureEdmId)) {
            synchronized (PhotoManager.sInstance) {

                Thread thread = downloaderTask.getCurrentThread();
                if (null != thread)
                    thread.interrupt();
            }

            PhotoManager.sInstance.mDownloadThreadPool.remove(downloaderTask.getHTTPDownloadRunnable());
        }
    }


    public static PhotoTask startDownload(PhotoView imageView, String filePath) {
        PhotoTask downloadTask = PhotoManager.sInstance.mPhotoTaskWorkQueue.poll();
        if (null == downloadTask) {
            // A reused task keeps the runnable and file path it was built with; filePath only
            // applies to a new task.
            downloadTask = new PhotoTask(mContext, filePath);
        }
        downloadTask.initializeDownloaderTask(PhotoManager.sInstance, imageView);
        PhotoManager.sInstance.mDownloadThreadPool.execute(downloadTask.getHTTPDownloadRunnable());

        return downloadTask;
    }


    void recycleTask(PhotoTask downloadTask) {
        // The view reference is cleared before pooling, so a pooled task holds no view.
        downloadTask.recycle();
        mPhotoTaskWorkQueue.offer(downloadTask);
    }
}
