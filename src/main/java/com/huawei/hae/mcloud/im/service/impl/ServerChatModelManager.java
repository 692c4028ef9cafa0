package com.huawei.hae.mcloud.im.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.CommonUtil;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.ConversationDestroyEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: <SDK聊天列表管理><br>
 */
public class ServerChatModelManager implements IServerChatModelManager {
	private static final String TAG = ServerChatModelManager.class.getSimpleName();

	private ServerChatModelManager() {}

	public static ServerChatModelManager getInstance() {
		return ChatMsgManagerInner.instance;
	}

	/**
	 * Holder class: the instance is created on first getInstance() call, and class loading makes
	 * that creation thread-safe without locking.
	 */
	private static class ChatMsgManagerInner {
		static ServerChatModelManager instance = new ServerChatModelManager();
	}

	/**
	 * 主要使用了CopyOnWriteArrayList类，为什么这么用呢？<br>
	 * 1、多个线程有可能更新这个list，他是一个可以在迭代的同时进行修改的集合<br>
	 * 2、需要对这个集合进行打印，所以必须得是一个线程安全的集合<br>
	 * 所以采用了这个类<br>
	 */
	private CopyOnWriteArrayList<ChatModel> mChatModels = new CopyOnWriteArrayList<>();

	/**
	 * 会话标识（账号或者房间名加服务名）和会话id的对应关系<br>
	 * 可以根据这个对应关系判断会话是否已经存在<br>
	 * 这个是常驻在内存中的，所以一定要注意保持了完整的map的对应关系<br>
	 */
	private ConcurrentHashMap<String, Integer> accountAndConversationId;
	/**
	 * 用来存储临时的ChatModel，主要是处理新增与删除的问题，某一个会话窗口被删除，后台来了一条消息，这个需要判断，再新增这个ChatModel<br>
	 * 主要的处理方法是这样子的，当发现后台请求的时候，发现需要新增的ChatModel已经存在，就会在tempChatModels中找到<br>
	 * 从tempChatModels中删除掉，添加到chatModels
	 */
	private ConcurrentHashMap<Integer, ChatModel> tempChatModels = new ConcurrentHashMap<Integer, ChatModel>();

	// ------------------------外部接口部分--------------------//

	/**
	 * 查询当前服务的ChatModel，数据从缓存(内存中的数据)中读取，缓存为空时才从数据库加载<br>
	 * 
	 * @return  只含有当前服务的ChatModel
	 */
	@Override
	public List<ChatModel> queryAllModelsByServiceName(String serviceName) {
		// The filter returns a new list, so callers cannot change the cache through it.
		return ServerChatModelManagerHelper.filterChatModelByServiceName(queryAllModels(), serviceName);
	}

	@Override
	public synchronized List<ChatModel> forceQueryAllModelsByServiceName(String serviceName) {
		// Unlike queryAllModels, this always rereads the database and discards pending entries.
		List<ChatModel> chatModels = ServerChatModelManagerHelper.queryChatModelsFromDB();
		tempChatModels.clear();
		mChatModels.clear();
		if (chatModels != null) {
			mChatModels.addAll(chatModels);
		}
		LogTools.getInstance().d(TAG, "强制刷新缓存   " + "总数为  " + mChatModels.size());
		return ServerChatModelManagerHelper.filterChatModelByServiceName(mChatModels, serviceName);
	}

