package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;

import org.json.JSONObject;

public class PubsubImageMessage extends AbstractDisplayMessage {

	private static final long serialVersionUID = -5293123832326611797L;

	protected String picUrl;

	protected String picLink;

	public String getPicLink() {
		return picLink;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public PubsubImageMessage(AbstractMessage messageNew) {
		super(messageNew);
	}


	@Override
	public void parseXmppMessageBody() {
		try {
			// The cast requires the wrapped message to be a PubsubMessage. Any other type throws
			// ClassCastException, which the catch logs, so nothing is set.
			PubsubMessage content = (PubsubMessage)getMessage();
			JSONObject jsonObj = new JSONObject(content.getRawBody());
			content.setLayoutType(JsonUtil.getString(jsonObj, "LayoutType"));
			content.setTemplateType(JsonUtil.getString(jsonObj, "TemplateType"));
			content.setSendDate(JsonUtil.getLong(jsonObj, "CreateTime"));

			String MsgType = JsonUtil.getString(jsonObj, "MsgType");
			// The MsgType text from the body decides the wrapped message's content type, so the
			// type comes from the payload rather than from how the message was built.
			content.setContentType(ContentType.getContentTypeByContent(MsgType));

			// optString gives an empty string, not null, when the key is absent, so picUrl and
			// picLink are non-null after a successful parse.
			picUrl = jsonObj.optString("PicUrl");
			picLink = jsonObj.optString("PicLink");
		} catch (Exception e) {
			LogTools.getInstance().e(TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		return context.getString(R.string.mcloud_im_type_image);
	}
}
