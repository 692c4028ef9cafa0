/*
 * Drives one MediaPlayer on this SurfaceView. openVideo needs both a path and a live surface, so
 * it is called from setVideoPath and from surfaceCreated, whichever comes last. Before preparation
 * finishes, start, pause and seekTo only record intent in mStartWhenPrepared and
 * mSeekWhenPrepared, which onPrepared then applies. When the surface is destroyed, the position
 * and playing state are saved and the player is released, so a new surface reopens the same path
 * and resumes. State changes, loading and errors are reported to the attached
 * UniversalMediaController.
 */
package com.huawei.multi.image.selector.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays one video on a surface with MediaPlayer. The path may be set before the surface exists;
 * start, pause and seekTo asked before the player is ready are kept and applied once it is.
 */
public class UniversalVideoView extends SurfaceView {

    /**
     * Events of the player that a screen may follow.
     */
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private String mPath;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private UniversalMediaController mMediaController;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Guards every call into mMediaPlayer: it is true only between onPrepared and the next release
     * or error.
     */
    private boolean mPrepared;
    /**
     * Whether playback should run once the player is ready; set by start, cleared by pause,
     * completion and closePlayer.
     */
    private boolean mStartWhenPrepared;
    /**
     * Position to apply on prepare; 0 means none, since only values above 0 are applied.
     */
    private int mSeekWhenPrepared;
    /**
     * The video's size from the player, 0 until it is reported; onMeasure keeps the ratio only
     * once both are above 0.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Opens the video here when the path was set before the surface existed.
                mSurfaceHolder = holder;
                openVideo();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    // The state is saved before release wipes it, e.g. playing at 42000 ms leaves
                    // seek 42000 and start true, so the next surfaceCreated resumes there.
                    mSeekWhenPrepared = getCurrentPosition();
                    mStartWhenPrepared = mStartWhenPrepared || mMediaPlayer.isPlaying();
                }
                release();
            }
        });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path starts from the beginning rather than from the previous video's saved
        // position.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
    }

    public void setMediaController(UniversalMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void start() {
        // Also sets the flag when already prepared, so playback comes back after the surface is
        // recreated.
        if (mPrepared) {
            mMediaPlayer.start();
            onStateChanged();
        }
        mStartWhenPrepared = true;
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            onStateChanged();
        }
        mStartWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
            // Once applied, the pending seek is cleared so that a later prepare does not jump back
            // to it.
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Before prepare, reports the pending seek, so the controller's time does not reset while
        // the video loads.
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mSeekWhenPrepared;
    }

    public int getDuration() {
        // -1 marks an unknown duration; the controller skips seek-bar updates while it is not
        // positive.
        return mPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Stops and frees the player; the view plays nothing until a path is set again.
     */
    public void closePlayer() {
        // Clearing the path keeps a later surfaceCreated from reopening the video.
        mPath = null;
        mStartWhenPrepared = false;
        release();
    }

    private void openVideo() {
        if (mPath == null || mSurfaceHolder == null) {
            return;
        }
        // Any earlier player is dropped first, so only one player ever holds the surface.
        release();
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                if (mMediaController != null) {
                    mMediaController.hideLoading();
                }
                if (mSeekWhenPrepared > 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mStartWhenPrepared) {
                    // Calls the prepared player directly, since start() would set the flag again
                    // and report a second state change.
                    mp.start();
                }
                onStateChanged();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Cleared so that recreating the surface after the end does not replay the video.
                mStartWhenPrepared = false;
                onStateChanged();
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                mPrepared = false;
                if (mMediaController != null) {
                    mMediaController.showError();
                }
                return true;
            }
        });
        try {
            player.setDataSource(mPath);
            player.setDisplay(mSurfaceHolder);
            player.setScreenOnWhilePlaying(true);
            if (mMediaController != null) {
                mMediaController.showLoading();
            }
            // Returns at once; the loading note stays up until onPrepared hides it or the error
            // listener replaces it.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A player that failed to set up is freed at once, and mPrepared stays false.
            release();
            if (mMediaController != null) {
                mMediaController.onInitFailed();
            }
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            // reset before release stops any ongoing playback or preparation first.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }

    private void onStateChanged() {
        if (mMediaController != null) {
            mMediaController.onPlayStateChanged();
        }
    }

    /**
     * Keeps the video's aspect ratio inside the space given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplied aspect ratios avoid division: a 1920x1080 video in a 1080x1920
            // space has 1920*1920 > 1080*1080, so the height shrinks to 1080*1080/1920 = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
