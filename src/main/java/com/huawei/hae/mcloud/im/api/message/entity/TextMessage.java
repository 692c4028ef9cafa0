/*
 * Plain chat text that is sent and shown unchanged. createXmppMessageBody returns the body as it
 * is. The conversation list shows the sender prefix plus the body, passed through
 * EmojiUtil.transformToEmoji.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.EmojiUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;

public class TextMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5273123832326611797L;

	public boolean isChatStateMessage() {
		// True only for a SingleMessage whose chat state is set. Any other message type always
		// gives false.
		return message instanceof SingleMessage && ((SingleMessage)message).getChatState() != null;
	}

	public TextMessage(ChatType chatType) {
		super(chatType);
	}

	public TextMessage(AbstractMessage messageNew) {
		super(messageNew);
	}

	@Override
	public void parseXmppMessageBody() {
	}

	@Override
	public String createXmppMessageBody() {
		String content = getMessage().getBody();
		return content;
	}

	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String body = getMessage().getBody();
		// A null body is replaced with "". Otherwise string concatenation would append the text
		// "null" after the prefix.
		if (TextUtils.isEmpty(body)) {
			body = "";
		}
		String prefix = getSenderName(getMessage(), currentUserAccount, isZh);
		return EmojiUtil.transformToEmoji(context, prefix + body);
	}
}
