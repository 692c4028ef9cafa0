/*
 * Reacts to subscription-account and group change events by updating what the client already holds
 * for that conversation. Every handler first asks ClientChatModelManager for the conversation id
 * cached for the given talker and does nothing when it gets -1. Closing a subscription account
 * deletes its conversation through ConversationApiFacade. Group join, leave and rename events
 * change only the cached Room held by the chat model: its isMyRoom flag is set to 1 or 0, or its
 * natural name is replaced.
 */
package com.huawei.hae.mcloud.im.sdk.logic.chat;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ConversationApiFacade;

/**
 * 描述: <pubsub和room变化事件处理类>.<br>
 */
public class EventHandler {

    /**
     * Created eagerly when the class loads, so the manager lookup in the constructor also runs at
     * that point.
     */
    private static EventHandler ourInstance = new EventHandler();
    private ClientChatModelManager clientChatModelManager;

    private EventHandler() {
        // The manager reference is taken once and reused by every handler.
        clientChatModelManager = ClientChatModelManager.getInstance();
    }

    public static EventHandler getInstance() {
        return ourInstance;
    }

    /**
     * 关闭订阅号时删除对应的会话
     *
     * @param pubsub
     */
    public void handlePubsubDeleteEvent(Pubsub pubsub) {
        int conversationId = clientChatModelManager.getConversationIdFromCache(pubsub);
        // cache没有该订阅号的id值，说明并没有展示该订阅号。 正常情况下不会出现此问题
        if (conversationId != -1) {
            ConversationApiFacade.getInstance().deleteConversation(conversationId);
        }
    }

    /**
     * 退出群时更新缓存中chatmode的isMyRoom
     *
     * @param room
     */
    public void handleRoomDeleteEvent(Room room) {
        // -1 means no conversation is cached for this group, so there is no chat model to update.
        int conversationId = clientChatModelManager.getConversationIdFromCache(room);
        if (conversationId != -1) {
            // The cached talker is cast to Room, so this assumes the conversation found for a
            // group has a Room as its talker.
            ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
            ((Room) chatModel.getAbstractTalker()).setIsMyRoom(0);
            LogTools.getInstance().e("EventHandler", "====RoomHandler=====更新缓存chatmode===handleRoomDeleteEvent====isMyRoom==>0"
                    + "  roomName: " + room.getRoomName() + "  serviceName: " + room.getServiceName()
                    + "  naturalName: " + room.getNaturalName());
        }
    }

    /**
     * 加入群时更新缓存中chatmode的isMyRoom
     *
     * @param room
     */
    public void handleRoomAddEvent(Room room) {
        // Same lookup as on leave; only the flag value written differs.
        int conversationId = clientChatModelManager.getConversationIdFromCache(room);
        if (conversationId != -1) {
            ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
            ((Room) chatModel.getAbstractTalker()).setIsMyRoom(1);
            LogTools.getInstance().e("EventHandler", "====RoomHandler=====更新缓存chatmode===handleRoomAddEvent====isMyRoom==>1"
                    + "  roomName: " + room.getRoomName() + "  serviceName: " + room.getServiceName()
                    + "  naturalName: " + room.getNaturalName());
        }
    }

    /**
     * 重命名群聊
     * @param room
     */
    public void handleRoomRenameEvent(Room room) {
        int conversationId = clientChatModelManager.getConversationIdFromCache(room);
        if (conversationId != -1) {
            // Only the natural name is copied from the event's Room into the cached Room; other
            // fields of the cached object stay as they were.
            ChatModel chatModel = clientChatModelManager.getChatModelByConversationId(conversationId);
            ((Room) chatModel.getAbstractTalker()).setNaturalName(room.getNaturalName());
        }
    }
}
