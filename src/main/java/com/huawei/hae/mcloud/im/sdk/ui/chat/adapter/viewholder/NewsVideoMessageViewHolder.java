/*
 * Shows a news video message as a card with an optional title, a source label and a first-frame
 * picture, and plays the video on tap. An empty title hides the title view. An empty source blanks
 * the label and gives it a transparent background. setNewsPic stores the requested url in the view
 * tag so the same picture is not reloaded. The click listener reads the field newsVideoMessage
 * when tapped, so it uses whichever message was bound last.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.NewsVideoMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.FileVideoPlayActivity;

public class NewsVideoMessageViewHolder extends BaseMessageViewHolder {

    public TextView videoTitle;

    public TextView msgOrigin;

    public ImageView firstFrameImage;

    public LinearLayout videoContentView;

    private NewsVideoMessage newsVideoMessage;


    public NewsVideoMessageViewHolder(View itemView) {
        super(itemView);
        videoTitle = (TextView) itemView.findViewById(R.id.mcloud_im_video_title);
        msgOrigin = (TextView) itemView.findViewById(R.id.msg_origin);
        firstFrameImage = (ImageView) itemView.findViewById(R.id.video_bg);
        videoContentView = (LinearLayout) itemView.findViewById(R.id.news_bac);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        newsVideoMessage = (NewsVideoMessage) displayMessage;
        if (!TextUtils.isEmpty(newsVideoMessage.getMediaTitle())) {
            videoTitle.setVisibility(View.VISIBLE);
            videoTitle.setText(newsVideoMessage.getMediaTitle());
        } else {
            videoTitle.setVisibility(View.GONE);
        }
        // 消息来源
        if (TextUtils.isEmpty(newsVideoMessage.getMediaSource())) {
            // The text is set to "" so a recycled row does not keep the source text of the message
            // it showed before.
            msgOrigin.setText("");
            msgOrigin.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        } else {
            msgOrigin.setText(newsVideoMessage.getMediaSource());
        }
        setNewsPic(newsVideoMessage.getPicUrl(), firstFrameImage);
        videoContentView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));
        videoContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FileVideoPlayActivity.class);
                // Only the media url and title are passed to the player, as the extras
                // new_video_extras and new_video_title.
                intent.putExtra("new_video_extras", newsVideoMessage.getMediaUrl());
                intent.putExtra("new_video_title", newsVideoMessage.getMediaTitle());
                mContext.startActivity(intent);
            }
        });
    }


    private void setNewsPic(String url, ImageView imageView) {
        if (isDisplaySame(url, (String) imageView.getTag())) {
            return;
        }
        imageView.setTag(url);
        // This method sets no background colour, unlike the news and card holders. The placeholder
        // comes only from the black display options.
        imageView.setImageBitmap(null);
        ImageLoadUtils.displayImage(
                url, imageView,
                DisplayImageOptionsUtils.getDisplayImageOptions(android.R.color.black));

    }

}
