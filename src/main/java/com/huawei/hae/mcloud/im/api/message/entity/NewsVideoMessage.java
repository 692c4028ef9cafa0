/*
 * Video news message. parseXmppMessageBody reads a cover image URL, a video URL and a title from
 * the JSON body, URL-decoding both URLs as UTF-8. The conversation list shows the sender name
 * followed by a video label. mediaSource is only filled through its setter.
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

/**
 * 视频消息实体
 */
public class NewsVideoMessage extends AbstractDisplayMessage {
	
	private static final long serialVersionUID = -5214123832326611797L;

	/**
	 * Cover image URL from the "PicUrl" key, stored after decoding.
	 */
	private String picUrl;
	
	/**
	 * 视频url
	 */
	private String mediaUrl;
	
	/**
	 * 视频标题
	 */
	private String mediaTitle;
	
	private String mediaSource;

	public NewsVideoMessage(ChatType chatType) {
		super(chatType);
	}

	public NewsVideoMessage(AbstractMessage message) {
		super(message);
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public String getMediaTitle() {
		return mediaTitle;
	}

	public String getMediaSource() {
		return mediaSource;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setMediaTitle(String mediaTitle) {
		this.mediaTitle = mediaTitle;
	}

	public void setMediaSource(String mediaSource) {
		this.mediaSource = mediaSource;
	}

	@Override
	public void parseXmppMessageBody() {
		String body = getMessage().getBody();
		try {
			JSONObject jsonObject = new JSONObject(body);
			// The keys are capitalized: "PicUrl", "MediaUrl", "Title". Empty values skip decoding.
			// Decoding turns "%2F" into "/" and "+" into a space.
			String pictureurl = JsonUtil.getString(jsonObject, "PicUrl");
			if(!TextUtils.isEmpty(pictureurl)){
				pictureurl = URLDecoder.decode(pictureurl, "UTF-8");
			}
			picUrl = pictureurl;
			
			String url = JsonUtil.getString(jsonObject, "MediaUrl");
			if(!TextUtils.isEmpty(url)){
				url = URLDecoder.decode(url, "UTF-8");
			}
			mediaUrl = url;
			mediaTitle = JsonUtil.getString(jsonObject, "Title");
			
			LogTools.getInstance().d(TAG , "视频utf-8解码： picUrl： " + pictureurl + "  mediaUrl: "+mediaUrl + " contentType: " + message.getContentType());
		} catch (Exception e) {
			// Any failure, such as a malformed percent escape, is logged. Fields assigned before
			// the failure keep their new values, and later ones keep their old values.
			LogTools.getInstance().e(TAG, "视频消息json解析异常： " + e.getMessage(), e);
		}
	}

	@Override
	public CharSequence onConversationListDisplay(
			Context context, String currentUserAccount, boolean isZh) {
		StringBuilder builder = new StringBuilder();
		builder.append(getSenderName(getMessage(), currentUserAccount, isZh));
		builder.append(context.getString(R.string.mcloud_im_type_video));
		return builder;
	}
}
