/*
 * Static helpers for the chat-list manager: they build per-conversation keys and descriptions,
 * load every stored chat of the current login user, filter chats by service name, route chat
 * models to client apps through CallbackManager, and find or create the talkers and conversations
 * behind a chat. Most methods take a varargs accountAndServiceName whose first element is the
 * account, node id or room name; a ROOM chat also needs its service name as the second element.
 * Talker and conversation lookups share the key fields used by getAccountByConversation and
 * getKey.
 */
package com.huawei.hae.mcloud.im.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubChatDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomChatDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleChatDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.ContactRequestEvent;
import com.huawei.hae.mcloud.im.api.event.PubsubRequestEvent;
import com.huawei.hae.mcloud.im.api.event.RoomInfoRequestEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表工具函数类<br>
 * 主要是减少ServerChatModelManager中的代码的复杂行，提高代码的可读性<br>
 * 将所有的方法写成静态，原因是，里面的操作都是一些独立的方法，解耦的比较清楚，<br>
 * 另外是，要求方法简介，不需要外部的参数来，提供外部帮助，比如，chatModels<br>
 */
abstract class ServerChatModelManagerHelper {
	/**
	 * Uses the manager's tag, so the helper's log lines appear under the same tag as
	 * ServerChatModelManager.
	 */
	private static final String TAG = "ServerChatModelManager";

	/**
	 * 获取一个会话的描述信息<br>
	 * 
	 * @param chatType
	 * @param accountAndServiceName
	 * @return 会话描述的String
	 */
	static String getConversationInfo(ChatType chatType, String... accountAndServiceName) {
		// The chat type name comes first, then the first argument; only ROOM appends the second
		// one. For example ROOM with "dev" and "svc" gives "ROOM   dev   svc". An empty argument
		// array throws ArrayIndexOutOfBoundsException.
		StringBuilder stringBuilder = new StringBuilder(chatType.name());
		stringBuilder.append("   ");
		stringBuilder.append(accountAndServiceName[0]);
		if (chatType == ChatType.ROOM) {
			stringBuilder.append("   ");
			stringBuilder.append(accountAndServiceName[1]);
		}
		return stringBuilder.toString();
	}

