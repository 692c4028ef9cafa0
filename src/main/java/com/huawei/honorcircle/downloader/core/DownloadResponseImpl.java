/*
 * Maps each downloader event to a status code: 100 waiting, 101 started, 103 connected, 104
 * progress, 105 completed, 106 paused, 107 canceled, 108 failed. Any extra data travels on the
 * same DownloadStatus.
 */
package com.huawei.honorcircle.downloader.core;

import com.huawei.honorcircle.downloader.CallBack;
import com.huawei.honorcircle.downloader.DownloadException;
import com.huawei.honorcircle.downloader.arch.DownloadResponse;
import com.huawei.honorcircle.downloader.arch.DownloadStatus;
import com.huawei.honorcircle.downloader.arch.DownloadStatusDelivery;

/**
 * Turns each event of a download into a DownloadStatus for its CallBack and posts it.
 */
public class DownloadResponseImpl implements DownloadResponse {
    private final DownloadStatusDelivery mDelivery;
    private final CallBack mCallBack;

    public DownloadResponseImpl(DownloadStatusDelivery delivery, CallBack callBack) {
        this.mDelivery = delivery;
        this.mCallBack = callBack;
    }

    /**
     * Each event gets a new object, so a status already posted is never changed by a later event.
     * The callback is attached to each status so the delivery knows whom to tell.
     */
    private DownloadStatus status(int code) {
        DownloadStatus status = new DownloadStatus();
        status.setStatus(code);
        status.setCallBack(mCallBack);
        return status;
    }

    @Override
    public void onWaited() {
        mDelivery.post(status(100));
    }

    @Override
    public void onStarted() {
        mDelivery.post(status(101));
    }

    @Override
    public void onConnected(boolean isAcceptRange) {
        DownloadStatus status = status(103);
        status.setAcceptRanges(isAcceptRange);
        mDelivery.post(status);
    }

    /**
     * The callback sees the same code for a connect failure and a download failure; only the
     * exception carries the difference.
     */
    @Override
    public void onConnectFailed(DownloadException e) {
        DownloadStatus status = status(108);
        status.setException(e);
        mDelivery.post(status);
    }

    /**
     * DownloaderImpl has already worked out the percent; this method only copies it.
     */
    @Override
    public void onDownloadProgress(long finished, long length, int percent) {
        DownloadStatus status = status(104);
        status.setFinished(finished);
        status.setLength(length);
        status.setPercent(percent);
        mDelivery.post(status);
    }

    @Override
    public void onDownloadPaused() {
        mDelivery.post(status(106));
    }

    @Override
    public void onDownloadCanceled() {
        mDelivery.post(status(107));
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        DownloadStatus status = status(108);
        status.setException(e);
        mDelivery.post(status);
    }

    @Override
    public void onDownloadCompleted() {
        mDelivery.post(status(105));
    }
}
