/*
 * Serves one-to-one conversations from the SingleConversation table to the shared
 * talker-and-conversation logic, reading each row's talker as a contact through ContactDBManager's
 * row mapping.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;

public class SingleTalkerAndConversationDBManager extends AbstractTalkerAndConversationDBManager {
    public SingleTalkerAndConversationDBManager(Context context) {
        super(context);
    }

    @Override
    protected AbstractTalker getTalkerFromCursor(Cursor cursor) {
        ContactDBManager contactDBManager = ContactDBManager.getInstance(mContext);
        AbstractTalker contactTalker = contactDBManager.fillValue(cursor);
        return contactTalker;
    }

    @Override
    protected String getTableName() {
        return "SingleConversation";
    }
}
