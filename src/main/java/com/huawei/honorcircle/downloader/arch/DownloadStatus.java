/*
 * Mutable value object that DownloadResponseImpl fills for one event and posts to the
 * DownloadStatusDelivery. Fields an event does not use keep their defaults.
 */
package com.huawei.honorcircle.downloader.arch;

import com.huawei.honorcircle.downloader.CallBack;

/**
 * One status change of a download (codes 100 waiting to 108 failed, as DownloadStatusDeliveryImpl
 * reads them) with what its callback is told.
 */
public class DownloadStatus {
    private int status;
    /**
     * The callback of the download this event belongs to, which lets one delivery serve every
     * download.
     */
    private CallBack callBack;
    /**
     * Set, together with finished and percent, only for 104 (progress); every other status leaves
     * all three at 0.
     */
    private long length;
    /**
     * Set only for 103 (connected).
     */
    private boolean acceptRanges;
    private long finished;
    private int percent;
    /**
     * Set only for 108 (connect or download failed); it is null otherwise.
     */
    private Exception exception;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public boolean isAcceptRanges() {
        return acceptRanges;
    }

    public void setAcceptRanges(boolean acceptRanges) {
        this.acceptRanges = acceptRanges;
    }

    public long getFinished() {
        return finished;
    }

    public void setFinished(long finished) {
        this.finished = finished;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
