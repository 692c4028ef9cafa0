/*
 * Handles a pushed group-chat (room) event. response() parses the message's raw JSON body and
 * reads its "room" object into the operator, room name and service name, then copies the two names
 * back onto the RoomMessage. Subclasses call super.response() first so these fields are filled
 * before they use the shared helpers. The helpers compare accounts with the logged-in user, check
 * the local room table, soft-delete a room and build RoomEvent callbacks. The constructor fetches
 * the database manager and login info once, and every helper reuses them.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 抽象类
 * 
 */

public abstract class AbstractMucEventResponse {

	/**
	 * Uses the runtime class's simple name, so log lines show the concrete subclass rather than
	 * this abstract class.
	 */
	protected String TAG = getClass().getSimpleName();
	/**
	 * 操作人账号
	 */
	protected String operatorAccount; // 操作人账号
	/**
	 * 群名称
	 */
	protected String roomName;// 群名称
	/**
	 * c端serviceName
	 */
	protected String serviceName;
	protected Context context;
	/**
	 * 群消息负载
	 */
	protected JSONObject roomJSONObject;
	protected RoomMessage roomMessage;
	protected LoginAuth loginAuth;
	protected RoomDBManager roomDBManager;
	protected ICallbackManager iCallbackManager;
	protected IServerChatModelManager iServerChatModelManager;

	public AbstractMucEventResponse(Context context, RoomMessage roomMessage, ICallbackManager iCallbackManager,
			IServerChatModelManager iServerChatModelManager) {
		this.context = context;
		this.roomMessage = roomMessage;
		this.iCallbackManager = iCallbackManager;
		this.iServerChatModelManager = iServerChatModelManager;
		// Fetched once per handler; isRoomExist and softDeleteRoom use this instance.
		roomDBManager = RoomDBManager.getInstance(context);
		// isSelfOperateSelf and isOperateMe read the current user from this object.
		loginAuth = iCallbackManager.getLoginAuth();
	}

	/**
	 * 推送过来的消息负载都转为json对象
	 * 
	 * @throws org.json.JSONException
	 */
	protected void parseJsonObject(String rawBody) throws JSONException {
		JSONObject object = new JSONObject(rawBody);
		// The body must contain a "room" object; if it does not, this is null and the next line
		// throws NullPointerException.
		roomJSONObject = object.optJSONObject("room");
		// optString returns "" for a missing key, so after parsing these three fields are never
		// null.
		operatorAccount = roomJSONObject.optString("operator");
		roomName = roomJSONObject.optString("name");
		serviceName = roomJSONObject.optString("serviceId");
		// Written back so code that later reads the RoomMessage sees the parsed room and service
		// names.
		roomMessage.setRoomName(roomName);
		roomMessage.setServiceName(serviceName);
	}

	public boolean response() throws JSONException {
		parseJsonObject(roomMessage.getRawBody());
		// The base result is always true; subclasses ignore it and return their own result.
		return true;
	}

	protected boolean isSelfOperateSelf() {
		// Case-insensitive, so "Alice" and "alice" count as the same account; true when the
		// logged-in user issued the event.
		return operatorAccount.equalsIgnoreCase(loginAuth.getCurrentUser());
	}

	// TODO 目前只是软删除
	protected void softDeleteRoom() {
		LogTools.getInstance().d(TAG, "====RoomHandler=====处理群组解散事件==AbstractMucEventResponse======softDeleteRoom---roomName: " + roomName + "   serviceName: " + serviceName);
		// The room is only marked as deleted and is not removed from the table; the DELETE
		// callback follows with a member count of 0.
		roomDBManager.softDelete(roomName, serviceName); // 软删除
		iCallbackManager.sendCallbackToAll(structureRoomEvent(EntityEventType.DELETE, 0)); // 回调 给应用层
	}

	/**
	 * 构造RoomEvent事件，
	 * 
	 * @return
	 */
	public RoomEvent structureRoomEvent(EntityEventType entityEventType, int members) {
		// Differs from structureAddRoomEvent only in the field it sets: this one sets the member
		// count, that one sets the affiliation.
		Room room = getRoom();
		room.setMembersNum(members);
		RoomEvent roomPartialInfo = new RoomEvent();
		roomPartialInfo.setVo(room);
		roomPartialInfo.setEventType(entityEventType);
		return roomPartialInfo;
	}

	/**
	 * 构造Room
	 * 
	 * @return
	 */
	public Room getRoom() {
		Room room = new Room();
		room.setServiceName(serviceName);
		room.setRoomName(roomName);
		return room;
	}

	/**
	 * 构造RoomEvent事件,在构造时Room里的身份属性
	 * 
	 * @return
	 */
	public RoomEvent structureAddRoomEvent(EntityEventType entityEventType, int affiliation) {
		Room room = getRoom();
		room.setAffiliation(affiliation);
		RoomEvent roomPartialInfo = new RoomEvent();
		roomPartialInfo.setVo(room);
		roomPartialInfo.setEventType(entityEventType);
		return roomPartialInfo;
	}

	/**
	 * 推送消息操作人是否和当前登录用户为同一人
	 * 
	 * @param membersJsonArray
	 * @return
	 * @throws JSONException 
	 */
	protected boolean isOperateMe(JSONArray membersJsonArray) throws JSONException {
		// Returns false for an empty array. getString throws JSONException if an entry has no
		// "username".
		boolean isMe = false;
		int size = membersJsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject membersJsonObject = membersJsonArray.getJSONObject(i);
			// Case-insensitive match of each listed username against the logged-in account; the
			// loop stops at the first hit.
			if (loginAuth.getCurrentUser().equalsIgnoreCase(membersJsonObject.getString("username"))) {
				isMe = true;
				break;
			}
		}
		return isMe;
	}

	/**
	 * 当前Room是否存在于room table中
	 * 
	 * @return
	 */
	protected boolean isRoomExist() {
		// Looks up the room by the pair of room name and service name.
		return roomDBManager.isExist(roomName, serviceName);
	}

}
