/*
 * Plays one video whose path arrives in the "new_video_extras" intent extra, using the video view
 * and media controller from the activity_file_video layout. onCreate wires the controller to the
 * view before it reads the intent. The player is closed in onDestroy, and every finish fades out
 * with the same animations used to open the activity.
 */
package com.huawei.multi.image.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.multi.image.selector.view.UniversalMediaController;
import com.huawei.multi.image.selector.view.UniversalVideoView;

public class VideoPlayerActivity extends Activity {

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_video);
        // Must run before processIntent, which uses mVideoView.
        initView();
        processIntent();
    }

    private void processIntent() {
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("new_video_extras");
        // A missing or empty path leaves nothing to play, so the activity closes without starting
        // playback.
        if(TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        mVideoView.setVideoPath(videoPath);
        mVideoView.requestFocus();
        mVideoView.start();
    }

    private void initView() {
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // set the default layout param
        mMediaController.setFullscreen(true);

        mMediaController.setMediaPlayCallBack(new UniversalMediaController.MediaPlayCallBack() {
            @Override
            public void onFullscreen() {
            }

            @Override
            public void mediaInitFailCallback() {
                // An init failure is handed back to the controller rather than closing the
                // activity.
                mMediaController.showLoadingNetWorkData();
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.closePlayer();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every exit fades, including the back button routed
        // through the controller callback.
        overridePendingTransition(R.anim.mcloud_im_activity_fade_in, R.anim.mcloud_im_activity_fade_out);
    }
}
