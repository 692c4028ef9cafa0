/*
 * Chat-list manager for public-account conversations stored in the "PubsubChat" table.
 * AbstractChatDBManager calls these hooks to decode each row's last message and talker, and both
 * are delegated to the fillValue methods of PubsubMessageDBManager and PubsubDBManager, so the
 * column mapping is shared with those tables.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.IPubsubChatDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;

public class PubsubChatDBManager extends AbstractChatDBManager implements
		IPubsubChatDBManager {

	public PubsubChatDBManager(Context context, String currentUserAccount) {
		super(context, currentUserAccount);
	}

	@Override
	protected AbstractMessage getMessageFromCursor(Cursor cursor) {
		PubsubMessageDBManager dbManager = PubsubMessageDBManager.getInstance(
				mContext, currentUserAccount);
		PubsubMessage message = dbManager.fillValue(cursor);
		// The message mapper returns null when its base mapper yields none; a placeholder text
		// message carrying the "type not supported" string is then returned, so the list entry
		// still has a body to show.
		if (message == null) {
			message = new PubsubMessage();
			message.setContentType(ContentType.PUBSUB_TEXT_TO);
			message.setBody(mContext.getResources().getString(
					R.string.mcloud_im_type_not_support));
		}
		return message;
	}

	@Override
	protected AbstractTalker getTalkerFromCursor(Cursor cursor) {
		PubsubDBManager talkerManager = PubsubDBManager.getInstance(mContext);
		return talkerManager.fillValue(cursor);
	}

	@Override
	protected String getTableName() {
		return "PubsubChat";
	}
}
