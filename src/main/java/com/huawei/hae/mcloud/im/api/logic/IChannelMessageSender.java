package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

/**
 * Implementations return true only when the channel message was sent.
 */
public interface IChannelMessageSender {
	
    /**
     * Send a channel message
     * 
     * @param channelMessage
     * @return
     */
    boolean sendMessage(ChannelMessage channelMessage);
}
