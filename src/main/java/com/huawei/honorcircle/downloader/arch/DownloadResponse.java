/*
 * Lifecycle callbacks for one download: waiting, start, connection result with range support,
 * progress as finished bytes, total length and percent, then pause, cancel, failure or completion.
 */
package com.huawei.honorcircle.downloader.arch;

import com.huawei.honorcircle.downloader.DownloadException;

public interface DownloadResponse {
    void onWaited();

    void onStarted();

    void onConnected(boolean isAcceptRange);

    void onConnectFailed(DownloadException e);

    void onDownloadProgress(long finished, long length, int percent);

    void onDownloadPaused();

    void onDownloadCanceled();

    void onDownloadFailed(DownloadException e);

    void onDownloadCompleted();
}
