/*
 * Extends the single video view for use in lists: playVideo() runs on a background HandlerThread
 * instead of the caller's thread, and a local broadcast toggles pause and resume. All attached
 * instances share one static HandlerThread, and a static attach count stops it when the last one
 * detaches. start() only posts MSG_START to this view's handler, and that handler exists only
 * between onAttachedToWindow and onDetachedFromWindow, so playback can begin only while the view
 * is attached.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.video.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

public class VideoPlayView extends SingleVideoPlayView implements Handler.Callback{


    private static final int MSG_START = 1;

    private BroadcastReceiver broadcastReceiver;

    private Handler mVideoHandler;

    /**
     * -1 means not in a list. For example, setPosition(0) makes isInListView() true, so
     * playVideo() mutes the player.
     */
    private int position = -1;

    /**
     * Static and shared by every instance. It is created lazily on attach and set back to null
     * when the count reaches zero.
     */
    static HandlerThread handlerThread;

    /**
     * Number of attached instances using the shared thread.
     */
    private static int attachCount;

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected boolean isInListView() {
        return position > -1;
    }

    @Override
    protected boolean isVisible() {
        return true;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (handlerThread == null) {
            handlerThread = new HandlerThread("VideoPlayThread");
            handlerThread.start();
            LogTools.getInstance().e(TAG, "start");
        }
        attachCount++;

        // Each view gets its own handler on the shared looper, so removeCallbacksAndMessages in
        // onDetachedFromWindow clears only this view's messages.
        mVideoHandler = new Handler(handlerThread.getLooper(), this);

        broadcastReceiver = new ChangeStatusBroadcastReceiver();
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // this app through the same manager reach it.
        IntentFilter intentFilter = new IntentFilter("com.huawei.change.video.status");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVideoHandler.removeCallbacksAndMessages(null);
        if (--attachCount == 0 && handlerThread != null) {
            LogTools.getInstance().e(TAG, "onDetachedFromWindow");
            // This view's pending start messages are dropped, and the last view to detach stops
            // the shared thread. The next attach creates a new thread.
            // quitSafely() needs API 18. It lets messages already due finish first, while quit()
            // drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                playVideo();
                break;
        }
        return true;
    }

    @Override
    public void start() {
        // Posting MSG_START requires both a URI and a surface. Until both exist, the call does
        // nothing.
        if (mUri != null && mSurface != null) {
            mVideoHandler.obtainMessage(MSG_START).sendToTarget();
        }
    }

    class ChangeStatusBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The player is checked first because it is null before the first start and after the
            // surface is destroyed. Pause or start on a player in the wrong state can throw, so
            // the exception is only logged.
            if (mMediaPlayer != null) {
                try {
                    if (isPlaying()) {
                        LogTools.getInstance().d(TAG, "暂停。。。");
                        mMediaPlayer.pause();
                    } else {
                        LogTools.getInstance().d(TAG, "恢复播放。。。");
                        mMediaPlayer.start();
                    }
                } catch (Exception e) {
                    LogTools.getInstance().e(TAG,"ChangeStatusBroadcastReceiver  " +  e.getMessage());
                }
            }
        }
    }

}
