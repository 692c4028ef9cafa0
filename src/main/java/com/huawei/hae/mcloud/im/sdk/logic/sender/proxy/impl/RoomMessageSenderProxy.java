/*
 * Enum singleton that sends room messages by making a synchronous call on the shared service
 * client, named by the target "RoomMessageSender" and the method "sendMessage". It logs the reply
 * and turns it into a boolean; run does nothing.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.IMessageSender;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

/**
 * 默认的消息发送器实现类。
 *
 */
public enum RoomMessageSenderProxy implements IMessageSender {
	INSTANCE;

	@Override
	public void run() {

	}

	@Override
	public boolean sendMessage(AbstractDisplayMessage message) {
		IIMServiceClient client = MCloudIMServiceClient.getInstance();
		Boolean b = (Boolean) client.requestResultSyncObject("RoomMessageSender", "sendMessage",
		        new Object[]{message});
		LogTools.getInstance().d("RoomMessageSender", "sendMessage==  " + b);

		// A null reply gives false; booleanValue is called only on a non-null reply.
		return b != null && b.booleanValue();
	}
}
