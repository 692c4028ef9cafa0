/*
 * Handles a member-removal push. If the logged-in user is among the removed members, it returns
 * false when the operator is also listed (a voluntary quit), soft-deletes the room when it is
 * stored locally, and returns false when it is not. When others were removed by someone other than
 * the logged-in user, it broadcasts DELETE_MEMBER and refreshes counts with the removal flag. It
 * returns false when "members" is absent.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 删除群成员事件解析操作<br>
 * 在线更新页面很麻烦，只能让应用层更新
 * 
 */

public class DeleteMemberEventResponse extends AbstractMucEventResponse {

	private int memberNum = 0;
	/**
	 * Stored as a field, but it is set and read only within response().
	 */
	private JSONArray membersJsonArray;

	public DeleteMemberEventResponse(Context context, RoomMessage groupMessage, ICallbackManager iCallbackManager,
			IServerChatModelManager iServerChatModelManager, int memberNum) {
		super(context, groupMessage, iCallbackManager, iServerChatModelManager);
		this.memberNum = memberNum;

	}

	@Override
	public boolean response() throws JSONException {
		boolean isSuccess = false;
		super.response();
		membersJsonArray = roomJSONObject.optJSONArray("members");
		if (null != membersJsonArray) {
			if (isOperateMe(membersJsonArray)) {// 当前用户被别人删除，包括解散群组和被踢出群聊
				// For example, operator "bob" with members [{"username":"bob"}] counts as a quit,
				// and nothing is changed.
				if (isQuitRoom(membersJsonArray))
					return false;// 主动退群

				if (isRoomExist()) { // 被人踢出群中
					LogTools.getInstance().d(TAG, "DeleteMemberEventResponse=======response===softDeleteRoom---roomName: " + roomName + "   serviceName: " + serviceName);
					softDeleteRoom();
				} else {
					LogTools.getInstance().d(TAG, "把我踢出群组，但是  本地的群组不存在");
					return false;
				}
			} else if (!isSelfOperateSelf()) { // 当前用户删除别人；操作人删除自己等效于退群操作，不处理
				iCallbackManager.sendCallbackToAll(structureRoomEvent(EntityEventType.DELETE_MEMBER, memberNum));// 回调给应用层
				Room room = getRoom();
				room.setMembersNum(memberNum);
				// The false flag marks a removal, the counterpart of the true flag in
				// AddMemberEventResponse.
				RoomDBManager.getInstance(context).refreshRoomMember(room, memberNum, false); // 更新业务层数据库
				iServerChatModelManager.updateRoomMember(room, memberNum, false);
			}
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * 判断是否是主动退群，
	 * 
	 * @param membersJsonArray
	 * @return
	 * @throws JSONException 
	 */
	private boolean isQuitRoom(JSONArray membersJsonArray) throws JSONException {
		boolean isMe = false;
		int size = membersJsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject membersJsonObject = membersJsonArray.getJSONObject(i);
			// Case-insensitive match of the operator against each removed username.
			if (operatorAccount.equalsIgnoreCase(membersJsonObject.getString("username"))) {
				isMe = true;
				break;
			}
		}
		return isMe;
	}
}
