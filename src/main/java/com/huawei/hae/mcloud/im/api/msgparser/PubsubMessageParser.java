/*
 * Builds a PubsubMessage from a pubsub event notification. parse reads the items extension of the
 * event and uses its node id both as the sender and as the key of the pubsub conversation. It then
 * parses each payload item's text content as JSON to fill content type, layout, template, time and
 * body. Unlike the chat parsers, it does not extend AbstractMessageParser and needs no login data.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.XmlUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.json.JSONException;
import org.json.JSONObject;

public class PubsubMessageParser {
    String TAG = getClass().getSimpleName();
	protected Message serverMsg;

	protected IServerChatModelManager chatMsgManager;

	public PubsubMessageParser(Message serverMsg, IServerChatModelManager chatMsgManager) {
		this.serverMsg = serverMsg;
		this.chatMsgManager = chatMsgManager;
	}

	public PubsubMessage parse() {
		ItemsExtension eventItemsExtension = getMessageItemsExtension();

		// sender jid是nodeid
		String nodeId = eventItemsExtension.getNode();
		int convId = getConversationId(nodeId);

		ContentType contentType = null;
        PubsubMessage pubsubMessage = null;

		// Every item with a parsable body creates a fresh message, so when several items are
		// present the last one that parses wins. Items with empty content or invalid JSON are
		// skipped.
		for (Object item : eventItemsExtension.getItems()) {
			PayloadItem<?> payloadItem = (PayloadItem<?>) item;
			if (payloadItem != null) {
				String body = XmlUtils.getMessageContent(payloadItem.getPayload().toXML());
                LogTools.getInstance().d(TAG, "body   " + body);
				if (TextUtils.isEmpty(body)) {
					continue;
				}
				try {
					JSONObject json = new JSONObject(body);
					String msgType = JsonUtil.getString(json, "MsgType");
					// MsgType is mapped with the second argument true, the same value the chat
					// parsers pass for messages from other users.
					contentType = ContentType.getContentTypeByContent(msgType, true);

                    pubsubMessage = new PubsubMessage();
					pubsubMessage.setContentType(contentType);
					pubsubMessage.setConversationId(convId);
					pubsubMessage.setSenderW3account(nodeId);
                    LogTools.getInstance().d(TAG, "nodeId: " + nodeId);
					pubsubMessage.setMessageId(serverMsg.getPacketID());
                    pubsubMessage.setLayoutType(JsonUtil.getString(json, "LayoutType"));
					pubsubMessage.setTemplateType(JsonUtil.getString(json, "TemplateType"));
					// CreateTime is parsed as a long. A NumberFormatException is not a
					// JSONException, so it is not caught by this block.
					pubsubMessage.setSendDate(Long.parseLong(JsonUtil.getString(json, "CreateTime")));
					pubsubMessage.setRawBody(body);

					// 直接将对应字段的内容放在raw body里面
					String key = getKey(contentType);
					// Text types keep only the "Content" field and news keeps only "Articles" as
					// the raw body; other types keep the whole JSON re-serialised.
					if (!TextUtils.isEmpty(key)) {
						pubsubMessage.setRawBody(JsonUtil.getString(json, key));
                    } else {
						// 设置为整个json
						pubsubMessage.setRawBody(json.toString());
					}
				} catch (JSONException e) {
                    LogTools.getInstance().e(TAG, e.getMessage());
				} 
			}
		}

        // null is returned when no item parsed, and MessageParserProcessor then returns null as
        // well.
        if(pubsubMessage == null){
            LogTools.getInstance().d(TAG, "解析有问题");
		}
        LogTools.getInstance().d(TAG, "nodeId: "+nodeId);

		return pubsubMessage;
	}

	/**
	 * Returns null for every content type other than the pubsub text and news ones.
	 */
	private String getKey(ContentType contentType) {
		String key = null;
		switch (contentType) {
		case PUBSUB_TEXT_FROM:
		case PUBSUB_TEXT_TO:
			key = "Content";
			break;
		case PUBSUB_NEWS_FROM:
			key = "Articles";
			break;
		default:
			break;
		}
		return key;
	}

	/**
	 * Looks up the "event" extension in the pubsub event namespace and casts its inner element to
	 * ItemsExtension, so an event of another kind raises ClassCastException.
	 */
	private ItemsExtension getMessageItemsExtension() {
		EventElement event = (EventElement) serverMsg.getExtension("event",
				PubSubNamespace.EVENT.getXmlns());
		return (ItemsExtension) event.getEvent();
	}

	protected int getConversationId(String... params) {
		return chatMsgManager.getConversationId(ChatType.PUBSUB, params);
	}
}
