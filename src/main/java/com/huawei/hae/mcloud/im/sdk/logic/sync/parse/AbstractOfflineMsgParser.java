/*
 * Turns one offline-message JSON object into a message entity. parse stores the object in a shared
 * field and asks the subclass for a new instance. It then fills the raw body, send date, message
 * ID, sender and content type, and finally lets the subclass add extra properties. Subclasses
 * supply the JSON keys for the sender and the send date. Because every step reads the same field,
 * one parser instance handles one message at a time.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.parse;

import com.huawei.hae.mcloud.im.api.commons.security.cipherer.impl.Base64MessageCipherer;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.JsonUtil;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

import org.json.JSONObject;

/**
 * 解析离线消息
 * <p>
 *     将传递过来的JSON字符串,解析成对应的消息实体
 * </p>
 */
public abstract class AbstractOfflineMsgParser<T extends AbstractMessage> {

	/** 当前解析的离线消息JSON **/
	protected JSONObject jsonObject;
	/** 当前用户W3Account**/
	protected String currentUserCurrent;

	/**
	 * currentUser must not be null, because getContentType calls equalsIgnoreCase on it to decide
	 * the message direction.
	 */
	public AbstractOfflineMsgParser(String currentUser) {
		currentUserCurrent=currentUser;
	}
	/**
	 * 解析离线消息
	 * @param jsonObject 离线消息JSONObject
     */
	public T parse(JSONObject jsonObject) {
		// Stored before anything else because every private getter below, and the subclass hooks,
		// read this field rather than a parameter.
		this.jsonObject=jsonObject;
		T msg = newInstance();

		msg.setRawBody(getMsgRawBody());
		msg.setSendDate(getSendDate());
		msg.setMessageId(JsonUtil.getString(jsonObject, "messageId"));
		msg.setSenderW3account(getSenderW3Account());
		setContentType(msg);
		// Runs last so a subclass can overwrite fields already set here; the room parser replaces
		// the raw body this way.
		setExtraProperty(msg);
		return msg;
	}

	private void setContentType(T msg) {
		ContentType type = getContentType();
		msg.setContentType(type);
		// For the two custom types, the raw contentType string is also kept as the business
		// object.
		if(type==ContentType.CUSTOM_FROM || type ==ContentType.CUSTOM_TO)
		msg.setBusinessObject(getContentTypeStr());
	}

	private String getSenderW3Account(){
		return JsonUtil.getString(jsonObject, getSenderW3AccountName());
	}

	private ContentType getContentType(){
		// toRead is true when the message came from someone other than the current user; case is
		// ignored, so current user "abc" and sender "ABC" give false.
		boolean toRead =!(currentUserCurrent.equalsIgnoreCase(getSenderW3Account()));
		return ContentType.getContentTypeByContent(getContentTypeStr(),toRead);
	}

	private String getContentTypeStr(){
		return JsonUtil.getString(jsonObject, "contentType");
	}

	private long getSendDate(){
		return JsonUtil.getLong(jsonObject, getSendDateName());
	}

	private String getMsgRawBody(){
		String rawbody = JsonUtil.getString(jsonObject, "body");
		String contentType = JsonUtil.getString(jsonObject, "contentType");
		// The cipherer decides from the content type and the body whether to decode; otherwise the
		// body is kept exactly as received.
		if(Base64MessageCipherer.INSTANCE.isNeedDecode(contentType, rawbody)){
			rawbody=Base64MessageCipherer.INSTANCE.decode(rawbody);
		}
        return rawbody;
	}

	protected abstract void setExtraProperty(T msg);
	protected abstract T newInstance();
	protected abstract String getSenderW3AccountName();
	protected abstract String getSendDateName();

}
