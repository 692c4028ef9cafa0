/*
 * Wraps a VideoView and a MediaController built in code and joins them in the constructor: the
 * controller is anchored to this layout and handed to the video view. Playback starts from the
 * prepared callback when shouldAutoplay is set, so setShouldAutoplay has to come before the video
 * is prepared. Double taps are found by timing clicks on the video, and switching to full screen
 * needs setActivity first; without an activity the taps change nothing.
 */
package com.huawei.hwebgappstore.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.IOException;

/**
 * A video player: a VideoView with the system playback controls. Once the video is prepared it
 * starts by itself if autoplay is on; a double tap switches the activity between full screen
 * (landscape, no status bar) and its normal state.
 */
public class FullscreenVideoLayout extends FrameLayout {

    private final VideoView videoView;
    private final MediaController mediaController;
    private Activity activity;
    /**
     * Read when the player is prepared, not when the Uri is set.
     */
    private boolean shouldAutoplay = true;
    /**
     * The state set by the last toggle; it starts false whatever state the activity was in.
     */
    private boolean fullscreen;
    /**
     * Time of the previous click in milliseconds; 0 before the first.
     */
    private long lastTapTime;

    public FullscreenVideoLayout(Context context) {
        this(context, null);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        // Full width, height from the video, centred in this layout.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mediaController = new MediaController(context);
        // The controls attach to this layout rather than to the video view.
        mediaController.setAnchorView(this);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (shouldAutoplay) {
                    videoView.start();
                }
            }
        });
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Two clicks less than 300 ms apart count as a double tap; three quick clicks
                // toggle twice, since every click updates lastTapTime.
                if (now - lastTapTime < 300) {
                    toggleFullscreen();
                }
                lastTapTime = now;
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    /** Loads the video; IOException when the Uri names a local file that can't be read. */
    public void setVideoURI(Uri uri) throws IOException {
        // Only file Uris are checked; other schemes go to the video view unchecked.
        if ("file".equals(uri.getScheme()) && !new java.io.File(uri.getPath()).canRead()) {
            throw new IOException("cannot read " + uri);
        }
        videoView.setVideoURI(uri);
    }

    private void toggleFullscreen() {
        if (activity == null) {
            return;
        }
        // Flip first, then apply: sensor landscape and no status bar when entering, unspecified
        // orientation and the flag cleared when leaving.
        fullscreen = !fullscreen;
        // An orientation change can recreate the activity unless it handles configuration changes
        // itself, and then this layout and its fullscreen flag are created anew.
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
