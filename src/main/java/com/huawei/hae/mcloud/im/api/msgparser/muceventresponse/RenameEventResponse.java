/*
 * Handles a room-rename push. After base parsing, it reads "naturalName" and loads the local room.
 * Only when that room exists and the new name differs case-insensitively from the stored one does
 * it update the room table, broadcast RENAME and update the chat model. Otherwise it logs and
 * returns false, which also skips a repeated push of the same name.
 */
package com.huawei.hae.mcloud.im.api.msgparser.muceventresponse;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;

import org.json.JSONException;

/**
 * 
 * 群组改名事件响应
 * 
 * 
 */

public class RenameEventResponse extends AbstractMucEventResponse {

    /**
     * Set in response() before structureRenameEvent reads it, so the event must be built after
     * that assignment.
     */
    private String newName;

    public RenameEventResponse(Context context, RoomMessage groupMessage, ICallbackManager iCallbackManager,
	    IServerChatModelManager iServerChatModelManager) {
	super(context, groupMessage, iCallbackManager, iServerChatModelManager);
    }

    @Override
    public boolean response() throws JSONException {
        boolean isSuccess = false;
        super.response();

        Room room = roomDBManager.query(roomName, serviceName);
        // A missing key yields "", which differs from any stored non-empty name and so is applied
        // as the new name.
        newName = roomJSONObject.optString("naturalName");
        // For example, stored "Team" and new "team" compare equal, so nothing is updated; a null
        // room (not stored locally) also skips the update.
        if (room != null && !newName.equalsIgnoreCase(room.getNaturalName())) { // 服务端发送过来的消息，休眠的时候系统会回推一次修改名字的事件
            roomDBManager.updateRoomName(newName, roomName, serviceName); // 业务数据
            iCallbackManager.sendCallbackToAll(structureRenameEvent());
            // 更新单聊数据库
            iServerChatModelManager.updateRoomName(roomName, serviceName, newName);
            isSuccess = true;
        } else {
            LogTools.getInstance().d(TAG, "创建群时发送过来的改名字事件");
        }
        return isSuccess;
    }

    private RoomEvent structureRenameEvent() {
        Room room = new Room();
        room.setServiceName(serviceName);
        room.setRoomName(roomName);
        room.setNaturalName(newName);
        RoomEvent roomPartialInfo = new RoomEvent();
        roomPartialInfo.setVo(room);
        roomPartialInfo.setEventType(EntityEventType.RENAME);
        return roomPartialInfo;
    }

}
