/*
 * Claims normal-type packets whose from address starts with "pubsub." and leaves them untouched,
 * since process has an empty body.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import org.jivesoftware.smack.packet.Message;

/**
 * pubsub的chat类型消息处理器.
 */
public class PubsubChatProcessor implements IMessageProcessor {

    @Override
    public void process(Message message) {

    }

    @Override
    public boolean accept(Message message, ContentType type) {
        // The prefix test is on the whole from string, so "pubsub.example" matches but
        // "x.pubsub.example" does not.
        return Message.Type.normal.equals(message.getType())
                        && message.getFrom().startsWith("pubsub.");
    }
}
