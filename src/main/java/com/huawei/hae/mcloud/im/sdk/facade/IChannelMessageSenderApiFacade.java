package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

/**
 * Api接口层，发送IHelp消息
 */
public interface IChannelMessageSenderApiFacade {


    /**
     * 发送IHelp消息
     */
    boolean sendChannelMessage(ChannelMessage channelMessage);
}
