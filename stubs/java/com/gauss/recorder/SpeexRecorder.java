/*
 * Stand-in for com.gauss.recorder.SpeexRecorder (the Speex recorder, not served): records 8 kHz mono
 * PCM from the microphone on the thread that runs it, while recording is on, and writes it as a WAV
 * file at the given path, then reports the path and length in seconds.
 */
package com.gauss.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SpeexRecorder implements Runnable {
    private static final int RATE = 8000;
    private final String path;
    private volatile boolean recording;
    private volatile int volume;
    private volatile OnRecorderFinishListener listener;

    public SpeexRecorder(String path) {
        this.path = path;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /** The last buffer's loudness, 0 to 9. */
    public int getVolume() {
        return volume;
    }

    public void setOnRecorderFinishListener(OnRecorderFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1600);
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            byte[] buffer = new byte[size];
            while (recording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                long sum = 0;
                for (int i = 0; i + 1 < read; i += 2) {
                    int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                    sum += Math.abs(sample);
                }
                volume = (int) Math.min(9, sum / Math.max(1, read / 2) / 1000);
                pcm.write(buffer, 0, read);
            }
        } catch (RuntimeException | InterruptedException e) {
            recording = false;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException ignored) {
                    // never started
                }
                record.release();
            }
        }
        int seconds = pcm.size() / (RATE * 2);
        try {
            writeWav(pcm.toByteArray());
        } catch (IOException e) {
            seconds = 0;
        }
        OnRecorderFinishListener l = listener;
        if (l != null) {
            l.onRecordFinish(path, seconds);
        }
    }

    /**
     * The audio is stored uncompressed behind a 44-byte header, so a file grows by 8000 × 2 =
     * 16,000 bytes per second instead of being Speex-compressed.
     */
    private void writeWav(byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write("RIFF".getBytes("US-ASCII"));
            writeInt(out, 36 + data.length);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, RATE);
            writeInt(out, RATE * 2);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write("data".getBytes("US-ASCII"));
            writeInt(out, data.length);
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static void writeInt(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    private static void writeShort(FileOutputStream out, int v) throws IOException {
        out.write(new byte[]{(byte) v, (byte) (v >> 8)});
    }
}
