/*
 * Contract for message handlers; PacketReceiver hands each typed message to the first registered
 * handler whose accept returns true.
 */
package com.huawei.hae.mcloud.im.xmpp.receiver;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;

import org.jivesoftware.smack.packet.Message;

public interface IMessageProcessor {

	/**是否接收这类报文*/
	public boolean accept(Message message, ContentType type);

	/** 处理message类型报文 */
	public void process(Message msg);

}
