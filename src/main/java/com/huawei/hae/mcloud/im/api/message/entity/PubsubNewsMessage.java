/*
 * Represents a pubsub news push whose raw body is a JSON array of articles. parseXmppMessageBody
 * turns each element into a PubsubNewsItem and appends it to a list that either constructor
 * creates. The content type is fixed to incoming pubsub news. The layout type is read from the
 * wrapped PubsubMessage.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubsubNewsMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5283123832326611797L;

	/**
	 * Non-null from construction onward. Parsing appends to this list without clearing it, so a
	 * second parse call adds the same articles again.
	 */
	private List<PubsubNewsItem> mPubsubNewsItemList;

	public PubsubNewsMessage(AbstractMessage messageNew) {
		super(messageNew);
		mPubsubNewsItemList = new ArrayList<PubsubNewsItem>();
	}

	public PubsubNewsMessage(ChatType chatType) {
		super(chatType);
		mPubsubNewsItemList = new ArrayList<PubsubNewsItem>();
	}

	public List<PubsubNewsItem> getPubsubNewsItemList() {
		return mPubsubNewsItemList;
	}

	public ContentType getContentType() {
		return ContentType.PUBSUB_NEWS_FROM;
	}

	public String getLayoutType() {
		// The cast requires the wrapped message to be a PubsubMessage; any other type throws here.
		PubsubMessage content = (PubsubMessage)getMessage();
		return content.getLayoutType();
	}

	@Override
	public void parseXmppMessageBody() {
		try {
			// A failing element stops the loop, and the articles before it stay in the list. For
			// example, with three elements where the second is not an object, only the first is
			// kept.
			JSONArray jsonArray = new JSONArray(getMessage().getRawBody());
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				JSONObject itemJsonObj = jsonArray.getJSONObject(i);
				mPubsubNewsItemList.add(PubsubNewsItem.parse(itemJsonObj));
			}
		} catch (Exception e) {
			LogTools.getInstance().e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		// Shows the first article's title, or an empty string when no article was parsed.
		if (mPubsubNewsItemList.isEmpty()) {
			return "";
		}
		return mPubsubNewsItemList.get(0).getTitle();
	}
}
