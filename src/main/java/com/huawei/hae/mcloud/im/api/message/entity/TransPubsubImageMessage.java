/*
 * A pubsub image forwarded into a chat. The body is a JSON object, and its PicUrl value is stored.
 * The conversation list shows the sender prefix plus the image label.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import org.json.JSONException;
import org.json.JSONObject;

public class TransPubsubImageMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5216123832326611797L;

	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public TransPubsubImageMessage(ChatType chatType) {
		super(chatType);
	}

	public TransPubsubImageMessage(AbstractMessage messageNew) {
		super(messageNew);
	}

	/**
	 * 解析消息中的内容
	 */
	@Override
	public void parseXmppMessageBody() {
		try {

			JSONObject jsonObject = new JSONObject(getMessage().getBody());
			// Unlike optString, getString throws when PicUrl is absent. The exception is printed
			// and picUrl stays null, so callers of getPicUrl can receive null.
			this.picUrl = jsonObject.getString("PicUrl");

		} catch (JSONException e) {
			e.printStackTrace();
		}  
	}
	
	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String prefix = getSenderName(getMessage(), currentUserAccount, isZh);
		return prefix +  context.getString(R.string.mcloud_im_type_image);
	}
}
