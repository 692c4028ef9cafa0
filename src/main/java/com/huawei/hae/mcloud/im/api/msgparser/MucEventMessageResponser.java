/*
 * Dispatches a room event message to the handler for its action. response parses the raw body as
 * JSON with a "room" object, makes sure the operating contact is known locally, and derives the
 * action and member count. It then runs the matching rename, disband, add-member or delete-member
 * response. When the raw body cannot be parsed and the message carries group member remarks, the
 * event is handled as a remarks change instead. The result is the handler's result, true for an
 * unrecognised action, and false after a failure.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.event.ContactRequestEvent;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.muceventresponse.AddMemberEventResponse;
import com.huawei.hae.mcloud.im.api.msgparser.muceventresponse.DeleteMemberEventResponse;
import com.huawei.hae.mcloud.im.api.msgparser.muceventresponse.DisbandRoomEventResponse;
import com.huawei.hae.mcloud.im.api.msgparser.muceventresponse.ModifyGroupMemberRemarksEventResponse;
import com.huawei.hae.mcloud.im.api.msgparser.muceventresponse.RenameEventResponse;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class MucEventMessageResponser {

	public static boolean response(RoomMessage mucEventMessage, Context context,
			ICallbackManager callbackManager,
			IServerChatModelManager chatMsgManager) {

		String rawBody = mucEventMessage.getRawBody();
		String delete = "delete";
		String modify = "modify";
		String action;
		try {

			JSONObject json = new JSONObject(rawBody);
			JSONObject room = json.optJSONObject("room");


			// A body without a "room" object leaves room null, and the resulting exception is
			// handled by the catch block below.
			String operator = room.optString("operator");
			checkOperator(operator, context, callbackManager);

			JSONArray members = room.optJSONArray("members");

			// The member count stays 0 for room-level actions; for member actions it is the array
			// length, so two added members give 2.
			int length = 0;

			// Room-level events carry the action on the room itself. Member events carry it on
			// each entry, and only the first entry's action is read, so an empty array throws and
			// ends in the catch block.
			if (members == null) {
				action = room.optString("action");
			} else {
				action = members.getJSONObject(0).optString("action");
				length = members.length();
			}

			if (modify.equals(action)) {
				return new RenameEventResponse(context, mucEventMessage, callbackManager, chatMsgManager).response();
			}

			// "delete" disbands the room when there is no members array and removes members when
			// there is one.
			if (delete.equals(action) && members == null) {
				return new DisbandRoomEventResponse(context, mucEventMessage, callbackManager, chatMsgManager).response();
			}

			if ("add".equals(action)) {
				return new AddMemberEventResponse(context, mucEventMessage,
						callbackManager, chatMsgManager, length).response();
			}

			if (delete.equals(action) && members != null) {
				return new DeleteMemberEventResponse(context, mucEventMessage,
						callbackManager, chatMsgManager, length).response();
			}
		} catch (Exception e) {
			/*an empty rawBody with group member remarks is handled as a group remarks modification*/
			if(TextUtils.isEmpty(mucEventMessage.getRawBody()) && !TextUtils.isEmpty(mucEventMessage.getGroupMemberRemarks())){
				// The stored remarks JSON is replaced by the single remarks string extracted from
				// it before the handler runs.
				String gmr = getGroupMemberRemarks(mucEventMessage.getGroupMemberRemarks());
				mucEventMessage.setGroupMemberRemarks(gmr);
				try {

					return new ModifyGroupMemberRemarksEventResponse(context, mucEventMessage,
							callbackManager, chatMsgManager).response();
				} catch (Exception e1) {
					// If the remarks handler throws, control falls through to also log the first
					// exception and return false.
					LogTools.getInstance().e("MucEventMessageResponser",e1.getMessage());
				}
			}
			LogTools.getInstance().e("MucEventMessageResponser",e.getMessage());
			return false;
		}
		// Reached only when no branch matched, such as an unknown or empty action.
		return true;
	}

	/**
	 * Reads "modifyGroupMemberRemarks"[0].groupMemberRemarks from the JSON text, and returns ""
	 * when the text, the array or the entry is missing or malformed.
	 */
	private static String getGroupMemberRemarks(String body){
		String groupMemberRemarks = "";
		try {
			JSONObject jsonObject = new JSONObject(body);
			JSONArray jsonArray = jsonObject.optJSONArray("modifyGroupMemberRemarks");
			groupMemberRemarks = jsonArray.getJSONObject(0).optString("groupMemberRemarks");
		} catch (Exception e) {
			LogTools.getInstance().e("MucEventMessageResponser",e.getMessage());
		}
		return groupMemberRemarks;
	}

	/**
	 * An operator not found in the local contact database triggers a contact request to the app in
	 * the foreground. The request is sent and dispatch then continues without waiting for it.
	 */
	private static void checkOperator(String operator, Context context,
			ICallbackManager callbackManager) {

		boolean existed = ContactDBManager.getInstance(context).isExist(operator);
		if (!existed) {
			ContactRequestEvent contactRequestEvent = new ContactRequestEvent();
			contactRequestEvent.setVo(operator);
			callbackManager.sendCallbackToCurrentActivityApp(contactRequestEvent);
		}
	}
}
