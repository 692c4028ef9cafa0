/*
 * Implements IServerChatModelManager by passing each call to the remote "ServerChatModelManager"
 * through MCloudIMServiceClient.requestResultSyncObject. Each call is sent as a method name plus
 * an argument array, and the returned Object is converted. A null return becomes a default: -1 for
 * the conversation id, false for each boolean method, and null for the list queries. The singleton
 * holds no state, so calls share nothing but the client.
 */
package com.huawei.hae.mcloud.im.sdk.repository.proxy.impl;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

import java.util.List;

public class ServerChatModelManagerProxy implements IServerChatModelManager {
    private static ServerChatModelManagerProxy instance = new ServerChatModelManagerProxy();

    private ServerChatModelManagerProxy() {
    }

    /**
     * Remote manager name used by every call, with the method name passed as a separate plain
     * string.
     */
    private final static String REAL_REPOSITORY = "ServerChatModelManager";

    public static ServerChatModelManagerProxy getInstance() {
        return instance;
    }

    public Integer getConversationId(ChatType chatType, String... userOfServiceNames) {
        // The varargs array is one element of the argument array, so the remote side receives
        // chatType and a String array rather than spread names.
        Object callbackResults = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "getConversationId", new Object[]{chatType, userOfServiceNames});
        // Converts through toString then parseInt, so Integer 42 or String "42" both give 42. Null
        // gives -1, and a non-numeric string throws NumberFormatException.
        return callbackResults == null ? -1 : Integer.parseInt(callbackResults.toString());

    }

    public boolean updateChatModelOnPause(ChatModel pauseChatModel) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateChatModelOnPause", new Object[]{pauseChatModel});
        // False when the remote call returns null. Any other result is unboxed as Boolean, so a
        // result of another type throws ClassCastException.
        return result != null && (boolean) result;
    }

    public List<ChatModel> queryAllModelsByServiceName(String serviceName) {
        Object addChatModel = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "queryAllModelsByServiceName", new Object[]{serviceName});
        // Returns the remote list as received, or null; element types are not checked here.
        return addChatModel == null ? null : (List<ChatModel>) addChatModel;

    }

    public List<ChatModel> forceQueryAllModelsByServiceName(String serviceName) {
        // Same conversion as queryAllModelsByServiceName, but it calls the remote method
        // forceQueryAllModelsByServiceName.
        Object addChatModel = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "forceQueryAllModelsByServiceName", new Object[]{serviceName});
        return addChatModel == null ? null : (List<ChatModel>) addChatModel;

    }

    public boolean updateConversation(final Conversation conversation) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateConversation", new Object[]{conversation});
        // Same null-to-false and Boolean unboxing rule as updateChatModelOnPause, and the same
        // holds for the boolean methods below.
        return result != null && (boolean) result;

    }

    public boolean updateTalker(final AbstractTalker abstractTalker) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateTalker", new Object[]{abstractTalker});
        return result != null && (boolean) result;

    }

    public boolean deleteChatModel(ChatModel module) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "deleteChatModel", new Object[]{module});
        return result != null && (boolean) result;
    }


    public void updateConversationCallMeStatus(Integer serverId, Integer callMeStatus) {
        // The remote result is discarded, so the caller gets no success signal.
        MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateConversationCallMeStatus", new Object[]{serverId, callMeStatus});

    }

    @Override
    public boolean updateLastMessageOnMessageTransmit(AbstractMessage message) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateLastMessageOnMessageTransmit", new Object[]{message});
        return result != null && (boolean) result;

    }

    @Override
    public boolean updateRoomName(String newRoomName, String roomJid, String subject) {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateRoomName", new Object[]{newRoomName, roomJid, subject});
        return result != null && (boolean) result;

    }

    @Override
    public boolean updateRoomMember(Room newRoomMember, int serverChatId, boolean isRoomTalker) {

        // serverChatId and isRoomTalker are autoboxed into Integer and Boolean inside the argument
        // array.
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "updateRoomMember", new Object[]{newRoomMember, serverChatId, isRoomTalker});
        return result != null && (boolean) result;
    }

    @Override
    public void clear() {
        // Sends an empty argument array, not null, for the remote no-argument clear.
        MCloudIMServiceClient.getInstance().requestResultSyncObject(REAL_REPOSITORY, "clear", new Object[]{});
    }

}
