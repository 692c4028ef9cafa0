/*
 * Sends a channel message to the IM service through a single shared proxy: sendMessage passes the
 * message to the shared service client as a synchronous call, named by the target
 * "ChannelMessageSender" and the method "sendMessage", then logs the reply and turns it into a
 * plain boolean.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.IChannelMessageSender;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

public class ChannelMessageSenderProxy implements IChannelMessageSender {

	/**
	 * Created eagerly when the class loads, and handed out by getInstance.
	 */
	private static IChannelMessageSender instance = new ChannelMessageSenderProxy();

	private ChannelMessageSenderProxy() {
	}

	public static IChannelMessageSender getInstance() {
		return instance;
	}

	/**
	 * 发送消息
	 */
	@Override
	public boolean sendMessage(ChannelMessage message) {
		IIMServiceClient client = MCloudIMServiceClient.getInstance();
		Boolean obj = (Boolean) client.requestResultSyncObject("ChannelMessageSender", "sendMessage",
		        new Object[] { message });
		LogTools.getInstance().d("ChannelMessageSender", "sendMessage==  " + obj);

		// A null reply counts as failure, which also keeps the cast Boolean from being unboxed
		// while it is null.
		return obj != null && obj;
	}

}
