package com.huawei.honorcircle.downloader;

/**
 *下载的对应状态回调
 */
public interface CallBack {

   /**
    *在线程请求网络失败回调
    */
    void onFailed(DownloadException exception);

   /**
    *连接正常返回数据后的回调
    *
    * @param total 总大小
    * @param isAccessPartialContent 是否进行多线程
    */
   void onConnected(long total, boolean isAccessPartialContent);

   /**
    *准备下载的回调
    */
    void onStarted();

   /**
    *已经开始正在下载中的回调,可以更新进度UI
    *
    * @param finished 已进行的大小
    * @param total 总大小
    * @param progress 百分比
    */
   void onProgress(long finished, long total, int progress);

   /**
    *下载完成的回调
    */
    void onCompleted();

   /**
    *下载暂停的回调
    */
    void onDownloadPaused();

   /**
    *下载取消的回调
    */
    void onDownloadCanceled();

   /**
    *已经获取到信号量，准备开始下载的回调，可以在这里更改状态，比如没有网的时候，红色‘！’
    */
    void onWaited();
}
