/*
 * Supplies the one-to-one parts of AbstractChatDBManager: the SingleChat table, contact talkers
 * read through ContactDBManager, and messages read through the shared SingleMessageDBManager for
 * the current account.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.ISingleChatDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;

public class SingleChatDBManager extends AbstractChatDBManager implements ISingleChatDBManager {

    public SingleChatDBManager(Context context,String currentUserAccount) {
        super(context,currentUserAccount);
    }

    @Override
    protected AbstractMessage getMessageFromCursor(Cursor cursor) {
        SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(mContext,currentUserAccount);
        AbstractMessage message = singleMessageDBManager.fillValue(cursor);
        // When the message mapping yields null, a plain-text message carrying the localized
        // mcloud_im_type_not_support string is returned instead. Callers therefore never get null
        // here.
        if (message == null) {
            SingleMessage singleMessage = new SingleMessage();
            singleMessage.setContentType(ContentType.TEXT_PLAIN_TO);
            singleMessage.setBody(mContext.getResources().getString(R.string.mcloud_im_type_not_support));
            return singleMessage;
        }
        return message;
    }

    @Override
    protected AbstractTalker getTalkerFromCursor(Cursor cursor) {
        ContactDBManager contactDBManager = ContactDBManager.getInstance(mContext);
        AbstractTalker contactTalker = contactDBManager.fillValue(cursor);
        return contactTalker;
    }

    @Override
    protected String getTableName() {
        return "SingleChat";
    }

}
