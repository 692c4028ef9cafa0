package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

/**
 * Extends Runnable, so a sender can also be run on a thread.
 */
public interface IMessageSender extends Runnable {

	/**
	 * A typical send message method
	 * @param message
	 * @return true send success ; false send fail
	 */
	public boolean sendMessage(AbstractDisplayMessage message);
}
