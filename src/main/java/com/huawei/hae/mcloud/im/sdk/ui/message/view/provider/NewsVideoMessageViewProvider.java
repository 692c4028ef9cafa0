/*
 * Renders a video news message: sender info and time from the base provider, a title and source
 * label, and a first-frame picture loaded from the message's picture URL. Tapping the video area
 * opens FileVideoPlayActivity with the media URL and title as extras, using a fade transition. A
 * long press opens the shared message menu. The layout is chosen by message direction.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.entity.NewsVideoMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.FileVideoPlayActivity;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.NewsVideoViewHolder;

/**
 * 视频新闻类型的消息显示ViewProvider
 */
public class NewsVideoMessageViewProvider extends AbstractMessageViewProvider<NewsVideoViewHolder> {

	/**
	 * The same message the base class holds as message, kept with its concrete type for the media
	 * getters.
	 */
	private NewsVideoMessage newsVideoMessage;

	public NewsVideoMessageViewProvider(NewsVideoMessage newsMessage) {
		super(newsMessage);
		this.newsVideoMessage = newsMessage;
	}

	@Override
	protected NewsVideoViewHolder newViewHolderInstance(View convertView) {
		return new NewsVideoViewHolder(convertView);
	}

	@Override
	protected int getLayoutID() {
		return isMessageFrom() ? R.layout.mcloud_im_from_news_video_item : R.layout.mcloud_im_to_news_video_item;
	}

	@Override
	public View getChatWindowView(final Context context, View convertView, ViewGroup parent, IMessageViewProvider.MessageViewProviderParam param) {

		convertView = getConvertView(context, convertView);
		NewsVideoViewHolder viewHolder = getViewHolder(convertView);

		setMessageStatue(viewHolder);
		setMessageSenderName(viewHolder);
		setMessageSenderPhoto(viewHolder);
		setMessageSenderTime(context, param.isShowTime(), viewHolder);

		// The title is only made visible when it is non-empty. Otherwise it is hidden, so a
		// recycled view does not keep its earlier title.
		if (!TextUtils.isEmpty(newsVideoMessage.getMediaTitle())) {
			viewHolder.videoTitle.setVisibility(View.VISIBLE);
			viewHolder.videoTitle.setText(newsVideoMessage.getMediaTitle());
		} else {
			viewHolder.videoTitle.setVisibility(View.GONE);
		}

		// With no source, the label is cleared and made invisible. Otherwise the label shows
		// the source text.
		if (TextUtils.isEmpty(newsVideoMessage.getMediaSource())) {
			viewHolder.msgOrigin.setText(null);
			viewHolder.msgOrigin.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.msgOrigin.setVisibility(View.VISIBLE);
			viewHolder.msgOrigin.setText(newsVideoMessage.getMediaSource());
		}

		setNewsPic(newsVideoMessage.getPicUrl(), viewHolder.firstFrameImage);

		viewHolder.videoContentView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));

		viewHolder.videoContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The URL and title travel as extras under these two keys, so any screen reading
				// them must use the same names.
				Intent intent = new Intent(context, FileVideoPlayActivity.class);
				intent.putExtra("new_video_extras", newsVideoMessage.getMediaUrl());
				intent.putExtra("new_video_title", newsVideoMessage.getMediaTitle());
				// The cast on the following statement requires the context to be an Activity; any
				// other context would throw ClassCastException.
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_in,
						com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_out);
			}
		});

		return convertView;
	}

	private void setNewsPic(final String picUrl, final ImageView view) {
		// The tag is set to the URL before loading and the old bitmap is cleared, so the row stays
		// blank rather than showing a previous video's frame until the new image arrives.
		if(isNeedLoadPicAgain(picUrl, view)){
			view.setTag(picUrl);
			view.setImageBitmap(null);
			ImageLoadUtils.displayImage(picUrl, view, DisplayImageOptionsUtils.getDisplayImageOptions(android.R.color.black));
		}
	}
}
