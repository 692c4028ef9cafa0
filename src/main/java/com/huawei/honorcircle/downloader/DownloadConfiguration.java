package com.huawei.honorcircle.downloader;

/**
 * Settings of DownloadManager: maxThreadNum downloads run at once (the rest wait), threadNum
 * threads per download.
 */
public class DownloadConfiguration {
    private int maxThreadNum = 3;
    private int threadNum = 1;

    public void setMaxThreadNum(int maxThreadNum) {
        this.maxThreadNum = maxThreadNum;
    }

    public int getMaxThreadNum() {
        return maxThreadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    public int getThreadNum() {
        return threadNum;
    }
}
