/*
 * Contract for fetching a conversation's video link and handing it as a String to an
 * IRefreshViewListener.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

/**
 * 获取视频链接的入口
 *
 */
public interface IVideoEngine {
    public static final String TAG = IVideoEngine.class.getSimpleName();

    void getVideoLinkFromNet(final String conversationId, IRefreshViewListener<String> imageLoadView);
}
