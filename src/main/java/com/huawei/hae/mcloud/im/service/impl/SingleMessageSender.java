/*
 * Sends one-to-one chat messages over XMPP as a single shared instance. sendMessage validates the
 * message and then takes one of two routes. Chat-state text messages are built here and handed
 * straight to the single-chat XMPP sender. All other messages go through the superclass send path.
 * The superclass is given the single-chat database manager, the XMPP sender and the chat message
 * type through the overridden getters.
 */
package com.huawei.hae.mcloud.im.service.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.service.xmpp.XmppUtils;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.SingleMessageXmppSender;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

/**
 * 点单聊发送消息
 */
public class SingleMessageSender extends AbstractMessageSender {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static SingleMessageSender instance = new SingleMessageSender();

	public static SingleMessageSender getInstance() {
		return instance;
	}

	@Override
	public boolean sendMessage(AbstractDisplayMessage displayMessage) {
		// Any exception, including one from validation or from building the message, makes the
		// method return false rather than propagate.
		try {
			XmppUtils.validMessage(displayMessage);
			if (displayMessage instanceof TextMessage && ((TextMessage) displayMessage).isChatStateMessage()) {// 状态消息
				// Chat-state messages skip the superclass path and go directly to the XMPP sender,
				// carrying the extension that buildMessage adds.
				return getXmppMessageSender().senderMessage(buildMessage(displayMessage));
			} else {
				// 各种消息发送删除content_type属性
				Message message = buildMessage(displayMessage);
				message.deleteProperty("content_type");
				message.removeBody("");
				message.addExtension(new ChatStateExtension(ChatState.active));
				// Non-state messages are sent by passing the original display message to the
				// superclass.
				return super.sendMessage(displayMessage);
			}
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected AbstractMessageDBManager getMessageDBManager() {
		// Looked up on every call with the current login user, so the manager follows whichever
		// user is logged in at send time.
		return SingleMessageDBManager.getInstance(getContext(), IMServiceApplicationHolder.getInstance().getLoginUser());
	}

	@Override
	protected IXmppMessageSender getXmppMessageSender() {
		return SingleMessageXmppSender.getInstance();
	}

	@Override
	Message buildMessage(AbstractDisplayMessage displayMessage) {
		// Starts from the superclass message and adds only the chat-state extension.
		Message message = super.buildMessage(displayMessage);
		final SingleMessage singleMessage = (SingleMessage) displayMessage.getMessage();
		if (singleMessage.isActive() && displayMessage instanceof TextMessage && ((TextMessage) displayMessage).isChatStateMessage()) {
			// ChatState.valueOf needs the state string to match an enum constant name exactly. Any
			// other string throws IllegalArgumentException, which sendMessage catches and turns
			// into false.
			ChatState chatState = ChatState.valueOf(singleMessage.getChatState().getState());
			message.addExtension(new ChatStateExtension(chatState));
		}
		return message;
	}

	@Override
	protected Message.Type getMessageType() {
		return Message.Type.chat;
	}
}
