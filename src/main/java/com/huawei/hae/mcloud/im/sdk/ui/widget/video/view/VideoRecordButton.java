/*
 * A press-and-hold button that drives video recording through a listener and uses a CountDownTimer
 * as its clock. Pressing starts recording and the timer; each tick reports the elapsed length, and
 * the timer's end stops and sends the recording. Moving the finger above the button by more than
 * 10dp arms cancellation, so lifting the finger there cancels instead of sending. The listener
 * must be set before any touch, because its methods are called without a null check.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget.video.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;

public class VideoRecordButton extends Button {

    onRecordVideoListener onRecordVideoListener;

    /**
     * Set by ACTION_MOVE and read on ACTION_UP.
     */
    boolean cancelRecordVideo;
    CountDownTimer countDownTimer;
    long videoLength;
    /**
     * Guards against sending twice: onFinish and ACTION_UP can both reach stopRecordAndSend, and
     * only the first of them sends.
     */
    boolean isStop;
    public VideoRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * handle the touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isStop = false;
                cancelRecordVideo = false;
                onRecordVideoListener.startRecordVideo();
                prepareCountDownTimer();
                break;
            case MotionEvent.ACTION_UP:
                cancelCountDownTimer();
                // Uses the value left by the last ACTION_MOVE; ACTION_DOWN resets it to false.
                if (cancelRecordVideo) {
                    onRecordVideoListener.onCancelRecordVideo();
                } else {
                    stopRecordAndSend();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                checkUserPurpose((int) event.getX(), (int) event.getY());
                break;
        }
        // The button returns true for every action so it keeps receiving the rest of the gesture.
        return true;
    }
    private void stopRecordAndSend() {
        if (!isStop) {
            onRecordVideoListener.refreshRecordProgress(videoLength);
            stopRecord();
            isStop = true;
        } else {
            LogTools.getInstance().d("VideoRecordButton","已经发送了，不再发送");
        }
    }

    private synchronized void stopRecord() {
        onRecordVideoListener.stopRecordVideo(videoLength);
    }

    public void cancel() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void prepareCountDownTimer() {
        cancelCountDownTimer();
        // Runs for 8700 ms and ticks about every 5 ms.
        countDownTimer = new CountDownTimer(8700, 5) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed length is computed as 8000 minus the time remaining. With 8700 ms left
                // this gives -700, and with 4700 left it gives 3300, so early values are negative.
                videoLength =  8000 - millisUntilFinished;
                onRecordVideoListener.refreshRecordProgress(videoLength);
            }

            @Override
            public void onFinish() {
                // Pinned to 8000 at the end because the last tick may not land exactly on zero.
                videoLength =  8000;
                stopRecordAndSend();
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void setOnRecordVideoListener(onRecordVideoListener onRecordVideoListener) {
        this.onRecordVideoListener = onRecordVideoListener;
    }

    /**
     * The cancel check comes first. A point outside the bounds but less than 10dp above the top,
     * or beside or below the button, only gets the shift-up prompt and does not arm cancellation.
     */
    private void checkUserPurpose(int x , int y) {
        if (isNeedPromptCancel(y)) {
            cancelRecordVideo = true;
            onRecordVideoListener.onPromptCancelRecordVideo();
            onRecordVideoListener.onDrawWithSpecialColor();
        } else {
            cancelRecordVideo = false;
            onRecordVideoListener.onDrawWithCommonColor();
            if (isNeedPromptShiftUpCancel(x,y)) {
                onRecordVideoListener.onPromptShiftUpCancelRecordVideo();
            }
        }
    }
    private boolean isNeedPromptShiftUpCancel(int x , int y){
        // Coordinates are relative to the view, so any x or y outside 0..width and 0..height lies
        // off the button.
        return x < 0 || x > getWidth() || y > getHeight() || y < 0;
    }

    private boolean isNeedPromptCancel(int y) {
        return y < -Utils.dip2px(getContext(), 10);
    }

    public interface onRecordVideoListener {
        void startRecordVideo();

        void stopRecordVideo(long videoLength);

        void onCancelRecordVideo();

        void onDrawWithSpecialColor();

        void onDrawWithCommonColor();

        void onPromptCancelRecordVideo();

        void onPromptShiftUpCancelRecordVideo();

        void refreshRecordProgress(long videoLength);
    }
}
