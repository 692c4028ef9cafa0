/*
 * Converts stored AbstractMessage entities into display wrappers and rebuilds wrappers for
 * forwarding. convert chooses a wrapper class from the content type, building registered custom
 * classes through reflection. It falls back to NotSupportDisplayMessage, then re-applies the type
 * and parses the body. getMsgByType maps a pubsub type string to a wrapper and sets the matching
 * content type. The two forwarding helpers replace a wrapper's message with a new single or room
 * message. Its content type is normalized by messageContentTypeTransmit to an outgoing "TO"
 * variant.
 */
package com.huawei.hae.mcloud.im.api.message;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.CustomMessageInfoHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.entity.AudioMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ExtendGifMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.NewsVideoMessage;
import com.huawei.hae.mcloud.im.api.message.entity.NotSupportDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubCardMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubTextMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubImageMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.VideoMessage;

import java.lang.reflect.Constructor;

/**
 * 实体消息转消息的工具类
 */
public class EntityMessageConvertUtil {

	/**
	 * 将entity转为消息对象
	 * 
	 * @param message
	 * @return
	 */
	public static AbstractDisplayMessage convert(AbstractMessage message) {
		// A null content type throws NullPointerException when the switch evaluates it.
		ContentType type = message.getContentType();
		AbstractDisplayMessage messageNew = null;
		switch (type) {
            // FROM and TO variants share one wrapper class; pubsub image and news types have only
            // a FROM case, so their TO variants fall to the unsupported wrapper.
            case TEXT_PLAIN_TO:
            case TEXT_PLAIN_FROM:
                messageNew = new TextMessage(message);
                break;
            case FILE_IMAGE_FROM:
            case FILE_IMAGE_TO:
                messageNew = new ImageMessage(message);
                break;
            case AUDIO_OGG_FROM:
            case AUDIO_OGG_TO:
                messageNew = new AudioMessage(message);
                break;
            case GIF_FROM:
            case GIF_TO:
                messageNew = new ExtendGifMessage(message);
                break;
            case NEWS_RICHTEXT_FROM:
            case NEWS_RICHTEXT_TO:
                messageNew = new TransPubsubNewsMessage(message);
                break;
            case NEWS_VIDEO_FROM:
            case NEWS_VIDEO_TO:
                messageNew = new NewsVideoMessage(message);
                break;
            case FILE_VIDEO_FROM:
            case FILE_VIDEO_TO:
            case SMALL_VIDEO_FROM:
            case SMALL_VIDEO_TO:
                messageNew = new VideoMessage(message);
                break;
            case VCARD_PUBSUBNODE_FROM:
            case VCARD_PUBSUBNODE_TO:
                messageNew = new PubsubCardMessage(message);
                break;
            case NEWS_IMAGE_FROM:
            case NEWS_IMAGE_TO:
                messageNew = new TransPubsubImageMessage(message);
                break;
            case EVENT_MUC:
                messageNew = new EventMucMessage(message);
                break;
            case PUBSUB_TEXT_FROM:
            case PUBSUB_TEXT_TO:
                messageNew = new PubsubTextMessage(message);
                break;
            case PUBSUB_IMAGE_FROM:
                messageNew = new PubsubImageMessage(message);
                break;
            case PUBSUB_NEWS_FROM:
                messageNew = new PubsubNewsMessage(message);
                break;
            // Custom messages are resolved by business object through the holder; an unregistered
            // object is only logged and leaves messageNew null.
            case CUSTOM_FROM:
            case CUSTOM_TO:
                // 自定义类型
                String businessObject = message.getBusinessObject();
                CustomMessageInfoHolder customMessageInfoHolder = CustomMessageInfoHolder
                        .getInstance();
                if (customMessageInfoHolder.isSupport(businessObject)) {
                    // 是支持的类型
                    Class<? extends AbstractDisplayMessage> clazz = customMessageInfoHolder
                            .getCustomMessageClass(businessObject);
                    if (clazz != null) {
                        try {
                            Constructor<? extends AbstractDisplayMessage> constructor = clazz
                                    .getConstructor(AbstractMessage.class);
                            // getConstructor finds only a public constructor taking
                            // AbstractMessage; any failure, including one thrown by that
                            // constructor, is logged and the message falls back to
                            // NotSupportDisplayMessage.
                            messageNew = constructor.newInstance(message);
                        } catch (Exception e) {
                            LogTools.getInstance().e("EntityMessageConvertUtil",
                                    "这类自定义消息没有正确设置构造方法 ");
                        }
                    }

                } else {
                    LogTools.getInstance().e("EntityMessageConvertUtil",
                            "这类自定义消息没有 注册 ");
                }

                break;
            // Types with no case here, such as unmatched custom or unknown values, also end in the
            // fallback below.
            default:
		}
		if (messageNew == null) {
			// 默认不支持的类型
			messageNew = new NotSupportDisplayMessage(message);
		}
		// The original type is written onto whatever message the wrapper now holds before parsing
		// runs.
		messageNew.getMessage().setContentType(type);

		// Parsing happens last, so every returned wrapper has already parsed its body.
		messageNew.parseXmppMessageBody();
		return messageNew;
	}

