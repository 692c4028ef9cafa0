/*
 * Contract for strategies that send one XMPP message and report whether it went out.
 */
package com.huawei.hae.mcloud.im.service.xmpp.sender;

import org.jivesoftware.smack.packet.Message;

/**
 * 发送消息策略接口
 */
public interface IXmppMessageSender {

    String TAG = IXmppMessageSender.class.getSimpleName();

    /**
     * 发送消息
     */
    public boolean senderMessage(Message message);
}
