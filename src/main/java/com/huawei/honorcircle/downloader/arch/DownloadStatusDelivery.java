/*
 * Single hook that hands a DownloadStatus to whatever delivers it to its callback.
 */
package com.huawei.honorcircle.downloader.arch;

public interface DownloadStatusDelivery {
    void post(DownloadStatus downloadStatus);
}
