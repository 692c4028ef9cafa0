/*
 * Stand-in for com.gauss.recorder.SpeexPlayer (the Speex player, not served): plays one voice file
 * at a time with MediaPlayer and routes it to the speaker, earpiece or headset through AudioManager.
 * Mode 0 is the speaker, 1 the earpiece chosen from the menu; the menu choice is kept in prefs.
 */
package com.gauss.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class SpeexPlayer implements MediaPlayer.OnCompletionListener {
    public static final int MODE_SPEAKER = 0;
    public static final int MODE_EARPIECE = 1;
    private static SpeexPlayer instance;
    private final AudioManager audioManager;
    private final SharedPreferences prefs;
    private MediaPlayer player;
    private String currentFile;
    private boolean paused;
    private boolean manual;
    private boolean needResetPlayMode = true;
    private int savedVolume = -1;
    private OnPlayStatusListener listener;

    private SpeexPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prefs = context.getSharedPreferences("speex_player", Context.MODE_PRIVATE);
    }

    public static synchronized SpeexPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SpeexPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        this.listener = listener;
    }

    public void play(String path, OnPlayStatusListener statusListener) {
        stop();
        listener = statusListener;
        currentFile = path;
        if (getCurrentMode() == MODE_EARPIECE) {
            changeToEarpieceMode();
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            // Android's MediaPlayer has no Speex decoder, so this plays files Android can decode,
            // such as the WAV that SpeexRecorder writes, and not Speex-encoded audio.
            player.setDataSource(path);
            player.setOnCompletionListener(this);
            player.prepare();
            player.start();
            paused = false;
            if (listener != null) {
                listener.onPrePlayAudio(path);
            }
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onPlayInterrupt(path);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        String file = currentFile;
        release();
        if (listener != null) {
            listener.onPlayComplete(file);
        }
    }

    /** Stops what plays and tells the listener it was interrupted. */
    public void stop() {
        if (player == null) {
            return;
        }
        String file = currentFile;
        release();
        if (listener != null) {
            listener.onPlayInterrupt(file);
        }
    }

    public void onStop() {
        stop();
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void rePlay() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public boolean isPause() {
        return player != null && paused;
    }

    public String getCurrentPlayFile() {
        return currentFile;
    }

    public int getCurrentMode() {
        return prefs.getInt("mode", MODE_SPEAKER);
    }

    public void changeToSpeakerMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void changeToEarpieceMode() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToHeadsetMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
    }

    public void changeToSpeakerModeMenu() {
        prefs.edit().putInt("mode", MODE_SPEAKER).apply();
        changeToSpeakerMode();
    }

    public void changeToEarpieceModeMenu() {
        prefs.edit().putInt("mode", MODE_EARPIECE).apply();
        changeToEarpieceMode();
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isManual() {
        return manual;
    }

    /** Whether the next route switch may reset the volume; a volume key press turns it off. */
    public void isNeedResetPlayMode(boolean need) {
        needResetPlayMode = need;
    }

    public void lowerVolume() {
        if (needResetPlayMode) {
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume / 2, 0);
        }
    }

    public void raiseVolume() {
        if (savedVolume >= 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
            savedVolume = -1;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
        currentFile = null;
    }
}