	/**
	 * 获取会话的conversationId <br>
	 * 缓存中查询不到相关的id，就创建一个新的conversation插入到数据库之中<br>
	 * 如果创建成功，就返回新会话的id<br>
	 * 
	 * @return  -1   如果单聊的用户是自己，或者创建会话失败，那么就会返回 -1<br>
	 */
	@Override
	public synchronized Integer getConversationId(ChatType chatType, String... accountAndServiceName) {
		checkAccountAndConversationId();

		String key = ServerChatModelManagerHelper.getKey(accountAndServiceName);
		Integer conversationId = accountAndConversationId.get(key);
		if (conversationId == null) {
			// 当查询不到的时候，直接创建会话
			// 如果是单聊，判断是否是自己，如果是自己的话，就返回 -1
			// 不是自己的话，就新建一个会话，返回
			String currentUser = IMServiceApplicationHolder.getInstance().getLoginUser();
			LogTools.getInstance().d(TAG, "getConversationId  当前用户的账号  " + currentUser);
			// Only the first element is checked, case-insensitively, against the login user. The
			// -1 is not cached, so each call for self repeats the check.
			if ((chatType == ChatType.SINGLE) && accountAndServiceName[0].equalsIgnoreCase(currentUser)) {
				return -1;
			} else {
				boolean result = ServerChatModelManagerHelper.createConversation(chatType, accountAndServiceName);
				// 如果创建失败，返回错误信息
				if (result) {
					// The row is read back after insert to get its generated id, which becomes
					// both the map value and the tempChatModels key.
					Conversation conversation = ConversationDBManager.getInstance(getContext()).getConversationByChatType(chatType,
							accountAndServiceName);
					conversationId = conversation.getConversationId();
					accountAndConversationId.put(key, conversationId);
					LogTools.getInstance().d(TAG,
							"新创建的聊天室的id  " + conversationId + "   " + ServerChatModelManagerHelper.getConversationInfo(chatType, accountAndServiceName));
					ChatModel chatModel = new ChatModel();
					chatModel.setConversation(conversation);
					chatModel.setAbstractTalker(ServerChatModelManagerHelper.getAbstractTalker(chatType, accountAndServiceName));
					// A new conversation waits here, not in mChatModels, so it stays off the list
					// until the first sent, received or forwarded message moves it over.
					tempChatModels.put(conversationId, chatModel);
					return conversationId;
				} else {
					LogTools.getInstance().e(TAG, "创建聊天室失败");
					return -1;
				}
			}
		}
		return conversationId;
	}

	/**
	 * 根据新收到的消息，来更新lastMsg<br>
	 * <br>
	 * 先从chatModels中查找会话，找到了就直接更新即可<br>
	 * 如果查找不到，就从tempChatModels中查找，找到了就拿出来发送给界面<br>
	 * 如果还查找不到，就根据数据库中的会话新建一个chatModel发送给界面<br>
	 * 
	 * @return true 代表更新了已有会话的lastMsg，false 代表这个消息不是最新的或者新建了chatModel
	 */
	public synchronized boolean updateLastMsg(AbstractMessage msg) {
		Integer conversationId = msg.getConversationId();
		// 先从chatModels中查找会话，如果查找到直接更新和返回
		for (ChatModel module : mChatModels) {
			if (module.getConversation().getConversationId() != conversationId.intValue()) {
				continue;
			}

			AbstractMessage abstractMessage = module.getAbstractMessage();
			// A message with sendDate <= 0 is always taken. One older than the shown message is
			// dropped without touching the unread count. An equal time replaces it.
			if (msg.getSendDate() > 0 && abstractMessage != null && msg.getSendDate() < abstractMessage.getSendDate()) {
				LogTools.getInstance().d(TAG, "收到的消息  比现在展示的消息的时间还要早，不下发");
				return false;
			} else {
				module.setAbstractMessage(msg);
				// Existing entries add one unread. Entries moved in below are reset to 1.
				module.getConversation().setUnReadNum(module.getConversation().getUnReadNum() + 1);
				return true;
			}
		}

		// 没有查到，就从tempChatModels中查找，这个地方使用的key值是conversationId
		ChatModel model;
		if (tempChatModels.containsKey(conversationId)) {
			LogTools.getInstance().d(TAG, "Service新增ChatMode========");
			model = tempChatModels.get(conversationId);
			// 将这个从这个列表中移除掉
			tempChatModels.remove(conversationId);
		} else {
			LogTools.getInstance().d(TAG, "Service被删除过的ChatMode========");
			// 如果没有找到，修改会话的状态，再从数据库中查询会话
			ConversationDBManager.getInstance(getContext()).changeConversationStatus(false, conversationId);
			Conversation conversation = ConversationDBManager.getInstance(getContext()).query("" + conversationId);
			model = new ChatModel();
			model.setConversation(conversation);
			model.setAbstractTalker(ServerChatModelManagerHelper.getChatTalkerByConversation(conversation));
		}
		model.setAbstractMessage(msg);
		// 未读消息设定为1
		model.getConversation().setUnReadNum(1);
		// 发送chatModel
		ServerChatModelManagerHelper.sendChatModelToSDK(msg, model);
		// 将这个ChatModel插入到mChatModels中
		mChatModels.add(model);

		// 发送chatmodel  不需要发送msg
		LogTools.getInstance().d(TAG, "发送chatmodel  不需要发送msg");
		// Also false when the message was stored in a new entry, so callers cannot read false as
		// "dropped".
		return false;
	}

