/*
 * A pubsub news article forwarded into a chat. The body is a JSON object: its Articles array
 * supplies the article, and PubsubNewsItem.parse reads it from the first element. An optional src
 * object supplies source details through parseMessageResource and a category name. The
 * conversation list shows the sender prefix and the article title.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransPubsubNewsMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5243123832326611797L;

	/**
	 * Stays null unless parsing reaches the first article.
	 */
	PubsubNewsItem pubsubNewsItem;

	public PubsubNewsItem getPubsubNewsItem() {
		return pubsubNewsItem;
	}

	public TransPubsubNewsMessage(ChatType chatType) {
		super(chatType);
	}

	public TransPubsubNewsMessage(AbstractMessage messageNew) {
		super(messageNew);
	}

	/**
	 * 解析消息中的内容
	 */
	@Override
	public void parseXmppMessageBody() {

		String body = getMessage().getBody();

		try {
			JSONObject jsonObject = new JSONObject(body);
			JSONArray itemArray = jsonObject.getJSONArray("Articles");
			// Only the first article is used, and any others in the array are ignored. An empty or
			// missing array throws before this point is passed, leaving pubsubNewsItem null and
			// src unread.
			JSONObject itemObj = itemArray.getJSONObject(0);

			pubsubNewsItem = PubsubNewsItem.parse(itemObj);

			JSONObject extra = jsonObject.optJSONObject("src");
			if (extra != null) {
				parseMessageResource(extra);

				// 公众号转发来源业务分类
				if ("NEWS".equals(srcAppName)) {
					// When srcAppName equals "NEWS", the srcCateNameCN value is taken; otherwise
					// srcCateName is. A missing key yields "".
					srcCateName = extra.optString("srcCateNameCN");
				} else {
					srcCateName = extra.optString("srcCateName");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String prefix = getSenderName(getMessage(), currentUserAccount, isZh);
		// pubsubNewsItem is null when the body could not be parsed; the title is then left empty.
		return prefix +  (pubsubNewsItem == null ? "" : pubsubNewsItem.getTitle());
	}
}
