/*
 * Contract for IQ handlers; PacketReceiver calls process on every registered one without
 * consulting accept.
 */
package com.huawei.hae.mcloud.im.xmpp.receiver;

import org.jivesoftware.smack.packet.IQ;

public interface IIQProcessor {

	/**是否接收这类报文*/
	public boolean accept(IQ iq);

	/** 处理IQ类型报文 */
	public void process(IQ iq);

}
