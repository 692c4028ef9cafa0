/*
 * A TextureView that plays one looping video from a URI onto its own surface. When the surface
 * texture becomes available it is wrapped in a Surface and start() runs playVideo(), which
 * replaces any old MediaPlayer with a new one, binds it to that surface and prepares it
 * asynchronously; the prepared listener then starts playback. Errors, detaching from the window
 * and destruction of the surface texture all hand the player to Utils.releaseMediaPlayer.
 * Subclasses change behaviour through isInListView(), which mutes playback, and isVisible(), which
 * the completion listener checks.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;

/**
 * The view registers itself as its own SurfaceTextureListener, so the surface callbacks below
 * drive the player's lifecycle.
 */
public class SingleVideoPlayView extends TextureView implements TextureView.SurfaceTextureListener {

    protected String TAG = this.getClass().getSimpleName();
    /**
     * Replaced on every playVideo() call and set to null when the surface texture is destroyed.
     */
    protected MediaPlayer mMediaPlayer;
    protected Uri mUri;
    /**
     * Built from the SurfaceTexture in onSurfaceTextureAvailable and released in
     * onSurfaceTextureDestroyed; playVideo() attaches it to each new player.
     */
    protected Surface mSurface;

    public SingleVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setLooping(true);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * A null or empty path leaves mUri as it was. The URI is read only when playback starts, so it
     * must be set before the surface becomes available for the first run to use it.
     */
    public void setVideoPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            mUri = Uri.parse(path);
        }
    }


    protected MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            LogTools.getInstance().d(TAG, "mCompletionListener  ");
            // With the base hooks (in a list is false), this release branch is never taken; only a
            // subclass that overrides both hooks can reach it.
            if (isInListView() && !isVisible()) {
                LogTools.getInstance().e(TAG, "不可见 被销毁了。。。");
                Utils.releaseMediaPlayer(mp);
            }
        }

    };

    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            LogTools.getInstance().d(TAG, "准备完毕   ");
            mp.start();
        }
    };

    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }

    }

    // 跟上层交互
    protected boolean isVisible() {
        return true;
    }

    protected boolean isInListView() {
        return false;
    }

    MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            LogTools.getInstance().d(TAG, framework_err + "  " + "=========mErrorListener" + "  " + impl_err);
            Utils.releaseMediaPlayer(mp);
            // Returning true marks the error as handled by this listener.
            return true;
        }
    };




	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		LogTools.getInstance().d(TAG, "surface 准备完毕   ");
		mSurface = new Surface(surface);
		// Playback begins as soon as a surface exists; with no surface, nothing has been played.
		start();
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Utils.releaseMediaPlayer(mMediaPlayer);
    }

	public void releaseResource() {
		Utils.releaseMediaPlayer(mMediaPlayer);
	}

    public void start() {
        playVideo();
    }

    /**
     * Releasing first keeps at most one player per view when start() is called again. The surface
     * must be set before prepareAsync, because onPrepared starts playback at once.
     */
    protected void playVideo() {
        releaseResource();
        initMediaPlayer();
        mMediaPlayer.setSurface(mSurface);

        if (isInListView()) {
            // A list item plays muted: volume 0 on both channels.
            mMediaPlayer.setVolume(0, 0);
        }
		try {
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			releaseResource();
            LogTools.getInstance().d(TAG, e.getMessage());
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		LogTools.getInstance().d(TAG, "onSurfaceTextureDestroyed");
        Utils.releaseMediaPlayer(mMediaPlayer);
        mMediaPlayer = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
		// Returning true tells TextureView that this listener has finished with the texture, so
		// the view releases it and no more frames are drawn.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}


}
