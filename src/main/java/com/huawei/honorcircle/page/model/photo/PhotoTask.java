/*
 * Links one download runnable to one PhotoView and forwards the runnable's states to PhotoManager.
 * The view is held by weak reference. The current download thread is read and written with the
 * manager as lock, so removeDownload can interrupt it.
 */
package com.huawei.honorcircle.page.model.photo;

import android.content.Context;

import java.lang.ref.WeakReference;

public class PhotoTask implements PhotoDownloadRunnable.TaskRunnableDownloadMethods {
    /**
     * Static, so every task shares it; each constructor call or initializeDownloaderTask call
     * overwrites it.
     */
    private static PhotoManager sPhotoManager;
    public Thread mThreadThis;
    private WeakReference<PhotoView> mImageWeakRef;
    private Context mContext;
    private String mImageEdmDocId;
    private Runnable mDownloadRunnable;
    private Thread mCurrentThread;

    public PhotoTask(Context context, String filePath) {
        mContext = context;

        mDownloadRunnable = new PhotoDownloadRunnable(mContext, filePath, this);
        sPhotoManager = PhotoManager.getInstance(context);
    }

    void initializeDownloaderTask(PhotoManager photoManager, PhotoView downloadImageView) {
        sPhotoManager = photoManager;
        // The document id is captured from the view when the task is bound. The handler later
        // compares it with the view's id to skip views reused for another image.
        mImageEdmDocId = downloadImageView.getmImageEdmDocId();
        mImageWeakRef = new WeakReference<PhotoView>(downloadImageView);
    }

    @Override
    public void setImageEdmDocId(String url) {
        this.mImageEdmDocId = url;
    }

    @Override
    public String getImageEdmDocId() {
        return mImageEdmDocId;
    }


    void recycle() {
        if (mImageWeakRef != null) {
            mImageWeakRef.clear();
            mImageWeakRef = null;
        }
    }

    void handleState(int state) {
        sPhotoManager.handleState(this, state);
    }

    Runnable getHTTPDownloadRunnable() {
        return mDownloadRunnable;
    }

    public PhotoView getPhotoView() {
        if (mImageWeakRef != null) {
            return mImageWeakRef.get();
        }
        return null;
    }

    public Thread getCurrentThread() {
        synchronized (sPhotoManager) {
            return mCurrentThread;
        }
    }

    public void setCurrentThread(Thread thread) {
        synchronized (sPhotoManager) {
            mCurrentThread = thread;
        }
    }

    @Override
    public void setDownloadThread(Thread thread) {
        setCurrentThread(thread);
    }

    @Override
    public void handleDownloadState(int state) {
        // Completed (1) becomes TASK_COMPLETE (4), failed (-1) becomes DOWNLOAD_FAILED (-1), and
        // started (0) or any other value becomes DOWNLOAD_STARTED (1).
        int outState;
        switch (state) {
            case PhotoDownloadRunnable.HTTP_STATE_COMPLETED:
                outState = PhotoManager.TASK_COMPLETE;
                break;
            case PhotoDownloadRunnable.HTTP_STATE_FAILED:
                outState = PhotoManager.DOWNLOAD_FAILED;
                break;
            default:
                outState = PhotoManager.DOWNLOAD_STARTED;
                break;
        }
        handleState(outState);
    }
}
