/*
 * Static helpers that turn a talker into its chat type and use that type to pick a message
 * database or find a matching chat model. Contact maps to SINGLE, Pubsub to PUBSUB and Room to
 * ROOM. The chat type then selects a DB manager in getLastMessageTime and selects the identity
 * fields compared in getOperateChatModel.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.List;
import java.util.Locale;

public class CommonUtil {

	/**
	 * According to talker to determine the chat type
	 * 
	 * @param talker
	 * @return return chat type or null
	 */
	public static ChatType getChatType(AbstractTalker talker) {
		// Any other talker type, and a null talker, give null.
		if (talker instanceof Contact) {
			return ChatType.SINGLE;
		} else if (talker instanceof Pubsub) {
			return ChatType.PUBSUB;
		}
		if (talker instanceof Room) {
			return ChatType.ROOM;
		}
		return null;
	}

	/**
	 * 获取消息表中的指定conversationId中最后一条信息的时间<br>
	 * 注：用户不用调用此方法
	 */
	public static long getLastMessageTime(int conversationId, ChatType chatType) {
		// Stays 0 when the chat type matches none of the three cases.
		long time = 0;
		switch (chatType) {
		case SINGLE:
			time = SingleMessageDBManager.getInstance(null, null).queryLastMessageSendTimeByConversationId(conversationId);
			break;
		case ROOM:
			time = RoomMessageDBManager.getInstance(null, null).queryLastMessageSendTimeByConversationId(conversationId);
			break;
		case PUBSUB:
			time = PubsubMessageDBManager.getInstance(null, null).queryLastMessageSendTimeByConversationId(conversationId);
			break;
		default:
			break;
		}
		return time;

	}

	public static boolean isZh(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Checks only the language code; "zh" matches whatever the region is.
		if (language.endsWith("zh")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get the User Chat Object
	 */
	public static ChatModel getOperateChatModel(AbstractTalker talker,
			List<ChatModel> mChatModels) {
		// Stays null when no chat model matches.
		ChatModel operateChatModel = null;
		ChatType chatType = getChatType(talker);
		// Every model is checked; break only leaves the switch, so when several models match, the
		// last one in the list is returned.
		for (ChatModel chatModel : mChatModels) {
			// Models of a different chat type are skipped before any cast, so the casts below only
			// see matching talker classes.
			if (chatType == chatModel.getConversation().getChatType()) {
				switch (chatType) {
				case SINGLE:
					Contact mContact = (Contact) chatModel
							.getAbstractTalker();
					Contact mCurrentContact = (Contact) talker;
					// Contacts match on account, ignoring case.
					if (mContact.getW3account().equalsIgnoreCase(mCurrentContact.getW3account())) {
						operateChatModel = chatModel;
					}
					break;
				case ROOM:
					Room mRoom = (Room) chatModel.getAbstractTalker();
					Room mCurrentRoom = (Room) talker;
					// Rooms need the same name ignoring case and the same service name with exact
					// case.
					if (mRoom.getRoomName().equalsIgnoreCase(mCurrentRoom.getRoomName()) && mRoom.getServiceName().equals(mCurrentRoom.getServiceName())) {
						operateChatModel = chatModel;
					}
					break;
				case PUBSUB:
					Pubsub mPubsub = (Pubsub) chatModel.getAbstractTalker();
					Pubsub mCurrentPubsub = (Pubsub) talker;
					// Pubsub nodes match on node id, ignoring case.
					if (mPubsub.getNodeId().equalsIgnoreCase(mCurrentPubsub.getNodeId())) {
						operateChatModel = chatModel;
					}
					break;
				default:
					break;
				}
			}

		}

		return operateChatModel;
	}
}
