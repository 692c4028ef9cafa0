/*
 * Overlays a UniversalVideoView with its controls and keeps them in step with the player.
 * UniversalVideoView hands itself over through setMediaPlayer and calls back into the
 * package-private methods on prepare, state change, error and init failure. A main-thread Runnable
 * refreshes the seek bar and times once a second while playing, and stops rescheduling itself once
 * playback stops. The seek bar works in thousandths of the duration. User actions go to the player
 * directly, while back, full screen and init failure go to the MediaPlayCallBack when one is set.
 */
package com.huawei.multi.image.selector.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.multi.image.selector.R;

import java.util.Locale;

/**
 * The controls over a UniversalVideoView: title bar with back, play/pause, played time, seek bar,
 * duration and full screen, the loading and error notes. A tap shows or hides the bars.
 */
public class UniversalMediaController extends FrameLayout {

    /**
     * What the screen that shows the video is told.
     */
    public interface MediaPlayCallBack {
        void onFullscreen();

        void mediaInitFailCallback();

        void onBackPressed();
    }

    /**
     * One refresh per second, matching the whole-second display of formatTime.
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Bound to the main looper, so the updater always runs on the UI thread and may touch views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UniversalVideoView mPlayer;
    private MediaPlayCallBack mCallBack;
    private boolean mFullscreen;
    private boolean mDragging;

    private final View mTitlePart;
    private final View mControlLayout;
    private final TextView mTitle;
    private final Button mTurnButton;
    private final Button mCenterPlayButton;
    private final TextView mHasPlayed;
    private final TextView mDuration;
    private final SeekBar mSeekBar;
    private final View mLoadingLayout;
    private final TextView mLoadingText;
    private final View mErrorLayout;

    /**
     * updateProgress runs once, then the updater posts itself again only while playing; after a
     * pause it ends after a single refresh.
     */
    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mcloud_im_uvv_player_controller, this, true);
        mTitlePart = findViewById(R.id.title_part);
        mControlLayout = findViewById(R.id.control_layout);
        mTitle = (TextView) findViewById(R.id.title);
        mTurnButton = (Button) findViewById(R.id.turn_button);
        mCenterPlayButton = (Button) findViewById(R.id.center_play_btn);
        mHasPlayed = (TextView) findViewById(R.id.has_played);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mLoadingLayout = findViewById(R.id.loading_layout);
        mLoadingText = (TextView) findViewById(R.id.loading_text);
        mErrorLayout = findViewById(R.id.error_layout);

        findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onBackPressed();
                }
            }
        });
        OnClickListener toggle = new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        };
        mTurnButton.setOnClickListener(toggle);
        mCenterPlayButton.setOnClickListener(toggle);
        findViewById(R.id.scale_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFullscreen = !mFullscreen;
                if (mCallBack != null) {
                    mCallBack.onFullscreen();
                }
            }
        });
        // The bar works in thousandths of the duration rather than milliseconds, so its range is
        // fixed whatever the video's length.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mPlayer != null) {
                    // Shows the time under the thumb while dragging, e.g. duration 90000 ms at
                    // progress 250 gives 22500 ms, shown as "00:22". The long cast matters:
                    // duration times 1000 passes the int range beyond about 2147483 ms (about 36
                    // minutes).
                    mHasPlayed.setText(formatTime((int) ((long) mPlayer.getDuration() * progress / 1000)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While dragging, updateProgress returns early so the refresher does not pull the
                // thumb back.
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                if (mPlayer != null) {
                    // Seeks only when the thumb is released, not at every step of the drag, using
                    // the same permille-to-milliseconds sum.
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * seekBar.getProgress() / 1000));
                }
                updateProgress();
            }
        });
    }

    /**
     * Called by UniversalVideoView.setMediaController; until then, every action here on the player
     * is ignored.
     */
    void setMediaPlayer(UniversalVideoView player) {
        this.mPlayer = player;
    }

    public void setMediaPlayCallBack(MediaPlayCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setFullscreen(boolean fullscreen) {
        this.mFullscreen = fullscreen;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showLoading() {
        mErrorLayout.setVisibility(GONE);
        // Clears any earlier error note so that only one of loading and error is visible.
        mLoadingText.setText(com.huawei.immc.honor.R.string.mcloud_im_uvv_loading);
        mLoadingLayout.setVisibility(VISIBLE);
    }

    /**
     * The loading note for a video that cannot be opened yet and is being fetched over the network.
     */
    public void showLoadingNetWorkData() {
        mErrorLayout.setVisibility(GONE);
        mLoadingText.setText(com.huawei.immc.honor.R.string.mcloud_im_uvv_no_network);
        mLoadingLayout.setVisibility(VISIBLE);
    }

    void hideLoading() {
        mLoadingLayout.setVisibility(GONE);
    }

    void showError() {
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
    }

    /**
     * The player could not be set up for the path.
     */
    void onInitFailed() {
        // A screen that set a callback decides what to show; only without one does the controller
        // show its own error layout.
        if (mCallBack != null) {
            mCallBack.mediaInitFailCallback();
        } else {
            showError();
        }
    }

    /**
     * The player's state changed: the play buttons and the progress follow it.
     */
    void onPlayStateChanged() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mTurnButton.setText(playing ? com.huawei.immc.honor.R.string.mcloud_im_uvv_pause
                : com.huawei.immc.honor.R.string.mcloud_im_uvv_play);
        mCenterPlayButton.setVisibility(playing ? GONE : VISIBLE);
        // Removed before posting so that repeated state changes never leave two updater chains
        // running at once.
        mHandler.removeCallbacks(mProgressUpdater);
        mHandler.post(mProgressUpdater);
    }

    private void togglePlay() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // The fraction is scaled to the bar's 0–1000 range, e.g. 30000 ms of 120000 ms gives
            // 250. A duration of 0 or less, such as the -1 before the player is prepared, leaves
            // the bar where it was.
            mSeekBar.setProgress((int) (1000L * position / duration));
        }
        mHasPlayed.setText(formatTime(position));
        // A duration of -1 is shown as "00:00" because formatTime clamps negatives to zero.
        mDuration.setText(formatTime(duration));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each finger lift flips the control bar and title bar together, so they are always
            // both shown or both hidden.
            int visibility = mControlLayout.getVisibility() == VISIBLE ? GONE : VISIBLE;
            mControlLayout.setVisibility(visibility);
            mTitlePart.setVisibility(visibility);
        }
        // Every touch is consumed; otherwise the view would not receive the later ACTION_UP that
        // toggles the bars.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updater so it cannot keep running after the view has left the screen.
        mHandler.removeCallbacks(mProgressUpdater);
        super.onDetachedFromWindow();
    }

    private static String formatTime(int millis) {
        // Whole seconds split into minutes and seconds, e.g. 125000 ms gives "02:05". Minutes are
        // not capped, so 3725000 ms gives "62:05".
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
