/*
 * Single entry point that sends an incoming Smack message to the parser for its type, then hands
 * the result to ContentParserManager for content-specific parsing. A lazily created singleton
 * holds the chat model manager that every parser is given.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.ContentParserManager;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.jivesoftware.smack.packet.Message;

public class MessageParserProcessor {

	private IServerChatModelManager chatMsgManager;

	private ContentParserManager contentParserManager;

	private static volatile MessageParserProcessor ourInstance;

	private MessageParserProcessor(IServerChatModelManager chatMsgManager) {
		this.chatMsgManager = chatMsgManager;
		this.contentParserManager = ContentParserManager.getInstance();
	}

	/**
	 * Double-checked locking on the volatile field creates the instance once. The manager passed
	 * on the first call is kept, and the arguments of later calls are ignored.
	 */
	public static MessageParserProcessor getInstance(
			IServerChatModelManager chatMsgManager) {
		if (ourInstance == null) {
			synchronized (MessageParserProcessor.class) {
				if (ourInstance == null) {
					ourInstance = new MessageParserProcessor(chatMsgManager);
				}

			}
		}
		return ourInstance;
	}

	public AbstractMessage parse(Message serverMessage, LoginAuth loginAuth) {
		AbstractMessage abstractMessage;

		// chat and groupchat packets get the single and room parsers; every other type, such as
		// normal or headline, is treated as a pubsub event.
		switch (serverMessage.getType()) {
		case chat:
			AbstractMessageParser singleMessageParser = new SingleMessageParser(
					serverMessage, chatMsgManager, loginAuth);
			abstractMessage = singleMessageParser.parse();
			break;
		case groupchat:
			AbstractMessageParser roomMessageParser = new RoomMessageParser(
					serverMessage, chatMsgManager, loginAuth);
			abstractMessage = roomMessageParser.parse();
			break;
		default:
			PubsubMessageParser pubsubMessageParser = new PubsubMessageParser(
					serverMessage, chatMsgManager);
			abstractMessage = pubsubMessageParser.parse();
			break;
		}

		// A missing message, or one whose content type could not be resolved, yields null and
		// never reaches the content parsers.
		return abstractMessage == null || abstractMessage.getContentType() == null ? null :
				contentParserManager.parseContent(abstractMessage, loginAuth);
	}
}
