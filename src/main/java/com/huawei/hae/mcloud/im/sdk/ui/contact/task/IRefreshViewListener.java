package com.huawei.hae.mcloud.im.sdk.ui.contact.task;

/**
 * 刷新UI监听
 *
 * @param <Result>
 */
public interface IRefreshViewListener<Result> {

    /**
     * 刷新
     *
     * @param result
     */
    void onRefresh(Result result);

    /**
     * 通知错误
     *
     * @param errorCode errorCode
     * @param errorInfo errorInfo
     */
    void onError(String errorCode, String errorInfo);

}
