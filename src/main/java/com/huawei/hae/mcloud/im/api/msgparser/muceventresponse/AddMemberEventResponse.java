/*
 * Handles an add-member push. After base parsing it reads the "members" array. The first entry's
 * role decides between an ownership transfer and an ordinary invite, and whether the logged-in
 * user is listed decides whose state changes. An ownership transfer updates the local affiliation
 * and talker record. An invite of others refreshes member counts in two stores, and an invite of
 * the current user sends an ADD callback. It returns false only when "members" is absent.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomInfoRequestEvent;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 加成员事件处理
 * 
 * 
 */
public class AddMemberEventResponse extends AbstractMucEventResponse {

	/**
	 * Supplied by the caller and passed unchanged to the database, the chat model and the
	 * callback.
	 */
	private int memberNum = 0;

	public AddMemberEventResponse(Context context, RoomMessage groupMessage, ICallbackManager iCallbackManager,
			IServerChatModelManager iServerChatModelManager, int memberNum) {
		super(context, groupMessage, iCallbackManager, iServerChatModelManager);
		this.memberNum = memberNum;
	}

	@Override
	public boolean response() throws JSONException {
		boolean isSuccess = false;
		super.response();
		JSONArray membersJsonArray = roomJSONObject.optJSONArray("members");
		// Without a "members" array nothing is done and false is returned.
		if (null != membersJsonArray) {
			// 添加群成员给别人，我或别人被拉到群
			String roleName = membersJsonArray.getJSONObject(0).optString("role");
			// 把我加进群
			if (isOperateMe(membersJsonArray)) {
				// Only the first entry's role is checked; "owner" there is treated as an ownership
				// transfer.
				if ("owner".equalsIgnoreCase(roleName)) {// 移交群组权限给我
					LogTools.getInstance().d(TAG, "=====别人移交群组权限给我--------GRANT_OWNER");
					// The database and the callback get the same affiliation value (owner), so both
					// stay consistent.
					RoomDBManager.getInstance(context).updateAffiliation(roomName, serviceName, Constants.AFFILIATION_OWNER);
					// Re-queries the row after the update so the talker record gets the new
					// affiliation.
					iServerChatModelManager.updateTalker(RoomDBManager.getInstance(context).query(roomName, serviceName));
					iCallbackManager.sendCallbackToAll(structureAddRoomEvent(EntityEventType.GRANT_OWNER, Constants.AFFILIATION_OWNER));
					isSuccess = true;
				} else {
					// The operator added themselves, so nothing is updated or sent.
					if (isSelfOperateSelf()) {
						// 邀请自己加群，直接返回
						return true;
					}
					// 将我加入到其他群
					if (isRoomExist()) {// 我已经在群中
						LogTools.getInstance().d(TAG, "群组存在  ");
						RoomInfoRequestEvent roomInfoRequestEvent = new RoomInfoRequestEvent(roomName, serviceName);
						iCallbackManager.sendCallbackToCurrentActivityApp(roomInfoRequestEvent);
					}

					LogTools.getInstance().d(TAG, "群组不存在");
					iCallbackManager.sendCallbackToAll(structureRoomEvent(EntityEventType.ADD, 0));// 邀请我进群，发回调回调给应用层，让应用层去请求群信息详情，有可能被邀的群已经存在该用户的本地列表中，群人数需要更新

				}

			} else {
				if ("owner".equalsIgnoreCase(roleName)) {// 移交群主权限给别人
					LogTools.getInstance().d(TAG, "=====移交群组权限给别人" + "--------" + "GRANT_OWNER");
					// 随便放这里了
					if (operatorAccount.equals(loginAuth.getCurrentUser())) {
						RoomDBManager.getInstance(context).updateAffiliation(roomName, serviceName, Constants.AFFILIATION_MEMBER);
						iServerChatModelManager.updateTalker(RoomDBManager.getInstance(context).query(roomName, serviceName));
					}
					iCallbackManager.sendCallbackToAll(structureAddRoomEvent(EntityEventType.GRANT_OWNER, Constants.AFFILIATION_MEMBER));
				} else {
					// 邀请别人进群
					Room room = getRoom();
					// The true flag marks an addition; DeleteMemberEventResponse passes false for
					// a removal.
					RoomDBManager.getInstance(context).refreshRoomMember(room, memberNum, true);
					iServerChatModelManager.updateRoomMember(room, memberNum, true);
					// 回调给应用层
					iCallbackManager.sendCallbackToAll(structureRoomEvent(EntityEventType.ADD_MEMBER, memberNum));
				}

			}
			isSuccess = true;
		}
		return isSuccess;
	}

}
