package com.huawei.hae.mcloud.im.api.message;

import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

/**
 * The two sendReceiverMessage overloads take unrelated types, a display wrapper and a raw entity.
 * The argument's static type selects which one runs.
 */
public interface IXmppCallback {

    /**
     * 发送推送消息到各个端的接口
     *
     * @param title
     * @param content
     */
    void sendPushMessage(String title, String content);

    /**
     * 单聊和群聊类型消息的回调接口
     *
     * @param message
     */
    void sendReceiverMessage(AbstractDisplayMessage message);

    /**
     * 自定义的子类消息靠上层去继承AbstractDisplayMessage
     *
     * @param message
     */
    void sendReceiverMessage(AbstractMessage message);

    /**
     * 发送订阅消息回调
     *
     * @param message
     */
    void sendChannelMessage(ChannelMessage message);

    /**
     * 回调的事件
     *
     * @param msg
     */
    void sendEvent(IMEvent msg);
}
