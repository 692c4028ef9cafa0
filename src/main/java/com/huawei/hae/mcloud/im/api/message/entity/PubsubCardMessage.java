/*
 * Carries a card for a pubsub node (id, name, parent, picture URL, description, large QR code URL)
 * as a JSON object in the chat message body. parseXmppMessageBody reads the body into the six
 * fields and percent-decodes the two URL values. createXmppMessageBody writes the same six keys
 * back out, so the key names in both methods must stay in step. The conversation list shows the
 * sender prefix followed by a fixed card label.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.net.URLDecoder;

import org.json.JSONObject;

public class PubsubCardMessage extends AbstractDisplayMessage{

	private String nodeId;
	private String nodeName;
	private String nodeParent;
	private String nodePicUrl;
	private String description;
	private String qrcodeBigUrl;

	public PubsubCardMessage(ChatType chatType) {
		super(chatType);
	}

	public PubsubCardMessage(AbstractMessage message) {
		super(message);
	}

	public String getNodeId() {
		return nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getNodeParent() {
		return nodeParent;
	}

	public String getNodePicUrl() {
		return nodePicUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getQrcodeBigUrl() {
		return qrcodeBigUrl;
	}

	@Override
	public void parseXmppMessageBody() {
		// Fields are assigned in order. If the body is not a JSON object or a decode fails, the
		// exception is logged. Fields assigned before the failure keep their new values, and the
		// rest keep whatever they held before.
		String body = getMessage().getBody();
		try {
			JSONObject jsonObject = new JSONObject(body);
			this.nodeId = JsonUtil.getString(jsonObject, "nodeId");
			this.nodeName = JsonUtil.getString(jsonObject, "nodeName");
			this.nodeParent = JsonUtil.getString(jsonObject, "nodeParent");
			this.description = JsonUtil.getString(jsonObject, "description");

			String picUrl = JsonUtil.getString(jsonObject, "nodePicUrl");
			// Only non-empty values are decoded, as UTF-8 percent-encoding. For example,
			// "a%2Fb.png" becomes "a/b.png" and a '+' becomes a space. A null or empty value is
			// stored unchanged.
			if (!TextUtils.isEmpty(picUrl)) {
				picUrl = URLDecoder.decode(picUrl, "UTF-8");
			}
			this.nodePicUrl = picUrl;

			// The same local is reused for the QR code URL, with the same decode rule.
			picUrl = JsonUtil.getString(jsonObject, "qrcodeBigUrl");
			if (!TextUtils.isEmpty(picUrl)) {
				picUrl = URLDecoder.decode(picUrl, "UTF-8");
			}
			this.qrcodeBigUrl = picUrl;

		} catch (Exception e) {
			LogTools.getInstance().e(TAG, "公众号名片消息，解析消息的内容时报错", e);
		}
	}

	@Override
	public String createXmppMessageBody() {
		// The URLs are written as stored, already decoded and not re-encoded. With org.json,
		// putting a null value leaves that key out of the output. If put throws, the error is
		// logged and the keys added so far are still returned.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("nodeId", getNodeId());
			jsonObject.put("nodeName", getNodeName());
			jsonObject.put("nodeParent", getNodeParent());
			jsonObject.put("nodePicUrl", getNodePicUrl());
			jsonObject.put("description", getDescription());
			jsonObject.put("qrcodeBigUrl", getQrcodeBigUrl());
		} catch (Exception e) {
			LogTools.getInstance().e(TAG, "发送公众号名片消息，生成消息的内容时报错", e);
		}
		return jsonObject.toString();
	}

	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String prefix = getSenderName(getMessage(), currentUserAccount, isZh);
		return prefix + context.getString(R.string.mcloud_im_type_pubsub_card);
	}
}
