/*
 * Handles packets that carry an XEP-0085 chat-state element (active, composing, paused, inactive
 * or gone). A packet that also has a body goes through the full inherited IMMessageProcessor path,
 * which includes storing. A bare state packet is only parsed with the inherited parser and routed
 * to clients, and nothing is stored.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 正在输入处理器
 * 
 */
public class ChatstatesMessageProcessor extends IMMessageProcessor {
	private static final String TAG = ChatstatesMessageProcessor.class
			.getSimpleName();

	@Override
	public void process(Message message) {

		if (message.getBody() != null) { // 正在输入包里面携带的是对方发送的消息
			super.process(message);
		} else {
			LoginAuth loginAuth = IMServiceApplicationHolder.getInstance()
					.getCurrentLoginAuth();
			AbstractMessage abstractsMessage = this.messageParserProcessor
					.parse(message, loginAuth);
			LogTools.getInstance().d(TAG,
					"a chatstatemessage is comming here ");
			// A null parse result means the parser produced no message for this packet, so nothing
			// is routed.
			if (abstractsMessage == null) {
				return;
			}
			IMRouterFactory.getInstance().getRouter()
					.routeReceivedMessage(EntityMessageConvertUtil
							.convert(abstractsMessage));
		}
	}

	/** 对应的正在输入包的名字空间 **/
	public static final String CHATSTATESNAMESPACE = "http://jabber.org/protocol/chatstates";

	/**
	 * Returns true on the first of the five element names found under the chat-state namespace,
	 * and false when none is present.
	 */
	public static boolean isChatstates(Message mess) {
		boolean flag = false;
		for (String elementname : ELEMENTS_NAME) {
			PacketExtension ext = mess.getExtension(elementname,
					CHATSTATESNAMESPACE);
			if (ext != null) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private static final String[] ELEMENTS_NAME = { "active", "composing",
			"paused", "inactive", "gone" };

	@Override
	public boolean accept(Message message, ContentType type) {
		return isChatstates(message);
	}
}