	/**
	 * 根据conversation来替换旧的conversation<br>
	 * 
	 * @param conversation
	 * @return true 找到了对应的会话，false 没有找到
	 */
	@Override
	public boolean updateConversation(Conversation conversation) {
		for (ChatModel module : mChatModels) {
			Conversation moduleConversation = module.getConversation();
			if (moduleConversation.getConversationId() == conversation.getConversationId()) {
				module.setConversation(conversation);
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新对应ChatModel中的对话者
	 * 
	 * @param talker
	 * @return  false  说明没有找到对应的ChatModel
	 */
	@Override
	public boolean updateTalker(AbstractTalker talker) {
		ChatModel chatModel = CommonUtil.getOperateChatModel(talker, mChatModels);
		if (chatModel == null) {
			return false;
		} else {
			chatModel.setAbstractTalker(talker);
			return true;
		}
	}

	/**
	 * 服务发送消息<br>
	 * 1、从tempChatModels中查找会话，找到了就更新lastMsg，并转存到mChatModels中<br>
	 * 2、没有找到，就更新mChatModels中对应会话的lastMsg<br>
	 */
	synchronized void onSendMessage(AbstractMessage abstractMessage) {
		int conversationId = abstractMessage.getConversationId();
		ChatModel chatModel = tempChatModels.get(conversationId);
		if (chatModel != null) {
			// 查找到，将这个ChatModel设置为激活的，然后把他转存到chatModels中去
			chatModel.setAbstractMessage(abstractMessage);
			mChatModels.add(chatModel);
			// 将这个从这个列表中移除掉
			tempChatModels.remove(conversationId);
		} else {
			// 没找到，更新已有会话的lastMsg
			for (ChatModel model : mChatModels) {
				// No break: every entry with this id gets the message.
				if (model.getConversation().getConversationId() == conversationId) {
					model.setAbstractMessage(abstractMessage);
				}
			}
		}
	}

	/**
	 * 更新房间的人数<br>
	 * 
	 * @param tempRoom  RoomModel对象
	 * @param roomMember  房间的人数已更改数
	 * @param isAdd  true  增加数目  false 减少数量
	 * @return true 房间名和服务名都不为空，false  房间名或服务名为空
	 */
	@Override
	public boolean updateRoomMember(Room tempRoom, int roomMember, boolean isAdd) {
		// Returns before the loop when a name is empty. True means the input was usable, not that
		// a room matched.
		if (TextUtils.isEmpty(tempRoom.getRoomName()) || TextUtils.isEmpty(tempRoom.getServiceName())) {
			return false;
		}
		for (ChatModel chatModel : mChatModels) {
			// Also skips null talkers, since instanceof is false for null.
			if (!(chatModel.getAbstractTalker() instanceof Room)) {
				continue;
			}
			Room room = (Room) chatModel.getAbstractTalker();
			if (tempRoom.getRoomName().equalsIgnoreCase(room.getRoomName())
					&& tempRoom.getServiceName().equalsIgnoreCase(room.getServiceName())) {
				int roomMembers = room.getMembersNum();
				room.setMembersNum(isAdd ? roomMembers + roomMember : roomMembers - roomMember);
			}
		}
		return true;
	}

	/**
	 * 将chatModel更新到列表中<br>
	 * 
	 * @param chatModel
	 * @return
	 */
	@Override
	public synchronized boolean updateChatModelOnPause(ChatModel chatModel) {
		// 初始化判断这个东西是否存在
		if (mChatModels.isEmpty()) {
			// 将mChatModel初始化化
			queryAllModels();
			// An empty list is filled from the database and the passed model is not inserted.
			// Dropping the map makes the next lookup rebuild it from the database, so both caches
			// come from the same load.
			accountAndConversationId = null;
		} else {
			int position = getChatModelPosition(chatModel);
			if (position == -1) {
				// 如果没有查找到这个位置，就直接进行插入
				boolean addResult = mChatModels.add(chatModel);
				// Keeps the key-to-id map in step with the list for the inserted model. This loads
				// the map from the database first if it was null.
				mapSingleRelation(chatModel.getConversation());
				return addResult;
			} else {
				// Replaced at the same index, so list order is kept.
				mChatModels.set(position, chatModel);
				return true;
			}
		}
		return true;
	}

	/**
	 * 通过比对会话id，获取ChatModel的位置<br>
	 * 
	 * @param chatModel
	 * @return 返回当前ChatModel在mChatModels中的位置
	 */
	private int getChatModelPosition(ChatModel chatModel) {
		int length = mChatModels.size();
		for (int i = 0; i < length; i++) {
			if (mChatModels.get(i).getConversation().getConversationId() == chatModel.getConversation().getConversationId()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 删除集合中的某个ChatModel，但是需要进行确定，不是手动创建的会话，保留accountAndConversationId中的东西
	 * 如果是手动创建的，就删除掉accountAndConversationId中的东西<br>
	 * 
	 * @param deleteModule
	 * @return true 找到了这个ChatModel，false 没有找到这个ChatModel
	 */
	@Override
	public boolean deleteChatModel(ChatModel deleteModule) {
		ChatModel needDeleteModule = null;
		for (ChatModel module : mChatModels) {
			if (module.getConversation().getConversationId() == deleteModule.getConversation().getConversationId()) {
				needDeleteModule = module;
				break;
			}
		}
		// 如果是手动创建的状态，就不进行删除缓存中的对应关系表
		if (!ConversationDBManager.getInstance(getContext()).isExist("" + deleteModule.getConversation().getConversationId())) {
			// 如果这个会话不存在了，就进行删除
			if (accountAndConversationId != null) {
				// Reached only when the row is gone from the database. A conversation still stored
				// keeps its key so getConversationId reuses its id.
				accountAndConversationId.remove(ServerChatModelManagerHelper.getAccountByConversation(deleteModule.getConversation()));
			} else {
				LogTools.getInstance().e(TAG, "accountAndConversationId==null");
			}
		}

		// 会话删除事件
		ConversationDestroyEvent conversationDestroyEvent = new ConversationDestroyEvent();
		conversationDestroyEvent.setVo(deleteModule.getConversation().getConversationId());
		// The destroy event goes to all callbacks even when no cached model matched.
		CallbackManager.getInstance().sendCallbackToAll(conversationDestroyEvent);

		// Short-circuits, so remove runs only for a found entry. It removes the cached instance,
		// not the argument.
		return (needDeleteModule != null) && mChatModels.remove(needDeleteModule);
	}

	/**
	 * 房间改名的时候，将房间名字变成新的名字<br>
	 * 
	 * @param roomName
	 * @param serviceName
	 * @param newName
	 */
	@Override
	public boolean updateRoomName(String roomName, String serviceName, String newName) {
		for (ChatModel chatModel : mChatModels) {
			if (chatModel.getConversation().getChatType() == ChatType.ROOM) {
				Room room = (Room) (chatModel.getAbstractTalker());
				if (room.getRoomName().equals(roomName) && room.getServiceName().equals(serviceName)) {
					// Only the first matching room is renamed. Just the natural name changes, so
					// room-name keys in the map stay valid.
					room.setNaturalName(newName);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 注销用户的时候，清空缓存<br>
	 */
	@Override
	public void clear() {
		LogTools.getInstance().d(TAG, "clear");
		// 清除所有的成员属性
		mChatModels.clear();
		if (accountAndConversationId != null) {
			accountAndConversationId.clear();
			// Set to null rather than left empty, so the next user's first lookup reloads it from
			// the database.
			accountAndConversationId = null;
		}
		tempChatModels.clear();
	}

	// --------------------内部方法部分------------------//

	/**
	 * 首先查询所有的列表emm，不检查的话，会话的缓存对应不上啊，一定要进行查询一次啊，没有机会查询呀<br>
	 * accountAndConversationId 这个东西常驻在内存中，他一定是需要去控制生命周期的<br>
	 */
	private void checkAccountAndConversationId() {
		if (accountAndConversationId == null) {
			// 存储数据库内容到内存
			List<Conversation> conversations = ConversationDBManager.getInstance(getContext()).queryAll();
			// The map must be assigned before mapRelations runs. mapSingleRelation calls back into
			// this check, and a null map here would recurse without end.
			accountAndConversationId = new ConcurrentHashMap<String, Integer>();
			mapRelations(conversations);
		}
	}

	/**
	 * 查询所有的ChatModel，从缓存数据(内存中的数据)中读取数据，缓存为空时才从数据库中读取<br>
	 * 
	 * @return 所有的ChatModel
	 */
	private List<ChatModel> queryAllModels() {
		if (mChatModels.isEmpty()) {
			synchronized (this) {
				// Rechecked under the lock so two threads that both saw an empty list load the
				// database only once and do not add the rows twice.
				if (mChatModels.isEmpty()) {
					mChatModels.addAll(ServerChatModelManagerHelper.queryChatModelsFromDB());
					// Pending entries are dropped whenever the list is reloaded from the database.
					tempChatModels.clear();
					LogTools.getInstance().d(TAG, "从数据库读取聊天列表的数据  总数为 " + mChatModels.size());
				}
			}
		} else {
			LogTools.getInstance().d(TAG, "从缓存中读取聊天列表的数据   总数为  " + mChatModels.size());
		}
		return mChatModels;
	}

	/**
	 * 将所有的会话放置到内存缓存中去<br>
	 * 
	 * @param conversations
	 */
	private void mapRelations(List<Conversation> conversations) {
		for (Conversation conversation : conversations) {
			mapSingleRelation(conversation);
		}
	}

	/**
	 * 将一个单独的conversation配置到accountAndConversationId这个缓存中去<br>
	 * 
	 * @param conversation
	 */
	private void mapSingleRelation(Conversation conversation) {
		checkAccountAndConversationId();
		// 处理key
		int conversationId = conversation.getConversationId();
		accountAndConversationId.put(ServerChatModelManagerHelper.getAccountByConversation(conversation), conversationId);
	}

	@Override
	public synchronized void updateConversationCallMeStatus(Integer conversationId, Integer callMeStatus) {
		if (mChatModels != null) {
			for (ChatModel chatModel : mChatModels) {
				Conversation conversation = chatModel.getConversation();
				// conversationId is unboxed here, so it must not be null.
				if (conversation.getConversationId() == conversationId) {
					conversation.setIsSomeBodyCallMe(callMeStatus);
				}
			}
		}
	}

	private Context getContext() {
		return IMServiceApplicationHolder.getInstance().getApplicationContext();
	}

	@Override
	public synchronized boolean updateLastMessageOnMessageTransmit(AbstractMessage message) {
		int conversationId = message.getConversationId();

		for (ChatModel model : mChatModels) {
			if (model.getConversation().getConversationId() == conversationId) {
				model.setAbstractMessage(message);
				return true;
			}
		}

		ChatModel needUpdateChatModel = tempChatModels.get(conversationId);
		if (needUpdateChatModel != null) {
			// 查找到，将这个从tempChatModels中移除掉
			tempChatModels.remove(conversationId);
			needUpdateChatModel.setAbstractMessage(message);
			// 把他转存到chatModels中去
			mChatModels.add(needUpdateChatModel);
			return true;
		} else {
			return false;
		}
	}
}
