/*
 * Reports a network check of whether a room exists, or that the request failed.
 */
package com.huawei.hae.mcloud.im.sdk.facade;

public interface IRoomOnlineExistCallback {
    /**
     * 获取网络接口成功回调Room是否存在
     */
    void onNetSuccessResult(boolean roomIsExist);

    /**
     * 获取网络接口失败回调，返回结果是网络错误
     */
    void onNetFailResult();
}
