/*
 * Video message row that plays a local file inline and can open a separate player screen.
 * displayLocalVideo hides the prompt image and play button, then starts the surface view
 * immediately. goToPlayActivity passes the file path from getFilePath under the "new_video_extras"
 * extra.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.view.View;

import com.huawei.hae.mcloud.im.sdk.ui.chat.SmallVideoPlayActivity;

public class SmallVideoMessageViewHolder extends FileVideoMessageViewHolder {

    public SmallVideoMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void goToPlayActivity() {
        Intent intent = new Intent(mContext, SmallVideoPlayActivity.class);
        intent.putExtra("new_video_extras",getFilePath());
        mContext.startActivity(intent);
    }

    @Override
    protected void displayLocalVideo(String filePath) {
        promptImageView.setVisibility(View.GONE);
        surfaceView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        surfaceView.setVideoPath(filePath);
        surfaceView.start();
    }
}
