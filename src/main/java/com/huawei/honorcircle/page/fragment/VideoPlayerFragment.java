/*
 * Plays a video from a path with UniversalVideoView, driven by a fullscreen
 * UniversalMediaController. initData links controller and view and starts playback, or leaves at
 * once when the path is null or empty; the controller's back callback and the end of playback also
 * close the fragment through getManager().back().
 */
package com.huawei.honorcircle.page.fragment;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.immc.honor.R;
import com.huawei.multi.image.selector.view.UniversalMediaController;
import com.huawei.multi.image.selector.view.UniversalVideoView;

/**
 * 视频播放
 */
public class VideoPlayerFragment extends BaseFragment {

    private View view;
    private UniversalMediaController mMediaController;
    private UniversalVideoView mVideoView;
    private String path;

    public VideoPlayerFragment(String path){
        this.path = path;
    }

    @Override
    public void initView() {
        mVideoView = (UniversalVideoView) view.findViewById(R.id.pre_videoView);
        mMediaController = (UniversalMediaController) view.findViewById(R.id.pre_media_controller);
    }

    @Override
    public void initData() {
        mVideoView.setMediaController(mMediaController);
        mMediaController.setFullscreen(true);
        mMediaController.setMediaPlayCallBack(new UniversalMediaController.MediaPlayCallBack() {

            @Override
            public void onFullscreen() {  }

            @Override
            public void onBackPressed() {
                getManager().back();
            }

            @Override
            public void mediaInitFailCallback() {
                // When the player cannot start, the controller shows its network loading view
                // instead of closing.
                mMediaController.showLoadingNetWorkData();
            }
        });
        // Playback starts only for a non-empty path; null or empty closes the fragment without
        // playing.
        if(!TextUtils.isEmpty(path)){
            mVideoView.setVideoPath(path);
            mVideoView.requestFocus();
            mVideoView.start();
        }else{
            getManager().back();
        }
    }

    @Override
    public void initListener() {
        // When the video ends the fragment closes itself.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getManager().back();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.video_player_layout, null);
        return view;
    }
}
