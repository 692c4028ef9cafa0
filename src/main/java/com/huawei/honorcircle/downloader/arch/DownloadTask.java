/*
 * Runnable that copies one file's bytes on an executor and reports through OnDownloadListener;
 * pause and cancel ask it to stop.
 */
package com.huawei.honorcircle.downloader.arch;

import com.huawei.honorcircle.downloader.DownloadException;

/**
 * The transfer of one file.
 */
public interface DownloadTask extends Runnable {

    /**
     * DownloaderImpl implements this and turns each event into a status for the caller.
     */
    interface OnDownloadListener {
        void onDownloadProgress(long finished, long length);

        void onDownloadCompleted();

        void onDownloadPaused();

        void onDownloadCanceled();

        void onDownloadFailed(DownloadException de);
    }

    void cancel();

    void pause();

    boolean isDownloading();

    boolean isComplete();

    boolean isPaused();

    boolean isCanceled();

    boolean isFailed();
}