	/**
	 * 获取对应会话的标识（缓存中的key值）<br>
	 * 
	 * @param conversation
	 * @return 返回一个conversation的标识-----缓存中对应的key
	 */
	static String getAccountByConversation(Conversation conversation) {
		ChatType chatType = conversation.getChatType();
		String key = null;
		// A chat type without a case here returns a null key.
		switch (chatType) {
		case SINGLE:
			key = conversation.getW3account();
			break;
		case PUBSUB:
			key = conversation.getNodeId();
			break;
		case ROOM:
			// Joins room name and service name with no separator, the same form getKey builds from
			// two arguments. For example "team" and "svc" give "teamsvc".
			key = conversation.getRoomName() + conversation.getServiceName();
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * 从数据库中查询所有的ChatModel，不包含任何的标记和筛选<br>
	 * 这个方法，因为不知道，会不会被经常性的调用到（除非连续使用服务？？？），所以预先不设置缓存机制<br>
	 * 
	 * @return 返回所有的ChatModel包含消息、会话、对话者的所有信息
	 */
	static List<ChatModel> queryChatModelsFromDB() {
		Context context = IMServiceApplicationHolder.getInstance().getApplicationContext();
		String currentUser = IMServiceApplicationHolder.getInstance().getLoginUser();
		LogTools.getInstance().d(TAG, "queryChatModelsFromDB  当前用户的账号  " + currentUser);

		// Each call queries the three DB managers again for the current login user. The result
		// lists single chats first, then room chats, then pubsub chats, with no merging or
		// deduplication.
		List<ChatModel> results = new ArrayList<ChatModel>();
		List<ChatModel> singleChatModels = new SingleChatDBManager(context, currentUser).queryAll();
		LogTools.getInstance().d(TAG, "单聊的数量    " + singleChatModels.size());

		List<ChatModel> roomChatModels = new RoomChatDBManager(context, currentUser).queryAll();
		LogTools.getInstance().d(TAG, "群聊的数量    " + roomChatModels.size());

		List<ChatModel> pubsubChatModels = new PubsubChatDBManager(context, currentUser).queryAll();
		LogTools.getInstance().d(TAG, "公众号聊天的数量    " + pubsubChatModels.size());

		results.addAll(singleChatModels);
		results.addAll(roomChatModels);
		results.addAll(pubsubChatModels);

		return results;
	}

	/**
	 * 获取key值<br>
	 * 
	 * @param accountAndServiceName
	 * @return
	 */
	static String getKey(String... accountAndServiceName) {
		String key;
		// Only exactly two arguments are joined; one argument, or three or more, uses the first
		// alone. An empty array throws.
		if (accountAndServiceName.length == 2) {
			key = accountAndServiceName[0] + accountAndServiceName[1];
		} else {
			key = accountAndServiceName[0];
		}
		return key;
	}

	/**
	 * 向SDK发送ChatModel，使用回调机制进行处理<br>
	 * 
	 * @param msg
	 * @param model
	 */
	static void sendChatModelToSDK(AbstractMessage msg, ChatModel model) {
		// A room message whose service name is not "conference", including a null service name,
		// goes only to the app package that CallbackManager takes from that message. Any other
		// message, conference rooms included, goes to the app of the current activity.
		if (msg instanceof RoomMessage && !"conference".equals(((RoomMessage) msg).getServiceName())) {
			String packageName = CallbackManager.getInstance().getAppPackageNameFromMessage((RoomMessage) msg);
			CallbackManager.getInstance().sendCallbackToSpecialPackage(packageName, model);
		} else {
			// 发送chatModel
			CallbackManager.getInstance().sendCallbackToCurrentActivityApp(model);
		}
	}

	/**
	 * 根据服务名，筛选ChatModelList，只获取包含serviceName中的对象<br>
	 * chatModels 一定不能动态上变化，会话一定不能放在这个地方上（因为不止一个地方调用）<br>
	 * 
	 * @param chatModels
	 * @param serviceName
	 * @return 筛选以后的chatModelList，返回新的List---不是传递进来的List
	 */
	static List<ChatModel> filterChatModelByServiceName(List<ChatModel> chatModels, String serviceName) {
		List<ChatModel> chatModelList = new ArrayList<ChatModel>();
		for (ChatModel model : chatModels) {
			// A model whose conversation has a null or empty service name is always kept. Any
			// other model is kept when serviceName contains that name as a substring, so
			// "chat,conf" keeps models of "conf". The input list is not changed; matches go into a
			// new list.
			if (TextUtils.isEmpty(model.getConversation().getServiceName()) || serviceName.contains(model.getConversation().getServiceName())) {
				chatModelList.add(model);
			}
		}
		return chatModelList;
	}

	/**
	 * 根据会话的类型，获取对话者<br>
	 * 
	 * @param conversation
	 * 
	 * @return 返回一个单独的对话者
	 */
	static AbstractTalker getChatTalkerByConversation(Conversation conversation) {
		AbstractTalker talker = null;
		ChatType chatType = conversation.getChatType();
		// Delegates to getAbstractTalker, so a talker not yet stored is created and its details
		// requested, rather than null being returned.
		switch (chatType) {
		case SINGLE:
			talker = getAbstractTalker(ChatType.SINGLE, conversation.getW3account());
			break;
		case PUBSUB:
			talker = getAbstractTalker(ChatType.PUBSUB, conversation.getNodeId());
			break;
		case ROOM:
			talker = getAbstractTalker(ChatType.ROOM, conversation.getRoomName(), conversation.getServiceName());
			break;
		default:
			break;
		}
		return talker;
	}

	/**
	 * 创建会话--并插入到数据库之中<br>
	 * 
	 * @param chatType
	 * @param accountAndServiceName
	 * @return 返回是否吧创建成功
	 */
	static boolean createConversation(ChatType chatType, String... accountAndServiceName) {
		Context context = IMServiceApplicationHolder.getInstance().getApplicationContext();
		ConversationDBManager conversationDBManager = ConversationDBManager.getInstance(context);

		// Sets the same fields that getAccountByConversation reads, so the stored conversation
		// maps back to the key built from these arguments. The result is whatever the insert
		// reports.
		Conversation conversation = new Conversation();
		conversation.setChatType(chatType);
		switch (chatType) {
		case SINGLE:
			conversation.setW3account(accountAndServiceName[0]);
			break;
		case PUBSUB:
			conversation.setNodeId(accountAndServiceName[0]);
			break;
		case ROOM:
			conversation.setRoomName(accountAndServiceName[0]);
			conversation.setServiceName(accountAndServiceName[1]);
			break;
		default:
			break;
		}
		return conversationDBManager.insert(conversation);
	}

	/**
	 * 根据聊天的情况获取一个聊天表中的对话者<br>
	 * 
	 * @param accountAndServiceName  添加默认值的不包含账户信息的不能使用  参数一定不能使用错误，否则进行异常报错
	 * @return     返回的AbstractTalker 的class 只能是这三种，Contact,Pubsub,Room
	 */
	static AbstractTalker getAbstractTalker(ChatType chatType, String... accountAndServiceName) {
		Context context = IMServiceApplicationHolder.getInstance().getApplicationContext();
		AbstractTalker abstractTalker = null;
		// Each branch works as look up, or create: a DB hit is returned as is. On a miss, a talker
		// holding only its identifier is inserted and returned at once, and a request event for
		// its details is sent to the current activity's app. Any other chat type returns null.
		switch (chatType) {
		case SINGLE:
			abstractTalker = ContactDBManager.getInstance(context).query(accountAndServiceName[0]);
			if (abstractTalker == null) {
				Contact contact = new Contact();
				contact.setW3account(accountAndServiceName[0]);
				ContactDBManager.getInstance(context).insert(contact);
				abstractTalker = contact;

				ContactRequestEvent contactRequestEvent = new ContactRequestEvent();
				contactRequestEvent.setVo(accountAndServiceName[0]);
				LogTools.getInstance().d(TAG, "联系人详情获取     " + accountAndServiceName[0]);
				CallbackManager.getInstance().sendCallbackToCurrentActivityApp(contactRequestEvent);
			}
			break;
		case PUBSUB:
			abstractTalker = PubsubDBManager.getInstance(context).query(accountAndServiceName[0]);
			if (abstractTalker == null) {
				Pubsub pubsub = new Pubsub();
				pubsub.setNodeId(accountAndServiceName[0]);
				PubsubDBManager.getInstance(context).insert(pubsub);
				abstractTalker = pubsub;

				PubsubRequestEvent pubsubRequestEvent = new PubsubRequestEvent();
				pubsubRequestEvent.setVo(accountAndServiceName[0]);
				LogTools.getInstance().d(TAG, "公众号详情获取     " + accountAndServiceName[0]);
				CallbackManager.getInstance().sendCallbackToCurrentActivityApp(pubsubRequestEvent);

			}
			break;
		case ROOM:
			// Rooms are looked up by name and service name together, so ROOM callers must pass
			// both; one argument throws ArrayIndexOutOfBoundsException.
			abstractTalker = RoomDBManager.getInstance(context).query(accountAndServiceName[0], accountAndServiceName[1]);
			if (abstractTalker == null) {
				Room room = new Room();
				room.setRoomName(accountAndServiceName[0]);
				room.setServiceName(accountAndServiceName[1]);
				RoomDBManager.getInstance(context).insert(room);
				abstractTalker = room;

				// The event carries both room name and service name, unlike the contact and pubsub
				// events, which carry only the single identifier.
				RoomInfoRequestEvent roomInfoRequestEvent = new RoomInfoRequestEvent(accountAndServiceName[0], accountAndServiceName[1]);
				LogTools.getInstance().d(TAG, "群详情获取     " + accountAndServiceName[0] + "    " + accountAndServiceName[1]);
				CallbackManager.getInstance().sendCallbackToCurrentActivityApp(roomInfoRequestEvent);
			}
			break;
		default:
			break;
		}
		return abstractTalker;
	}
}
