/*
 * Contract for the store of chat models grouped by service name. It covers queries, deletion and
 * updates to talkers, conversations, room names, room members and last messages. Most update
 * methods report success as a boolean. getConversationId takes a chat type plus a varargs list of
 * sender JIDs, so callers may pass one or several.
 */
package com.huawei.hae.mcloud.im.api.repository;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.List;

/**
 * 服务器会话管理器
 */
public interface IServerChatModelManager {
    List<ChatModel> queryAllModelsByServiceName(String serviceName);
    List<ChatModel> forceQueryAllModelsByServiceName(String serviceName);
    boolean deleteChatModel(ChatModel chatModel);
    boolean updateLastMessageOnMessageTransmit(AbstractMessage message);
    boolean updateTalker(AbstractTalker talker);
    boolean updateConversation(Conversation conversation);
    boolean updateChatModelOnPause(ChatModel chatModel);
    boolean updateRoomName(String newRoomName,String currentUser,String roomId);
    boolean updateRoomMember(Room room, int groupChatType, boolean immediate);
    void clear();
    void updateConversationCallMeStatus(Integer conversationId,Integer callmeReadStatus);
    Integer getConversationId(ChatType chatType, String ... senderJid);
}
