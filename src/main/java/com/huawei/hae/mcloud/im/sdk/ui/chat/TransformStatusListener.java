package com.huawei.hae.mcloud.im.sdk.ui.chat;

/**
 * @desc 图片进入和退出过程状态监听
 */

public interface TransformStatusListener {

    /**
     * 进入动画完成后回调
     *
     */
    void onTransformEnterComplete();

    /**
     * 退出动画完成后回调
     *
     */
    void onTransformExitComplete();
}
