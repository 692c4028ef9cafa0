package com.huawei.hae.mcloud.im.sdk.facade;

/**
 * 业务关联的回调处理
 */
public interface IResultCallback {
    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 失败回调
     * @param errorMsg
     */
    void onFailed(String errorMsg);
}
