/*
 * Forwards routed IM messages to a single IXmppCallback: both received-message overloads go to
 * sendReceiverMessage, and channel messages go to sendChannelMessage. setSendCallbackMessage must
 * run first, because every route call dereferences the field.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.router.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.router.IIMRouter;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.IXmppCallback;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;

public final class IMRouter implements IIMRouter {
	
	/**
	 * Starts null and is replaced on each set call, so only the latest callback receives messages.
	 */
	private IXmppCallback sendCallbackMessage;

	@Override
	public void routeReceivedMessage(AbstractDisplayMessage message) {
		sendCallbackMessage.sendReceiverMessage(message);
	}

	@Override
	public void routeReceivedMessage(AbstractMessage message) {
		sendCallbackMessage.sendReceiverMessage(message);
	}
	
	
	@Override
	public void routeChannelMessage(ChannelMessage message) {
		sendCallbackMessage.sendChannelMessage(message);
	}

	@Override
	public void setSendCallbackMessage(IXmppCallback sendCallbackMessage) {
		this.sendCallbackMessage = sendCallbackMessage;
	}

	
}
