/*
 * Manages the recording dialog, whose image and prompt show loading, volume level, remaining
 * seconds, too-short or cancel states. showVoiceLoadingDialog builds and shows a new dialog and
 * starts a spinning animation, which showRecord then stops. Every update and show method changes
 * the dialog only while it is showing, so calls after dismissDialog do nothing. dismissDialog
 * drops the dialog, and the next loading call builds a new one.
 */
package com.lantavel.view.voice;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavel.view.R;

public class RecordDialogManager {
    private Context mContext;
    private Dialog mDialog;
    private ImageView voiceLevel;
    private TextView promptTextView;
    /**
     * Non-null from showVoiceLoadingDialog until showRecord clears it.
     */
    private Animation loadAnimation;

    public RecordDialogManager(Context context) {
        this.mContext = context;
    }

    public void dismissDialog() {
        if (isDialogShow()) {
            mDialog.dismiss();
            // Set to null so that isDialogShow returns false afterwards.
            mDialog = null;
        }
    }

    /**
     * 显示录音加载框
     */
    public void showVoiceLoadingDialog() {
        mDialog = new Dialog(mContext, R.style.mcloud_im_voiceDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.mcloud_im_record_dialog, null);
        mDialog.setContentView(view);
        voiceLevel = (ImageView) view.findViewById(R.id.voice_level);
        promptTextView = (TextView) view.findViewById(R.id.voice_prompt);
        mDialog.show();
        loadAnimation = AnimationUtils.loadAnimation(mContext, R.anim.mcloud_im_voice_loading_rotate);
        voiceLevel.startAnimation(loadAnimation);
    }

    public void showRecord() {
        if (loadAnimation != null) {
            // The animation is cleared before a level image is set, so the image does not keep
            // spinning.
            voiceLevel.clearAnimation();
            loadAnimation.cancel();
            loadAnimation = null;
        }
        if (isDialogShow()) {
            voiceLevel.setImageResource(R.drawable.mcloud_im_voice_level_m1);
            promptTextView.setText(R.string.mcloud_im_finger_up_cancel);
        }
    }

    /**
     * 更新音量的级别
     */
    public void updateVoiceLevel(int level) {
        if (isDialogShow()) {
            // The drawable is found by name, so level 3 gives "mcloud_im_voice_level_m3".
            // OggRecorder sends levels 1 to 5, and a name with no drawable gives id 0.
            int resId = mContext.getResources().getIdentifier("mcloud_im_voice_level_m" + level, "drawable", mContext.getPackageName());
            voiceLevel.setImageResource(resId);
            promptTextView.setText(R.string.mcloud_im_finger_up_cancel);
        }
    }

    /**
     * 更新剩余时间
     *
     * @param remainderTime 剩余时间
     */
    public void updateRemainderTime(int remainderTime) {
        // 0 is skipped. For example, 7 gives "mcloud_im_remainder_7", and OggRecorder sends values
        // from 10 down to 1.
        if (isDialogShow() && remainderTime != 0) {
            int resId = mContext.getResources().getIdentifier("mcloud_im_remainder_" + remainderTime, "drawable", mContext.getPackageName());
            voiceLevel.setImageResource(resId);
            promptTextView.setText(R.string.mcloud_im_finger_up_cancel);
        }
    }

    /**
     * 录音时间太短
     */
    public void showTooShort() {
        if (isDialogShow()) {
            promptTextView.setText(R.string.mcloud_im_voice_too_short);
            voiceLevel.setImageResource(R.drawable.mcloud_im_voice_too_short);
        }
    }

    /**
     * 取消录制  滑动
     */
    public void showCancel() {
        if (isDialogShow()) {
            promptTextView.setText(R.string.mcloud_im_finger_loosen_cancel);
            voiceLevel.setImageResource(R.drawable.mcloud_im_voice_want_to_cancle);
        }

    }

    private boolean isDialogShow() {
        // Both checks are needed: the dialog is null before the first loading call and after
        // dismissDialog.
        return mDialog != null && mDialog.isShowing();
    }
}
