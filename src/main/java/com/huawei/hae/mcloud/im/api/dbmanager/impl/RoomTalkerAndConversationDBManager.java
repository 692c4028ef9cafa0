/*
 * Serves room conversations from the RoomConversation table to the shared talker-and-conversation
 * logic, turning each row's talker part into a room through RoomDBManager's row mapping.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;

public class RoomTalkerAndConversationDBManager extends AbstractTalkerAndConversationDBManager {
    public RoomTalkerAndConversationDBManager(Context context) {
        super(context);
    }

    @Override
    protected AbstractTalker getTalkerFromCursor(Cursor cursor) {
        RoomDBManager roomDBManager = RoomDBManager.getInstance(mContext);
        AbstractTalker roomTalker = roomDBManager.fillValue(cursor);
        return roomTalker;
    }

    @Override
    protected String getTableName() {
        return "RoomConversation";
    }
}
