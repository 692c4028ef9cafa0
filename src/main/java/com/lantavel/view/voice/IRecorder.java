package com.lantavel.view.voice;

import android.content.Context;

import com.gauss.recorder.OnRecorderFinishListener;

/**
 * Voice recorder. startRecord returns the file actually written, and stopRecord reports the result
 * through the listener.
 */
public interface IRecorder {

    /**
     * 开始录制音频
     *
     * @param context       上下文
     * @param audioFilePath 文件保存路径
     */
    String startRecord(Context context, String audioFilePath);

    /**
     * 停止录制
     *
     * @param recorderFinishListener 录音结束回调接口
     */
    void stopRecord(OnRecorderFinishListener recorderFinishListener);

    /**
     * 获取当前录制的级别
     */
    int getCurrentVoiceLevel();
}
