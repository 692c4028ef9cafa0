/*
 * Loads a page of group-chat messages for one conversation from the RoomChatMessage table, passing
 * the conversation id and a send time as selection arguments. Each row is mapped by the shared
 * RoomMessageDBManager, tagged with the sender's contact remark, and converted into a display
 * message.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;

import java.util.ArrayList;
import java.util.List;

public class RoomMessageDetailDBManager extends AbstractManager {

    private String currentUserAccount;

    public RoomMessageDetailDBManager(Context context,String userAccount) {
        mContext = context.getApplicationContext();
        // Passed to RoomMessageDBManager.getInstance on every query, which also makes it the
        // shared manager's current account.
        currentUserAccount = userAccount;
    }

    @Override
    protected String getTableName() {
        return "RoomChatMessage";
    }

    public List<AbstractDisplayMessage> queryOnePageLocalMessagesBeforeTime(int conversationId, long sendTime) {
        List<AbstractDisplayMessage> roomMessageList = new ArrayList<AbstractDisplayMessage>();

        if (checkAuthorityIsNull()) {
            return roomMessageList;
        }

        String selection = null;

        String[] selectionArgs = new String[] {
                String.valueOf(conversationId),
                String.valueOf(sendTime) };
        Cursor cursor = null;
        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(mContext,currentUserAccount);
        try {
            cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
            // A null cursor leaves the list empty.
            while ((cursor != null) && (cursor.moveToNext())) {
                RoomMessage roomMessage = roomMessageDBManager.fillValue(cursor);
                // The sender's remark in the user's contacts is read from noteName, a column
                // outside the RoomMessage mapping.
                String memberRemarks = getStrValueFromCursor(cursor, "noteName");
                roomMessage.setCurrentSenderMemberRemarks(memberRemarks);
                AbstractDisplayMessage msg = EntityMessageConvertUtil
                        .convert(roomMessage);
                roomMessageList.add(msg);
            }
        } finally {
            closeCursor(cursor);
        }
        return roomMessageList;
    }

}
