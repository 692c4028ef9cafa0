package com.huawei.hae.mcloud.im.sdk.facade;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

/**
 * Api接口层，消息操作相关接口
 */
public interface IMessageHandleApiFacade {

    /**
     * 删除消息
     */
    void deleteMsg(AbstractDisplayMessage message);

    /**
     * 拷贝操作
     * @param content 拷贝的内容
     */
    void copy(String content, Context context);

    /**
     * 重发消息
     * @param context
     * @param message
     */
    boolean reSendMsg(Context context,AbstractDisplayMessage message);
}
