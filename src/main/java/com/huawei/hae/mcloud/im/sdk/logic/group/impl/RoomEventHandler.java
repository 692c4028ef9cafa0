/*
 * Routes room events to the shared EventHandler by event type. Add, delete and rename are
 * delegated directly. A grant-owner event instead updates the affiliation on the Room held by the
 * cached chat model for that conversation. Events that are not RoomEvents, or that carry no room,
 * are ignored, and other event types fall through without effect.
 */
package com.huawei.hae.mcloud.im.sdk.logic.group.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.EventHandler;

/**
 * Description: 新建，删除，更新群组信息
 */
public class RoomEventHandler implements ISDKEventHandler {
    private static final String TAG = RoomEventHandler.class.getSimpleName();

    @Override
    public void handle(IMEvent aEvent) {
        if (accept(aEvent)) {
            RoomEvent roomEvent = (RoomEvent) aEvent;

            Room aRoom = roomEvent.getVo();
            if (aRoom == null) {
                return;
            }

            // Only the four listed types do any work; every other type reaches default and is
            // dropped.
            switch (roomEvent.getEventType()) {
                case ADD:
                    EventHandler.getInstance().handleRoomAddEvent(aRoom);
                    break;
                case DELETE:
                    EventHandler.getInstance().handleRoomDeleteEvent(aRoom);
                    break;
                case RENAME:
                    EventHandler.getInstance().handleRoomRenameEvent(aRoom);
                    break;
                case GRANT_OWNER:
                    //更新群主身份
                    int conversationId = ClientChatModelManager.getInstance().getConversationIdFromCache(ChatType.ROOM, aRoom.getRoomName(), aRoom.getServiceName());
                    // A value of -1 means no cached conversation exists for this room name and
                    // service name. In that case the owner change is not applied to any in-memory
                    // model.
                    if (conversationId != -1) {
                        // The talker of a ROOM conversation is cast to Room so that its
                        // affiliation can be replaced with the one carried by the event.
                        AbstractTalker abstractTalker = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getAbstractTalker();
                        ((Room) abstractTalker).setAffiliation(aRoom.getAffiliation());
                        LogTools.getInstance().d(TAG, "RoomEventHandler=====handle-----roomName: " + aRoom.getRoomName() + "  serviceName: " + aRoom.getServiceName() + "  affiliation: " + aRoom.getAffiliation());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only RoomEvent instances pass, which is what lets the cast to RoomEvent in handle succeed.
     */
    private boolean accept(IMEvent aEvent) {
        if (aEvent instanceof RoomEvent) {
            return true;
        }
        return false;
    }
}
