/*
 * Gathers a video row's play button, content layout, load prompt image and VideoPlayView, so
 * binding code reaches the player and its controls without repeated lookups.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.video.view.VideoPlayView;

public class VideoMsgViewHolder extends BaseViewHolder {
    public RelativeLayout contentLayout;
    public View playButton;
    public ImageView promptImageView;
    public VideoPlayView surfaceView;

    public VideoMsgViewHolder(View view) {
        super(view);
        playButton = view.findViewById(R.id.video_play);
        // Here the content id must be a RelativeLayout, while PubsubNewImageMessageViewHolder
        // takes the same id as any View.
        contentLayout = (RelativeLayout) view.findViewById(R.id.content);
        promptImageView = (ImageView) view.findViewById(R.id.load_prompt);
        surfaceView = (VideoPlayView) view.findViewById(R.id.surface_view);

    }
}
