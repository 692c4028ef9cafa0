/*
 * Push-to-talk button. Pressing it starts a recording after a debounce check and a permission
 * check, sliding beyond the button plus a margin marks the recording for cancel, and releasing
 * stops it. OggRecorder callbacks drive the RecordDialogManager while recording. The recorder's
 * finish callback deletes cancelled or empty files and then, on the UI thread, tells every
 * RecordStatusListener whether the clip finished, was cancelled or was too short. currentState is
 * shared by touch handling, recorder callbacks and finish handling, and moves from NORMAL to
 * RECORDING, back and forth with WANT_TO_CANCEL, and then to FINISH. No recording can start until
 * a permission listener is set, and voiceParentFile is read on every accepted press.
 */
package com.lantavel.view.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.gauss.recorder.OnRecorderFinishListener;
import com.gauss.recorder.SpeexPlayer;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.lantavel.view.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioRecordButton extends Button implements OnRecorderFinishListener {
    private static final String TAG = AudioRecordButton.class.getSimpleName();
    /**
     * 正常状态  初始化状态
     */
    public static final int STATE_NORMAL = 1;
    /**
     * 录音状态
     */
    public static final int STATE_RECORDING = 2;
    /**
     * 执行取消状态
     */
    public static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * 录音结束
     */
    public static final int STATE_FINISH = 4;

    /**
     * distanceY is static and shared by all instances; the last constructed button sets it.
     * currentState belongs to each button and stays -1 until its constructor sets STATE_NORMAL.
     */
    private int currentState = -1;
    //执行取消的距离
    private static int distanceY;
    /**
     * One recorder per button, reused for every press.
     */
    private OggRecorder oggRecorder;
    private RecordDialogManager mRecordDialogManager;
    /**
     * setRecordStatusListener appends to this list and nothing removes entries, so a listener
     * added twice gets each event twice.
     */
    private List<RecordStatusListener> mRecordStatusListeners = new ArrayList<>();
    private File voiceParentFile;
    /**
     * Time of the last release, used for debouncing. A value of 0 means no block, and
     * onRecordFinish resets it to 0.
     */
    private long lastClickTime;
    private RecordAudioPermissionListener recordAudioPermissionListener;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        distanceY = (int) context.getResources().getDimension(R.dimen.mcloud_im_cancel_voice_distance);
        mRecordDialogManager = new RecordDialogManager(context);
        oggRecorder = new OggRecorder();
        // startRecording is called synchronously inside oggRecorder.startRecord. The other
        // callbacks come from the recorder's countdown timer.
        oggRecorder.setRecordListener(new OggRecorder.RecordListener() {
            @Override
            public void startRecording() {
                // Setting the flag lets timer ticks reach these callbacks and lets volume reads
                // run. showRecord swaps the loading animation for the level image.
                oggRecorder.setRecording(true);
                mRecordDialogManager.showRecord();
            }

            @Override
            public void onVolumeChange(int volumeLevel) {
                // Updates happen only in RECORDING, so while WANT_TO_CANCEL the cancel prompt is
                // not overwritten.
                if (currentState == STATE_RECORDING) {
                    getRecordDialogManager().updateVoiceLevel(volumeLevel);
                }
            }

            @Override
            public void onCountDown(int surplusTime) {
                if (currentState == STATE_RECORDING) {
                    getRecordDialogManager().updateRemainderTime(surplusTime);
                }
            }

            @Override
            public void recordFinish() {
                // On the time-limit path FINISH is set before stopping, so later moves are ignored
                // and ACTION_UP does not stop the recorder a second time.
                currentState = STATE_FINISH;
                oggRecorder.stopRecord(AudioRecordButton.this);
            }
        });
        // Gives the idle look and replaces the initial -1 state.
        changeButtonAndDialogStatus(STATE_NORMAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a rejected ACTION_DOWN means the view does not take the gesture, so
        // its later move and up events do not arrive here.
        boolean touch = true;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                SpeexPlayer.getInstance(getContext()).onStop();
                // Debounce: a press within 1000 ms of the last release is rejected. For example, a
                // release at 5000 and a press at 5600 give 600 < 1000, so the press is rejected.
                if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000) {
                    LogTools.getInstance().d(TAG, "暴力点击语音录制Button。。。。。");
                    touch = false;
                    break;
                }
                // With no permission listener, or with a failed check, the press is rejected.
                if (null != recordAudioPermissionListener) {
                    if (!recordAudioPermissionListener.checkAudioPermission()) {
                        touch = false;
                        break;
                    }
                } else {
                    touch = false;
                    break;
                }
                for (RecordStatusListener recordStatusListener : mRecordStatusListeners) {
                    recordStatusListener.onRecordStart();
                }
                // The dialog must be showing before startRecord, because startRecord synchronously
                // calls startRecording, and showRecord only updates a showing dialog.
                mRecordDialogManager.showVoiceLoadingDialog();
                changeButtonAndDialogStatus(STATE_RECORDING);
                oggRecorder.startRecord(getContext(), voiceParentFile.getAbsolutePath());
                break;
            case MotionEvent.ACTION_MOVE:
                // After the time limit has fired, moves no longer change the state.
                if (currentState == STATE_FINISH) {
                    break;
                }
                // The cancel check runs again on each move, so sliding back inside returns the
                // button to RECORDING.
                if (isCancelRecord(x, y)) {
                    changeButtonAndDialogStatus(STATE_WANT_TO_CANCEL);
                } else {
                    changeButtonAndDialogStatus(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastClickTime = System.currentTimeMillis();
                // In FINISH the time-limit path has already stopped the recorder.
                if (currentState != STATE_FINISH) {
                    // currentState at this moment, RECORDING or WANT_TO_CANCEL, decides what
                    // onRecordFinish does.
                    oggRecorder.stopRecord(this);
                }
                break;
            default:
                break;
        }

        return touch;
    }

    public void setVoiceParentFile(File voiceParentFile) {
        this.voiceParentFile = voiceParentFile;
    }

    @Override
    public void onRecordFinish(final String audioFilePath, final int audioLength) {
        // Clears the debounce so the next press is accepted at once.
        lastClickTime = 0;
        LogTools.getInstance().d(TAG, audioFilePath + "   " + audioLength);
        // The file is deleted here, before the UI work is posted. A length below 1 counts as too
        // short.
        if (currentState == STATE_WANT_TO_CANCEL || audioLength < 1) {
            LogTools.getInstance().d(TAG, "录制的语音文件  被删除了");
            File file = new File(audioFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Dialog and listener work is posted so that it runs on the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                handleRecordFinish(audioFilePath, audioLength);
            }
        });
    }

    private void handleRecordFinish(String audioFilePath, int audioLength) {
        try {
            // Cancel is checked before length, so a cancelled short clip is reported as a cancel,
            // not as too short.
            if (currentState == STATE_WANT_TO_CANCEL) {
                for (RecordStatusListener recordStatusListener : mRecordStatusListeners) {
                    recordStatusListener.onRecordCancel();
                }
                mRecordDialogManager.dismissDialog();
                return;
            }
            if (audioLength < 1) {
                mRecordDialogManager.showTooShort();
                // The too-short prompt stays up for 1000 ms before the dialog closes.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecordDialogManager.dismissDialog();
                    }
                }, 1000);
                for (RecordStatusListener recordStatusListener : mRecordStatusListeners) {
                    recordStatusListener.onRecordTooShort();
                }
                return;
            }
            // With an empty path no finish event is sent, but the dialog still closes.
            if (!TextUtils.isEmpty(audioFilePath)) {
                for (RecordStatusListener recordStatusListener : mRecordStatusListeners) {
                    recordStatusListener.onRecordFinish(audioFilePath);
                }
            }
            mRecordDialogManager.dismissDialog();
        } finally {
            // Every outcome, including early returns and listener exceptions, clears the recording
            // flag and moves to FINISH.
            resetButtonState();
        }
    }

    /**
     * 判断是否取消发送录音消息
     */
    private boolean isCancelRecord(int x, int y) {
        // Cancel when x leaves [0, width] or y leaves [-distanceY, height + distanceY]. With
        // height 120 and distanceY 50, y = -60 cancels and y = -40 keeps recording.
        if (x < 0 || x > getWidth() || y < -distanceY || y > getHeight() + distanceY) {
            return true;
        }
        return false;
    }

    private void resetButtonState() {
        oggRecorder.setRecording(false);
        // FINISH looks the same as NORMAL but blocks move handling until the next press sets
        // RECORDING.
        changeButtonAndDialogStatus(STATE_FINISH);
    }

    /**
     * 改变Button和dialog的状态
     */
    private void changeButtonAndDialogStatus(int state) {
        // Only WANT_TO_CANCEL changes the dialog. The other states change only the button.
        switch (state) {
            case STATE_NORMAL:
            case STATE_FINISH:
                setBackgroundResource(R.drawable.mcloud_im_voice_button_normal);
                setText(R.string.mcloud_im_push_speak);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.mcloud_im_voice_button_press);
                setText(R.string.mcloud_im_loosen_over);
                break;
            case STATE_WANT_TO_CANCEL:
                setBackgroundResource(R.drawable.mcloud_im_voice_button_normal);
                setText(R.string.mcloud_im_loosen_cancel);
                mRecordDialogManager.showCancel();
                break;
            default:
                break;
        }
        // The value is stored even when it matches no case.
        currentState = state;
    }

    public RecordDialogManager getRecordDialogManager() {
        return mRecordDialogManager;
    }

    public void setRecordStatusListener(RecordStatusListener recordStatusListener) {
        this.mRecordStatusListeners.add(recordStatusListener);
    }

    public void setRecordAudioPermissionListener(RecordAudioPermissionListener recordAudioPermissionListener) {
        this.recordAudioPermissionListener = recordAudioPermissionListener;
    }

    public interface RecordStatusListener {
        void onRecordFinish(String audioFilePath);

        void onRecordStart();

        void onRecordCancel();

        void onRecordTooShort();
    }

    public interface RecordAudioPermissionListener {
        boolean checkAudioPermission();
    }
}
