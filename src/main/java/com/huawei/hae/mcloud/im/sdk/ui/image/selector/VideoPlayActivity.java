/*
 * Plays the video whose path arrives under "new_video_extras" in a full-screen media controller.
 * The activity closes when playback completes, when the controller reports back, or when no path
 * is given, and it closes the player in onDestroy.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.multi.image.selector.R;
import com.huawei.multi.image.selector.view.UniversalMediaController;
import com.huawei.multi.image.selector.view.UniversalVideoView;

public class VideoPlayActivity extends Activity {

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_video);
        initView();
        // Runs after initView because it starts playback on the view that initView looks up.
        processIntent();
    }

    private void processIntent() {
        String videoPath = getIntent().getStringExtra("new_video_extras");
        // A null or empty path finishes at once without touching the player.
        if (TextUtils.isEmpty(videoPath)) {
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
        mMediaController.setFullscreen(true);
        mMediaController.setMediaPlayCallBack(new UniversalMediaController.MediaPlayCallBack() {
            @Override
            public void mediaInitFailCallback() {
                // When the media cannot be initialised, the controller is switched to its loading
                // display instead of closing.
                mMediaController.showLoadingNetWorkData();
            }

            @Override
            public void onFullscreen() {

            }

            @Override
            public void onBackPressed() {
                VideoPlayActivity.this.finish();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                VideoPlayActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player on every destroy, whether reached by completion, back or an empty
        // path.
        mVideoView.closePlayer();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path uses the same fade pair as the preview screen's play transition.
        super.overridePendingTransition(R.anim.mcloud_im_activity_fade_in, R.anim.mcloud_im_activity_fade_out);
    }
}
