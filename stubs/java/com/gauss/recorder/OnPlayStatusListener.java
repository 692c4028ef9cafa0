/* Stand-in for com.gauss.recorder.OnPlayStatusListener (the Speex player, not served). */
package com.gauss.recorder;

public interface OnPlayStatusListener {
    void onPrePlayAudio(String filePath);

    void onPlayComplete(String filePath);

    void onPlayInterrupt(String filePath);
}
