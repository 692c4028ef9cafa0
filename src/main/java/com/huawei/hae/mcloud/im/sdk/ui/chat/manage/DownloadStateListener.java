package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

/**
 * Description: 图片，语音，文件下载状态监听器
 */
public interface DownloadStateListener {
    /**
     * 下载前回调
     */
    void onPreDownload();

    /**
     * 下载成功回调
     * @param savePath 下载文件路径
     */
    void onDownloadSuccess(String savePath);

    /**
     * 下载失败回调
     */
    void onDownloadFailed();
}
