/*
 * Control surface for one download job: start, pause, cancel or queue it, ask whether it runs,
 * read its thread tag and release it; the nested listener reports destruction by key.
 */
package com.huawei.honorcircle.downloader.arch;

public interface Downloader {
    interface OnDownloaderDestroyedListener {
        void onDestroyed(String key, Downloader downloader);
    }

    /**
     * 开始下载
     */
    void start();

    /**
     * 暂停下载
     */
    void pause();

    /**
     * 取消下载
     */
    void cancel();

    /**
     * 等待下载
     */
    void waitLoad();

    /**
     * 是否下载中
     */
    boolean isRunning();

    /**
     * 获取异步下载线程的tag
     */
    String getTag();

    /**
     * 释放资源
     */
    void onDestroy();
}
