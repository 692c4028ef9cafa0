/*
 * Sends chat messages for the one conversation whose id is given at construction. Most send calls
 * go straight to a sender machine that a factory builds for that id. Chat-state updates reach that
 * machine only when it is a single-chat machine. Forwarding takes another path:
 * buildTransmitMessage readdresses the message to this conversation's chat or room, marks it as
 * transmitted and hands it to the shared SingleAndGroupMessageSender. News forwarding first wraps
 * the caller's JSON in a one-article body; once that send completes, its callback updates the
 * conversation's last message and the observer's status and posts a transmit result event.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.entity.EmoticonBean;
import com.huawei.hae.mcloud.im.api.entity.TransmitInfo;
import com.huawei.hae.mcloud.im.api.event.TransmitMsgEventAbstract;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatState;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.IMessageSenderApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.chat.AbstractMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.chat.MessageSenderMachineFactory;
import com.huawei.hae.mcloud.im.sdk.logic.chat.impl.SingleMessageSenderMachine;
import com.huawei.hae.mcloud.im.sdk.logic.group.impl.XmppGroupManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.SingleAndGroupMessageSender;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSenderApiFacade implements IMessageSenderApiFacade {

	/**
	 * Holds the runtime class's simple name, so a subclass logs under its own name.
	 */
	private String TAG=getClass().getSimpleName();
	
	/**
	 * Fixed for the facade's lifetime; every transmit looks up the conversation's ChatModel by
	 * this id.
	 */
	private int conversationId;
	
	/**
	 * Built once by the factory from conversationId; every direct send method delegates to it.
	 */
	private AbstractMessageSenderMachine messageSender;
	
	public MessageSenderApiFacade(int conversationId){
		this.conversationId=conversationId;
		this.messageSender = MessageSenderMachineFactory.createMessageSender(conversationId);
	}
	
	@Override
	public void sendChatState(ChatState chatState) {
		// For any machine other than a SingleMessageSenderMachine this call does nothing.
		if(messageSender instanceof SingleMessageSenderMachine ){
			((SingleMessageSenderMachine)messageSender).sendChatState(chatState);
		}
	}
	
	@Override
	public void sendTextMessage(String msg) {
		// An ACTIVE chat state goes out before each text message; for non-single machines this
		// step is a no-op.
		sendChatState(ChatState.ACTIVE);
		messageSender.sendTextMessage(msg);
	}
	@Override
	public AbstractDisplayMessage sendImageMessage(String body, String rawbody) {
		return messageSender.sendImageMessage(body, rawbody);
	}
	@Override
	public void sendLocalGifMessage(EmoticonBean emoticonBean) {
		messageSender.sendLocalGifMessage(emoticonBean);
	}

	@Override
	public void sendExtendGifEmoticonMessage(EmoticonBean emoticonBean) throws JSONException {
		messageSender.sendExtendGifEmoticonMessage(emoticonBean);
	}

	@Override
	public void sendVoiceMessage(String filePath) {
		messageSender.sendVoiceMessage(filePath);
	}

	@Override
	public AbstractDisplayMessage sendImageMessage(String rawImageLocalPath) {
		// Defaults isOrigin to false and delegates to the two-argument path overload.
		return sendImageMessage(rawImageLocalPath, false);
	}

	@Override
	public void sendVideoMessage(String rawImageLocalPath,boolean isSmallVideo) {
		messageSender.sendVideoMessage(rawImageLocalPath,isSmallVideo);
	}


	@Override
	public AbstractDisplayMessage sendImageMessage(String rawImageLocalPath,
			boolean isOrigin) {
		return messageSender.sendImageMessage(rawImageLocalPath,isOrigin);
	}

	@Override
	public void sendCustomMessage(String messageBody,String messageType) {
		messageSender.sendCustomMessage(messageBody,messageType);
	}

	@Override
	public void transmitMessage(AbstractDisplayMessage mTransmitMessage) {
		transmitMessage(mTransmitMessage, null);
	}

	@Override
	public void transmitNewsMessage(JSONObject body) {
		transmitNewsMessage(body, null);
	}
	
	@Override
	public void transmitMessage(AbstractDisplayMessage mTransmitMessage,IMessageSendCallback callback) {
		// Mutates the caller's message object: its target app becomes this application's package
		// name before it is readdressed and sent.
		mTransmitMessage.getMessage().setTargetApp(MCloudIMApplicationHolder.getInstance().getPackageName());
		SingleAndGroupMessageSender.getInstance().sendMessage(buildTransmitMessage(conversationId, mTransmitMessage),callback);
	}
	
	@Override
	public void transmitNewsMessage(JSONObject content,final IMessageSendCallback callback) {
		// A null result means nothing is sent and the caller's callback never runs.
		final JSONObject body = generateJsonObject(content);
		if (null != body) {
			ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
			// The conversation's chat type decides the news message's chat type.
			AbstractDisplayMessage message = new TransPubsubNewsMessage(chatModel.getConversation().getChatType());
			// Body and raw body both carry the same serialized news JSON.
			message.getMessage().setBody(body.toString());
			message.getMessage().setRawBody(body.toString());
			message.getMessage().setContentType(ContentType.NEWS_RICHTEXT_TO);
			// The wrapping callback runs the bookkeeping below whether or not the caller passed a
			// callback.
			SingleAndGroupMessageSender.getInstance().sendMessage(buildTransmitMessage(conversationId, message),new IMessageSendCallback() {
				@Override
				public void doAfterMsgSend(AbstractDisplayMessage message) {
					// When the sender reports a null message, neither the caller's callback nor
					// any bookkeeping runs.
					if(null!=message){
						if (null != callback) {
							callback.doAfterMsgSend(message);
						}
					// Runs after the caller's callback, so the caller sees the message before the
					// conversation's last message is updated.
					ClientChatModelManager.getInstance().updateLastMessageOnMessageTransmit(message.getMessage());
					IMessageObserver observer = SingleAndGroupMessageSender.getObserverByMessage(message);
					if (null != observer) {
						observer.onUpdateMessageStatus(message);
					}
					
					// Only messages flagged as transmitted post a TransmitMsgEventAbstract on the
					// default EventBus.
					if (message.isTransmit()) {
						TransmitInfo transmitInfo = new TransmitInfo();
						// send state 2 means the message was sent
						transmitInfo.setIsSucess(message.getMessage().getSendState()==2);
						
						TransmitMsgEventAbstract transmitMsgEvent = new TransmitMsgEventAbstract();
						transmitMsgEvent.setVo(transmitInfo);
						EventBus.getDefault().post(transmitMsgEvent);
					}
					LogTools.getInstance().d(TAG, "message.getSendState()======"+message.getMessage().getSendState());
				}
				}

			});
		}
	}

	/**
	 * Wraps the given item and source into a single-article news body; returns null on failure.
	 */
	private JSONObject generateJsonObject(JSONObject content) {
		// Starting at null lets any failure below leave null as the return value.
		JSONObject body = null;
		try {
			body = new JSONObject();
			// Fixed envelope: one article, layout "3", type "news" and the current time in
			// milliseconds.
			body.put("ArticleCount", 1);
			body.put("LayoutType", "3");
			body.put("MsgType", "news");
			body.put("CreateTime", System.currentTimeMillis());
			body.put("MsgType", "news");
			JSONArray articles = new JSONArray();
			JSONObject item = new JSONObject();
			// JSONObject.get throws when a key is missing. For example, content {"item":X,"src":S}
			// gives Articles [{"item":X}] and src S.
			item.put("item", content.get("item"));
			articles.put(item);
			body.put("Articles", articles);
			body.put("src", content.get("src"));
		} catch (Exception e) {
			// Any exception, including a missing "item" or "src" key or a null content, is logged
			// and yields null.
			LogTools.getInstance().e(TAG, e.getMessage(), e);
			body = null;
		}
		return body;
	}
	
	private static AbstractDisplayMessage buildTransmitMessage(int conversationId,
			AbstractDisplayMessage mTransmitMessage) {
		ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
		Conversation conversation = chatModel.getConversation();
		ChatType chatType = conversation.getChatType();
		// SINGLE becomes a single message addressed to the conversation's w3account chat JID. ROOM
		// becomes a group message addressed to the room JID built from room name and service name.
		// Other chat types keep the original message and its recipient.
		switch (chatType) {
		case SINGLE:
			// Conversion may return a different object, so the reassigned reference is the one
			// stamped below and returned.
			mTransmitMessage = EntityMessageConvertUtil.convertMessageToSingleMessage(mTransmitMessage);
			mTransmitMessage.setToJID(XmppGroupManagerProxy.INSTANCE.getChatJID(conversation.getW3account()));
			break;
		case ROOM:
			mTransmitMessage = EntityMessageConvertUtil.convertMessageToGroupMessage(mTransmitMessage);
			mTransmitMessage.setToJID(XmppGroupManagerProxy.INSTANCE.getRoomJID(conversation.getRoomName(), conversation.getServiceName()));
			break;
		default:
			break;
		}
		mTransmitMessage.setTransmit(true);
		mTransmitMessage.setChatType(chatType);
		mTransmitMessage.getMessage().setConversationId(conversationId);
		// Send state is reset to 0 before sending; the news callback later compares it with 2 to
		// report success.
		mTransmitMessage.getMessage().setSendState(0);
		// The sender JID comes from the logged-in user, not from the message being forwarded.
		mTransmitMessage.getMessage().setSenderJid(XmppGroupManagerProxy.INSTANCE.getChatJID(MCloudIMApplicationHolder.getInstance().getLoginUser()));
		return mTransmitMessage;
	}
	
	@Override
	public AbstractDisplayMessage sendPubsubCardMessage(String body) {
		return  messageSender.sendPubsubCardMessage(body);
	}
}
