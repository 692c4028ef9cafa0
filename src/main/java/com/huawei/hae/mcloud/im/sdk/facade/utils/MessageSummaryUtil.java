/*
 * Builds the one-line preview for a message. getMessageDisplayStr joins a sender prefix from
 * getSenderName with a summary from getMessageSummary that depends on the message type.
 * getLastMessageDisplayBody wraps that text and converts emoji only for plain text. Room sender
 * names are resolved through a fallback chain: remarks on the message, cached group-member
 * remarks, a name chosen by app language, then the account. Rich-news and pubsub-news bodies are
 * parsed as JSON for a title, and parse failures give an empty string.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.sdk.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.EmojiUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.MucEventDisplayUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MessageSummaryUtil {

	public static CharSequence getLastMessageDisplayBody(AbstractMessage message, AppEnvironment mAppEnvironment ) {
		// A null message or a null content type gives an empty preview instead of a failure
		// further on.
		if (message == null) {
			return "";
		}
			
		ContentType contentType = message.getContentType();
		if (contentType == null) {
			return "";
		}   
		
		// Built before the switch, so emoji conversion in the plain-text case also covers the
		// sender prefix.
		String mBody = getMessageDisplayStr(message, mAppEnvironment);
		
		switch (contentType) {
		case TEXT_PLAIN_FROM:
		case TEXT_PLAIN_TO:
			return EmojiUtil.transformToEmoji(mAppEnvironment.getContext(), mBody);
		default:
			return new SpannableStringBuilder(mBody);
		}
	}
	
	
	public static String getMessageDisplayStr(AbstractMessage message, AppEnvironment mAppEnvironment ){
		// The prefix is empty except for room messages from other users, where it reads "name : ".
		String senderW3Account = getSenderName(message);
		String messageSummary = getMessageSummary(message, mAppEnvironment );
		return senderW3Account + messageSummary ;
	}
	

	private static String getMessageSummary(AbstractMessage msg, AppEnvironment mAppEnvironment ) {
		String _result;
		switch (msg.getContentType()) {
		case TEXT_PLAIN_FROM:
		case TEXT_PLAIN_TO:
			LoginAuth currentAuth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
			HandlerCallMeMsg.isSomebodyCallMe(msg, currentAuth);
			CharSequence content = msg.getBody();
			// A null or empty text body gives an empty summary.
			if (TextUtils.isEmpty(content)) {
				_result = "";
			} else {
				_result = content.toString();
			}

			break;
		case AUDIO_OGG_FROM:
		case AUDIO_OGG_TO:
			// Audio, image, GIF, video and card types show a fixed localized label instead of
			// their body.
			_result = mAppEnvironment.getContext().getString(R.string.mcloud_im_type_voice);
			break;
		case FILE_IMAGE_TO:
		case FILE_IMAGE_FROM:
		case PUBSUB_IMAGE_FROM:
		case NEWS_IMAGE_FROM:
		case NEWS_IMAGE_TO:
			_result = mAppEnvironment.getContext().getString(R.string.mcloud_im_type_image);
			break;
		case GIF_TO:
		case GIF_FROM:
			_result = mAppEnvironment.getContext().getString(R.string.mcloud_im_type_gif);
			break;
		case EVENT_MUC:
			// Room events are rendered from the raw body, not the processed one.
			_result = MucEventDisplayUtil.getMucEventMsgText(msg.getRawBody(), mAppEnvironment);
			break;
		case EVENT_ADD:
		case EVENT_PUBSUB:
			_result = msg.getBody();
			break;
		case PUBSUB_NEWS_FROM:
			_result = getPubsubNewsText(msg.getBody());
			break;
		case NEWS_RICHTEXT_TO:
		case NEWS_RICHTEXT_FROM:
			_result = getNewsRichText(msg.getBody());
			break;
		case NEWS_VIDEO_FROM:
		case NEWS_VIDEO_TO:
		case FILE_VIDEO_FROM:
		case FILE_VIDEO_TO:
		case SMALL_VIDEO_FROM:
		case SMALL_VIDEO_TO:
			_result = mAppEnvironment.getContext().getString(R.string.mcloud_im_type_video);
			break;
		case VCARD_PUBSUBNODE_FROM:
		case VCARD_PUBSUBNODE_TO:
			_result = mAppEnvironment.getContext().getString(R.string.mcloud_im_type_pubsub_card);
			break;
		default:
			_result = msg.getBody();
			break;
		}

		return _result;
	}
	
	private static String getNewsRichText(String bodyStr) {
		String rt = bodyStr;
		
		// Null gives empty, and a body with no '{' is returned unchanged as plain text. Otherwise
		// the first article's item title is read, so {"Articles":[{"item":{"Title":"T"}}]} gives
		// "T". A missing Articles key gives empty, and an empty array, missing item or invalid
		// JSON throws inside the try and also gives empty.
		if(bodyStr==null)
			rt="";
		else if(bodyStr.indexOf("{")!= -1)
		{
			JSONArray jArray=null;
			try{
				JSONObject jb = new JSONObject(bodyStr);
				jArray = jb.optJSONArray("Articles");
				if(jArray == null)
					rt = "";
				else
					rt = jArray.getJSONObject(0).optJSONObject("item").optString("Title");
			}catch(Exception e){
				LogTools.getInstance().e("getNewsRichText", "body  " + bodyStr, e);
				rt = "";
			}
		}
		
		return rt;
	}
		
	private static String getPubsubNewsText(String bodyStr) {
		String rt;
		try {
			// The body must be a JSON array whose first element PubsubNewsItem.parse turns into an
			// item, whose title becomes the summary. Anything that throws on the way gives an
			// empty string.
			JSONArray outerArray = new JSONArray(bodyStr);
			JSONObject item = outerArray.getJSONObject(0);
			PubsubNewsItem newsItem = PubsubNewsItem.parse(item);
			
			rt = newsItem.getTitle();
			

		} catch (Exception e) {
			LogTools.getInstance().e("getPubsubNewsText", e.getMessage(), e);
			rt = "";
		}
		return rt;
	}

	/**
	 * 获取发送者名
	 * 
	 * @return 发送者真实名
	 */
	public static String getSenderName(AbstractMessage msg) {
		// Only room messages get a prefix. Room events and messages sent by the logged-in user get
		// none.
		if(msg instanceof RoomMessage){
			RoomMessage tempMsg=(RoomMessage) msg;
			//群通知
			if (msg.getContentType()== ContentType.EVENT_MUC) {
				return "";
			}
			String currentUserW3Account = MCloudIMApplicationHolder.getInstance().getLoginUser();
			if (!currentUserW3Account.equals(tempMsg.getSenderW3account())) {
				String mAppLanguage=getRoomMessageSenderNameByLanguage(tempMsg);
				// The " : " separator is added only when a name was found.
				return TextUtils.isEmpty(mAppLanguage) ? "" :mAppLanguage+ " : ";
			}
		}
		return "";
	}
	
	/**
	 * 根据语言环境获取发送者名称 <br>
	 * 1、如果是中文 
	 * 先显示本地remarks，如果没有，再根据服务器群返回的字段 显示中文名，如果中文为空，显示英文名 <br>
	 * 2、如果是英文 先显示本地remarks，如果没有， 先显示英文名，如果为空，再显示中文名 <br>
	 * 中英文名都为空时显示账号
	 * 
	 * @param messageEntry
	 */
	public static String getRoomMessageSenderNameByLanguage(RoomMessage messageEntry) {
		String senderName="";
		// Remarks carried on the message itself win over every other source.
		if(!TextUtils.isEmpty(messageEntry.getCurrentSenderMemberRemarks())){
			senderName=messageEntry.getCurrentSenderMemberRemarks();
		}else{
			// The conversation is looked up to build the member-remark cache key from room name,
			// service name and sender account. A non-empty cached remark is returned at once.
			Conversation conversation=ClientChatModelManager.getInstance().getChatModelByConversationId(messageEntry.getConversationId()).getConversation();
			String key=GroupMemberRemarksCache.getKey(conversation.getRoomName(), conversation.getServiceName(), messageEntry.getSenderW3account());
			if(!TextUtils.isEmpty(key)){
				senderName=GroupMemberRemarksCache.get(key);
				if(!TextUtils.isEmpty(senderName)){
					return senderName;
				}
			}
			boolean isChinese = MCloudIMApplicationHolder.getInstance().isZh();
			String zhName = messageEntry.getNameZh();
			String enName = messageEntry.getNameEn();
			// The account is used only when both names are empty. In a Chinese locale zhName is
			// tried first, otherwise enName is preferred and zhName is the fallback. For example,
			// an English locale with no enName returns zhName.
			if (TextUtils.isEmpty(enName) && TextUtils.isEmpty(zhName))
				return messageEntry.getSenderW3account();
			else {
				if (isChinese) {
					if (!TextUtils.isEmpty(zhName)) {
						return zhName;
					}
				}
				//如果英文名为空，就显示中文名
				if (!TextUtils.isEmpty(enName)) {
					return enName;
				}
				return zhName;
			}
		}
		// Reached only when the message's own remarks were non-empty.
		return senderName;
	}
}
