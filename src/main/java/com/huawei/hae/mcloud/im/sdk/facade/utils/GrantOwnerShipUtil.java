/*
 * Updates the locally cached affiliation of a group chat room, without contacting the server. It
 * looks up the room's conversation id by room and service name, then casts that conversation's
 * talker to Room and sets the new affiliation.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

public class GrantOwnerShipUtil {

    /**
     * 修改本地设置的群权限
     *
     * @param mRoomName
     * @param mServiceName
     * @param affiliation
     */
    public static void updateAffiliation(String mRoomName, String mServiceName, int affiliation) {
        int conversationId = ClientChatModelManager.getInstance().getConversationIdFromCache(ChatType.ROOM, mRoomName,
                mServiceName);
        // A result of -1 means the room has no cached conversation, and then nothing is changed.
        if (conversationId != -1) {
            AbstractTalker talker = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId).getAbstractTalker();
            ((Room) talker).setAffiliation(affiliation);
        }

    }

}
