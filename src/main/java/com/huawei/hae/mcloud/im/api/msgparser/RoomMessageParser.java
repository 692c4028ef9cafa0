/*
 * Specialises the base parser for group chat packets, whose from address has the form
 * room@service/sender. The room part and the service subdomain identify the conversation, and the
 * resource part names the sender. After the base fields are set, parse adds sender display names,
 * mention data and the service name.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.message.AbstractSingleAndRoomMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.jivesoftware.smack.packet.Message;

public class RoomMessageParser extends AbstractMessageParser {

	public RoomMessageParser(Message serverMsg, IServerChatModelManager chatMsgManager, LoginAuth loginAuth) {
		super(serverMsg, chatMsgManager, loginAuth);
	}

	@Override
	public RoomMessage parse() {

		RoomMessage roomMessage = (RoomMessage) super.parse();
		roomMessage.setNameZh(getProperty("sender.nameCn"));
		roomMessage.setNameEn(getProperty("sender.name"));
		// When mention data is present, the readable text stays in body and the raw body holds the
		// callMembers property instead of the packet body.
		if(!TextUtils.isEmpty(getProperty("callMembers"))){
			roomMessage.setBody(serverMsg.getBody());
			roomMessage.setRawBody(getProperty("callMembers"));//缓存Mentions信息
		}
		roomMessage.setServiceName(getServiceName());

		return roomMessage;
	}

	@Override
	protected String getSenderJid() {
		return getSenderJidAndResource().split("/")[1];
	}

	@Override
	protected String getResource() {
		// Room packets name the sending app in sender.appName; without it the default "mim" is
		// used.
		String appName = getProperty("sender.appName");
		return TextUtils.isEmpty(appName) ? super.getResource() : appName;
	}

	@Override
	protected String getSenderW3account() {
		return serverMsg.getFrom().split("/")[1].toLowerCase();
	}

	@Override
	protected int getConversationId(String... params) {

		// Keyed by room name and service subdomain, so rooms with the same name on different
		// services stay separate conversations.
		return chatMsgManager.getConversationId(ChatType.ROOM, getRoomName(),getServiceName());
	}

	private String getServiceName() {
		return XmppCommonUtils.getGroupSubdomain(getSenderJidAndResource());
	}

	private String getRoomName() {
		return XmppCommonUtils.getRoomIdFromJID(getSenderJidAndResource());
	}

	@Override
	protected AbstractSingleAndRoomMessage getMessage() {
		return new RoomMessage();
	}
}
