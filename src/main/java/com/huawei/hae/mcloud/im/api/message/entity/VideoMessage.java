/*
 * A video message built on EDMMessage. doParse receives the parsed result JSON, records its layout
 * type, and switches the wrapped message between the small-video and file-video content types to
 * match it, keeping the from/to direction. The format defaults to mp4 when unset. The conversation
 * list shows the sender prefix plus a video label.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import org.json.JSONObject;

public class VideoMessage extends EDMMessage {

	private static final long serialVersionUID = -5215123832326611791L;

	/**
	 * Starts as "greatVideo", but doParse overwrites it with the result's layoutType, which
	 * becomes "" when that key is absent.
	 */
	private String LayoutType = "greatVideo";

	public VideoMessage(AbstractMessage messageNew) {
		super(messageNew);
	}

	public VideoMessage(ChatType chatType) {
		super(chatType);
	}

	public String getLayoutType() {
		return LayoutType;
	}

	public void setLayoutType(String layoutType) {
		LayoutType = layoutType;
	}

	@Override
	public String getFormat() {
		// format comes from the parent class. A null or empty value falls back to "mp4".
		return TextUtils.isEmpty(format) ? "mp4" : format;
	}

	@Override
	protected void doParse(JSONObject result) {
		this.LayoutType = result.optString("layoutType");

		ContentType contentType = getMessage().getContentType();

		// The original content type is compared, and only these four types change. For example,
		// "smallVideo" on a FILE_VIDEO_TO message gives SMALL_VIDEO_TO. Any other layout,
		// including "", turns SMALL_VIDEO_FROM into FILE_VIDEO_FROM.
		if ("smallVideo".equals(LayoutType)) {
			if (contentType == ContentType.FILE_VIDEO_FROM) {
				getMessage().setContentType(ContentType.SMALL_VIDEO_FROM);
			}

			if (contentType == ContentType.FILE_VIDEO_TO) {
				getMessage().setContentType(ContentType.SMALL_VIDEO_TO);
			}
		} else {
			if (contentType == ContentType.SMALL_VIDEO_FROM) {
				getMessage().setContentType(ContentType.FILE_VIDEO_FROM);
			}

			if (contentType == ContentType.SMALL_VIDEO_TO) {
				getMessage().setContentType(ContentType.FILE_VIDEO_TO);
			}
		}
	}

	@Override
	public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {
		String prefix = getSenderName(getMessage(), currentUserAccount, isZh);
		return prefix + context.getString(R.string.mcloud_im_type_video);
	}
}
