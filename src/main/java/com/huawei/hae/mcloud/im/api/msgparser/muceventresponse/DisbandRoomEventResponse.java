/*
 * Handles a room-disband push. After base parsing, it soft-deletes the local room and broadcasts
 * DELETE, but only when the operator is not the logged-in user and the room is stored locally. It
 * returns true only in that case.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONException;

/**
 * 
 * 群组解散事件响应
 * 
 */

public class DisbandRoomEventResponse extends AbstractMucEventResponse {

	public DisbandRoomEventResponse(Context context, RoomMessage groupMessage, ICallbackManager iCallbackManager, IServerChatModelManager iServerChatModelManager) {
		super(context, groupMessage, iCallbackManager, iServerChatModelManager);
	}

	@Override
	public boolean response() throws JSONException {
		boolean isSuccess = false;
		super.response();
		//TODO 确保是自己审批通过的
		if (!isSelfOperateSelf() && isRoomExist()) {
			// 解散群组，删除群行数据保存表，删除群数据信息行
			LogTools.getInstance().d(TAG, "DisbandRoomEventResponse=======response===softDeleteRoom---roomName: " + roomName + "   serviceName: " + serviceName);
			// Marks the room deleted and sends the DELETE callback with a member count of 0.
			softDeleteRoom();
			isSuccess = true;
		}

		return isSuccess;
	}

}
