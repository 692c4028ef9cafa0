/*
 * Handles a change to one member's remark in a room. Unlike the other handlers, it does not call
 * super.response(), so it reads the room name, service name, sender account and remark from the
 * RoomMessage getters, and the inherited parsed fields stay unset. If any of the four values is
 * empty it stops. Otherwise it broadcasts UPDATE_GROUP_MEMBER_REMARKS and writes the remark into
 * the member's row. It returns false on every path.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONException;

	/**
	 * 修改群成员备注(修改群备注) 修改群成员备注之后，会看到名字的变化；
	 * 
	 * 
	 */
	public class ModifyGroupMemberRemarksEventResponse extends AbstractMucEventResponse {
		/**
		 * Obtained once in the constructor and used for the member-row update.
		 */
		private RoomMemberDBManager roomMemberDBManager;

		public ModifyGroupMemberRemarksEventResponse(Context context, RoomMessage roomMessage,
				ICallbackManager iCallbackManager, IServerChatModelManager iServerChatModelManager) {
			super(context, roomMessage, iCallbackManager, iServerChatModelManager);
			roomMemberDBManager = RoomMemberDBManager.getInstance(context);
		}

		@Override
		public boolean response() throws JSONException {
			// Returned unchanged on both paths, so callers always receive false.
			boolean isSuccess = false; // 目前消息不需要最终处理，后续可以根据业务调整该值
			if (TextUtils.isEmpty(roomMessage.getGroupMemberRemarks()) || TextUtils.isEmpty(roomMessage.getRoomName())
					|| TextUtils.isEmpty(roomMessage.getServiceName())
					|| TextUtils.isEmpty(roomMessage.getSenderW3account())) {
				return isSuccess;
			}
			// The callback is sent before the database write below.
			iCallbackManager.sendCallbackToAll(structureRenameEvent()); // 回调

			// 更新数据库
			updataRoomMemberAttribute(roomMessage);
			return isSuccess;
		}

		private RoomEvent structureRenameEvent() {
			StringBuilder naturalNameBuilder = new StringBuilder(); // 拼接字符串格式
			Room room = new Room();
			room.setRoomName(roomMessage.getRoomName());// 群名
			room.setServiceName(roomMessage.getServiceName());// C端ServiceName
			// The four values are joined with "@"; for example, room "r1", service "s", account
			// "u" and remark "Bob" give "r1@s@u@Bob". An "@" inside any value is not escaped.
			naturalNameBuilder.append(roomMessage.getRoomName()).append("@").append(roomMessage.getServiceName())
					.append("@").append(roomMessage.getSenderW3account()).append("@")
					.append(roomMessage.getGroupMemberRemarks());
			room.setNaturalName(naturalNameBuilder.toString());// 群昵称
			RoomEvent roomPartialInfo = new RoomEvent();
			roomPartialInfo.setVo(room);
			roomPartialInfo.setEventType(EntityEventType.UPDATE_GROUP_MEMBER_REMARKS);// 更新群成员备注
			return roomPartialInfo;
		}

		/**
		 * 修改群成员备注
		 */
		private void updataRoomMemberAttribute(RoomMessage roomMessage) {
			RoomMember roomMember = new RoomMember();
			roomMember.setRoomName(roomMessage.getRoomName());
			roomMember.setServiceName(roomMessage.getServiceName());
			roomMember.setW3account(roomMessage.getSenderW3account());
			// The remark is stored through setMemberRole5, keyed by room name, service name and
			// account.
			roomMember.setMemberRole5(roomMessage.getGroupMemberRemarks());
			roomMemberDBManager.updataRoomMemberAttribute(roomMember);
		}
	
}
