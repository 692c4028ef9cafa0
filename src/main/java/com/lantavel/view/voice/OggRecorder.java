/*
 * Records voice to a file on a background thread and runs a 61-second countdown. The countdown
 * reports volume levels, then the remaining seconds, and finally a time-limit event to its
 * RecordListener. startRecord creates a new recorder for each recording and starts the timer.
 * stopRecord cancels the timer and gives the finish listener to the recorder as it switches the
 * recorder off. The recording flag is set only through setRecording by the caller, and it gates
 * timer callbacks and volume reads.
 */
package com.lantavel.view.voice;

import android.content.Context;
import android.os.CountDownTimer;

import com.gauss.recorder.OnRecorderFinishListener;
import com.gauss.recorder.SpeexRecorder;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;

class OggRecorder implements IRecorder {
    /**
     * Ticks every 200 ms over 61000 ms.
     */
    private static final int MAXCOUNT_DOWN_TIME = 61 * 1000; //录音语音限制61s
    private boolean recording;
    private CountDownTimer mCountDownTimer;
    private SpeexRecorder audioRecorder;
    private RecordListener recordListener;

    /**
     * 设置录音监听事件
     */
    void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    void setRecording(boolean recording) {
        this.recording = recording;
    }

    private boolean isRecording() {
        return recording;
    }

    @Override
    public String startRecord(Context context, String audioFilePath) {
        // The caller passes a parent directory, and FileUtil picks the file inside it. That file's
        // path is returned.
        String audioFile = FileUtil.getVoiceSavedFile(audioFilePath).getAbsolutePath();
        audioRecorder = new SpeexRecorder(audioFile);
        audioRecorder.setRecording(true);
        // The recorder runs as a Runnable on its own thread until setRecording(false) is called.
        Thread th = new Thread(audioRecorder);
        th.start();
        // The listener is called on the calling thread before the timer starts.
        if (recordListener != null) {
            recordListener.startRecording();
        }
        //开始计时
        startCount();
        return audioFile;
    }

    private void startCount() {
        mCountDownTimer = new CountDownTimer(MAXCOUNT_DOWN_TIME, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Below 10 s remaining, the tick reports seconds. The int cast applies before the
                // division, so 9400 ms gives 9 + 1 = 10 and 200 ms gives 1. Earlier ticks report
                // volume.
                if (isRecording() && recordListener != null) {
                    //剩余时间
                    if (millisUntilFinished < 10000) {
                        //开始倒计时
                        recordListener.onCountDown((int) millisUntilFinished / 1000 + 1);
                    } else {
                        //更新音量
                        recordListener.onVolumeChange(getCurrentVoiceLevel());
                    }
                }
            }

            @Override
            public void onFinish() {
                // Reached only when stopRecord has not cancelled the timer first.
                if (recording && recordListener != null) {
                    recordListener.recordFinish();
                }
                cancel();
            }
        };
        mCountDownTimer.start();
    }


    /**
     * 停止录制
     *
     * @param recorderFinishListener 录音结束回调接口
     */
    @Override
    public void stopRecord(OnRecorderFinishListener recorderFinishListener) {
        // The timer is cancelled first so that a manual stop can never be followed by onFinish.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (audioRecorder != null) {
            // The listener is set before recording is switched off, so the recorder already has it
            // when it stops.
            audioRecorder.setOnRecorderFinishListener(recorderFinishListener);
            audioRecorder.setRecording(false);
            // Cleared so that a second stopRecord call does nothing to this recording.
            audioRecorder = null;
        }
    }

    /**
     * 根据分贝
     *
     * @return 音量大小  1-5
     */
    @Override
    public int getCurrentVoiceLevel() {
        if (recording) {
            // For example, volume 6 gives 4, volume 1 gives 0 and is raised to 1, and volume 9
            // gives 6 and is capped at 5.
            int level = audioRecorder.getVolume() * 2 / 3;
            if (level < 1)
                return 1;
            if (level > 5)
                return 5;
            return level;
        }
        return 1;
    }

    /**
     * 录音监听事件  onCountDown 和 onVolumeChange或只调用一个
     */
    interface RecordListener {
        /**
         * 开始录音 监听事件  参数共享
         */
        void startRecording();

        /**
         * 音量大小发生变化的回调，便于UI做出改动
         * @param volumeLevel 音量等级
         */
        void onVolumeChange(int volumeLevel);

        /**
         * 结合最大时间选择是否开始倒计时
         * @param surplusTime 倒计时剩余时间
         */
        void onCountDown(int surplusTime);

        /**
         * 录音时长达到最大时间结束时回调
         */
        void recordFinish();
    }
}
