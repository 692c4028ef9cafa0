/*
 * Marks a temporary conversation message. Its content type is always TEMPORARY, its body is not
 * parsed, and it contributes an empty string to the conversation list.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

/**
 * 临时会话
 */
public class TemporaryMessage extends AbstractDisplayMessage {
	
	public TemporaryMessage(AbstractMessage messageNew) {
		super(messageNew);
	}
	
	public ContentType getContentType() {
		return ContentType.TEMPORARY;
	}
	
	@Override
	public void parseXmppMessageBody() {

	}


	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		return "";
	}
}
