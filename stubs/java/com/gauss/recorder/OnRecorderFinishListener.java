/* Stand-in for com.gauss.recorder.OnRecorderFinishListener (the Speex recorder, not served). */
package com.gauss.recorder;

public interface OnRecorderFinishListener {
    /** @param length the recording's length in whole seconds */
    void onRecordFinish(String path, int length);
}
