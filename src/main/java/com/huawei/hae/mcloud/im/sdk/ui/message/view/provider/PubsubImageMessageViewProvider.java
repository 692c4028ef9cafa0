/*
 * Renders an image pushed by a public account, always in the incoming layout. It shows the time,
 * the account's icon found by conversation id, and the picture loaded from its decoded URL with
 * the portrait display options. A long press on the picture opens the shared message menu.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.PubsubImageMessageViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PubsubImageMessageViewProvider extends AbstractMessageViewProvider<PubsubImageMessageViewHolder> {
	public PubsubImageMessageViewProvider(AbstractDisplayMessage message) {
		super(message);
	}

	@Override
	public View getChatWindowView(final Context context, View convertView, ViewGroup parent, final IMessageViewProvider.MessageViewProviderParam param) {
		convertView = getConvertView(context, convertView);
		final PubsubImageMessageViewHolder viewHolder = getViewHolder(convertView);

		setMessageSenderTime(context, param.isShowTime(), viewHolder);
		// 长按显示相应的菜单
		viewHolder.mImageView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));

		// Converted with String.valueOf to match the string parameter of setPubsubIcon.
		String conversationId = String.valueOf(message.getMessage().getConversationId());
		ChatManageUtils.setPubsubIcon(conversationId, viewHolder.photo, null);

		ImageLoadUtils.displayImage(getImageUrl(), viewHolder.mImageView, ImageLoadUtils.portraitOptions);

		return convertView;
	}

	/**
	 * Returns null for a null URL; otherwise URL-decodes it, so "a%20b+c" becomes "a b c". If the
	 * catch ran, the undecoded URL would be returned after logging.
	 */
	private String getImageUrl() {
		String url = ((PubsubImageMessage) message).getPicUrl();
		if (url != null) {
			try {
				url = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				LogTools.getInstance().e(PubsubImageMessageViewProvider.class.getSimpleName()
						, e.getMessage(), e);
			}
		}
		return url;
	}

	@Override
	protected PubsubImageMessageViewHolder newViewHolderInstance(View convertView) {
		return new PubsubImageMessageViewHolder(convertView);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.mcloud_im_from_image_message;
	}
}