	/**
	 * 当订阅号类型做区分处理
	 * 
	 * @param msgType
	 * @param messageNew
	 * @return
	 */
	public static AbstractDisplayMessage getMsgByType(String msgType,
			AbstractMessage messageNew) {
		// Returns null when msgType is empty or matches none of the pubsub type strings. Matching
		// ignores case against ContentType.getContent(). Example: a string equal to
		// PUBSUB_IMAGE_FROM's content, in any case, sets that type and returns a
		// PubsubImageMessage.
		AbstractDisplayMessage messageNewpub = null;
		if (!TextUtils.isEmpty(msgType)) {
			if (ContentType.PUBSUB_TEXT_FROM.getContent().equalsIgnoreCase(
					msgType)
					|| ContentType.PUBSUB_TEXT_TO.getContent()
							.equalsIgnoreCase(msgType)) {
				// The inner test decides between FROM and TO after the outer test has already
				// matched one of the two.
				if (ContentType.PUBSUB_TEXT_FROM.getContent()
						.equalsIgnoreCase(msgType)) {
					messageNew.setContentType(ContentType.PUBSUB_TEXT_FROM);
				} else {
					messageNew.setContentType(ContentType.PUBSUB_TEXT_TO);
				}
				messageNewpub = new PubsubTextMessage(messageNew);
			} else if (ContentType.PUBSUB_IMAGE_FROM.getContent()
					.equalsIgnoreCase(msgType)) {
				messageNew.setContentType(ContentType.PUBSUB_IMAGE_FROM);
				messageNewpub = new PubsubImageMessage(messageNew);
			} else if (ContentType.PUBSUB_NEWS_FROM.getContent()
					.equalsIgnoreCase(msgType)) {
				messageNew.setContentType(ContentType.PUBSUB_NEWS_FROM);
				messageNewpub = new PubsubNewsMessage(messageNew);
			}
		}
		return messageNewpub;
	}

	/**
	 * 转发消息时，消息体内容转换
	 * 将单聊和群聊消息中收到消息的contentType类型转换成为发送消息的contentType类型 并返回新消息体
	 **/
	public static AbstractDisplayMessage convertMessageToSingleMessage(
			AbstractDisplayMessage displayMessage) {
		// Copies only conversation id, normalized type, body, raw body, sender account, sender JID
		// and target app. Id, send date, state codes and business object start at the new
		// message's defaults. The passed wrapper is changed and returned, and its chat type field
		// keeps its earlier value.
		SingleMessage message = new SingleMessage();
		message.setConversationId(displayMessage.getMessage()
				.getConversationId());
		message.setContentType(messageContentTypeTransmit(displayMessage
				.getMessage().getContentType()));
		message.setBody(displayMessage.getMessage().getBody());
		message.setRawBody(displayMessage.getMessage().getRawBody());
		message.setSenderW3account(displayMessage.getMessage()
				.getSenderW3account());

		message.setSenderJid(displayMessage.getMessage().getSenderJid());
		message.setTargetApp(displayMessage.getMessage().getTargetApp());

		displayMessage.setMessage(message);
		return displayMessage;
	}

	/**
	 * 将contentType类型转换成为发送消息的contentType类型
	 * 
	 * @param type
	 * @return
	 */
	private static ContentType messageContentTypeTransmit(ContentType type) {
		// Anything not listed maps to TEXT_PLAIN_TO; for example AUDIO_OGG_FROM, SMALL_VIDEO_TO,
		// EVENT_MUC and CUSTOM_FROM all become TEXT_PLAIN_TO.
		ContentType tContentType = ContentType.TEXT_PLAIN_TO;
		// A null type throws NullPointerException here.
		switch (type) {
            case TEXT_PLAIN_TO:
            case TEXT_PLAIN_FROM:
            case PUBSUB_TEXT_FROM:
            case PUBSUB_TEXT_TO:
                tContentType = ContentType.TEXT_PLAIN_TO;
                break;
            case FILE_IMAGE_FROM:
            case FILE_IMAGE_TO:
                tContentType = ContentType.FILE_IMAGE_TO;
                break;
            case GIF_FROM:
            case GIF_TO:
                tContentType = ContentType.GIF_TO;
                break;
            case NEWS_RICHTEXT_FROM:
            case NEWS_RICHTEXT_TO:
                tContentType = ContentType.NEWS_RICHTEXT_TO;
                break;
            case NEWS_VIDEO_FROM:
            case NEWS_VIDEO_TO:
                tContentType = ContentType.NEWS_VIDEO_TO;
                break;
            case FILE_VIDEO_FROM:
            case FILE_VIDEO_TO:
                tContentType = ContentType.FILE_VIDEO_TO;
                break;
            case VCARD_PUBSUBNODE_FROM:
            case VCARD_PUBSUBNODE_TO:
                tContentType = ContentType.VCARD_PUBSUBNODE_TO;
                break;
            case NEWS_IMAGE_FROM:
            case NEWS_IMAGE_TO:
            // Pubsub images are forwarded as NEWS_IMAGE_TO, and pubsub text above as
            // TEXT_PLAIN_TO.
            case PUBSUB_IMAGE_FROM:
                tContentType = ContentType.NEWS_IMAGE_TO;
                break;
            default:
		}
		return tContentType;
	}

	/**
	 * 转发消息时，消息体内容转换
	 * 将单聊和群聊消息中收到消息的contentType类型转换成为发送消息的contentType类型 并返回新消息体
	 **/
	public static AbstractDisplayMessage convertMessageToGroupMessage(
			AbstractDisplayMessage displayMessage) {
		// Same copy as the single-chat version, but into a RoomMessage; the uncopied fields keep
		// their defaults and the same wrapper is returned.
		RoomMessage message = new RoomMessage();
		message.setConversationId(displayMessage.getMessage()
				.getConversationId());
		message.setContentType(messageContentTypeTransmit(displayMessage
				.getMessage().getContentType()));
		message.setBody(displayMessage.getMessage().getBody());
		message.setRawBody(displayMessage.getMessage().getRawBody());
		message.setSenderW3account(displayMessage.getMessage()
				.getSenderW3account());
		message.setSenderJid(displayMessage.getMessage().getSenderJid());
		message.setTargetApp(displayMessage.getMessage().getTargetApp());
		displayMessage.setMessage(message);
		return displayMessage;
	}

}
