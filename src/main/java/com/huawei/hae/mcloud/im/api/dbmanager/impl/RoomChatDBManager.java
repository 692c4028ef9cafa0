/*
 * Chat-list manager for group-room conversations stored in the "RoomChat" table.
 * AbstractChatDBManager calls these hooks to decode each row's last message and talker, and both
 * are delegated to the fillValue methods of RoomMessageDBManager and RoomDBManager, so the column
 * mapping is shared with those tables.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.IRoomChatDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;

public class RoomChatDBManager extends AbstractChatDBManager implements
		IRoomChatDBManager {

	public RoomChatDBManager(Context context, String currentUserAccount) {
		super(context, currentUserAccount);
	}

	@Override
	protected AbstractMessage getMessageFromCursor(Cursor cursor) {
		RoomMessageDBManager dbManager = RoomMessageDBManager.getInstance(
				mContext, currentUserAccount);
		RoomMessage message = dbManager.fillValue(cursor);
		// A null message from the mapper is replaced by a plain-text placeholder carrying the
		// "type not supported" string, so the list entry still has a body to show.
		if (message == null) {
			message = new RoomMessage();
			message.setContentType(ContentType.TEXT_PLAIN_TO);
			message.setBody(mContext.getResources().getString(
					R.string.mcloud_im_type_not_support));
		}
		return message;
	}

	@Override
	protected AbstractTalker getTalkerFromCursor(Cursor cursor) {
		RoomDBManager talkerManager = RoomDBManager.getInstance(mContext);
		return talkerManager.fillValue(cursor);
	}

	@Override
	protected String getTableName() {
		return "RoomChat";
	}
}
