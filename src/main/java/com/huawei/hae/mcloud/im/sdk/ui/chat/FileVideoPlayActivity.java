package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.impl.VideoEngine;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.multi.image.selector.view.UniversalMediaController;
import com.huawei.multi.image.selector.view.UniversalVideoView;

public class FileVideoPlayActivity extends Activity implements UniversalVideoView.VideoViewCallback {

    private static String TAG = FileVideoPlayActivity.class.getSimpleName();

    private String url;
    private String title;
    private UniversalMediaController mMediaController;
    private UniversalVideoView mVideoView;

    // Save the video location
    private int mSeekPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcloud_im_activity_video);

        initView();
        processIntent();
        mMediaController.setTitle(title);

    }

    private void initView() {
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

        mVideoView.setMediaController(mMediaController);
        // The controller is set to full screen at once, and its full-screen callback below does
        // nothing.
        mMediaController.setFullscreen(true);

        mMediaController.setMediaPlayCallBack(new UniversalMediaController.MediaPlayCallBack() {
            @Override
            public void mediaInitFailCallback() {
                // A failed player start switches the controller to its network loading view.
                mMediaController.showLoadingNetWorkData();
            }

            @Override
            public void onFullscreen() {

            }

            @Override
            public void onBackPressed() {
                // The controller's back button goes through finish, so it gets the fade transition
                // below.
                FileVideoPlayActivity.this.finish();
            }
        });
    }

    private void processIntent() {
        url = getIntent().getStringExtra("new_video_extras");
        title = getIntent().getStringExtra("new_video_title");
        if (TextUtils.isEmpty(title)) {
            // The title is never left null, so setTitle in onCreate always gets a string.
            title = "";
        }
        // Start position from the caller; 0 means onResume does no seek.
        mSeekPosition = getIntent().getIntExtra("new_video_current_position", 0);
        if (TextUtils.isEmpty(url) || url == null) {
            // finish does not stop onCreate, which still sets the title after this method returns.
            finish();
        } else {
            if (url.startsWith("http://")) {
                // 开辟子线程  走网络层接口  获取回调  根据回调设置播放
                requestUrl();

            } else {
                // 设置播放
                startVideo();
            }
        }
    }

    private void startVideo() {
        mVideoView.setVideoPath(url);
        mVideoView.requestFocus();

        mVideoView.start();
    }

    /**
     * Same as startVideo() but plays the link resolved by VideoEngine instead of the intent URL.
     */
    private void startVideo(String url) {
        mVideoView.setVideoPath(url);
        mVideoView.requestFocus();

        mVideoView.start();
    }

    private void requestUrl() {
        // Shown before the background work starts, so it is visible while the link is being
        // resolved.
        mMediaController.showLoading();
        // 开辟子线程  走网络层接口  后台异步任务回调  根据回调设置播放
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                LogTools.getInstance().d(TAG, "proxy====MediaUrl: " + url);
                new VideoEngine().getVideoLinkFromNet(url, new IRefreshViewListener<String>() {
                    @Override
                    public void onRefresh(final String result) {
                        LogTools.getInstance().d(TAG, "   解析后的视频链接url: " + result);
                        // 后台异步任务回调  根据回调设置播放
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mVideoView != null) {
                                    startVideo(result);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String code, String message) {
                        // Errors are logged and the controller's error note replaces its loading one.
                        LogTools.getInstance().d(TAG, "    onError: " + message);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mMediaController != null) {
                                    mMediaController.findViewById(R.id.loading_layout).setVisibility(View.GONE);
                                    mMediaController.findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only when the video was playing. Otherwise the earlier saved value
        // or the intent value is kept.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
            mSeekPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSeekPosition > 0) {
            // Only seeks; nothing here restarts playback.
            mVideoView.seekTo(mSeekPosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is closed before the fields are cleared, because later posted callbacks rely
        // on the null fields to do nothing.
        mVideoView.closePlayer();
        mVideoView = null;
        mMediaController = null;
    }

    @Override
    public void onScaleChange(boolean fullscreen) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {

    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish path, including the empty-URL case and the controller's back
        // button.
        overridePendingTransition(com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_in,
                com.huawei.multi.image.selector.R.anim.mcloud_im_activity_fade_out);
    }

}
