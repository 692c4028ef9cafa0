/*
 * Plain text pushed by a pubsub subscription. The body is used as is, so parsing does nothing. The
 * conversation list shows the raw body, or "" when the body is null or empty, with no sender
 * prefix.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

public class PubsubTextMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5263123832326611797L;


	public PubsubTextMessage(ChatType chatType) {
		super(chatType);
	}

	public PubsubTextMessage(AbstractMessage messageNew) {
		super(messageNew);
	}

	@Override
	public void parseXmppMessageBody() {

	}
	
	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String body = getMessage().getBody();
		if (TextUtils.isEmpty(body)) {
			body = "";
		}
		return body;
	}
}
