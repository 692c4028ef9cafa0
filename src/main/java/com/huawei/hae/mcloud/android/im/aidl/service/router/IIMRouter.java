package com.huawei.hae.mcloud.android.im.aidl.service.router;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.IXmppCallback;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

/**
 * IMRouter接口
 * 
 */
public interface IIMRouter {
    /**
     * 设置xmpp模块的callback
     * @param callback
     */
    void setSendCallbackMessage(IXmppCallback callback);

    /**
     * 显示消息路由接口
     * @param displayMessage
     */
    void routeReceivedMessage(AbstractDisplayMessage displayMessage);

    /**
     * 数据路由接口
     * @param message
     */
    void routeReceivedMessage(AbstractMessage message);

    /**
     * 频道消息路由接口
     * @param message
     */
    void routeChannelMessage(ChannelMessage message);
}
