/*
 * Notified by a client sender once a send attempt has set the message's send state.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public interface IMessageSendCallback {
	public void doAfterMsgSend(AbstractDisplayMessage displayMsg);
}
