/*
 * Gathers the views of a news-style video row: title, origin text, first-frame image and content
 * container, plus the shared views the base constructor sets up.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class NewsVideoViewHolder extends BaseViewHolder {
    public ImageView firstFrameImage;
    public LinearLayout videoContentView;
    public TextView videoTitle;
    public TextView msgOrigin;

    public NewsVideoViewHolder(View view) {
        super(view);

        videoTitle = (TextView) view.findViewById(R.id.mcloud_im_video_title);
        msgOrigin = (TextView) view.findViewById(R.id.msg_origin);
        firstFrameImage = (ImageView) view.findViewById(R.id.video_bg);
        // Uses the same news_bac id as NewsViewHolder, but this cast requires it to be a
        // LinearLayout.
        videoContentView = (LinearLayout) view.findViewById(R.id.news_bac);

    }
}
