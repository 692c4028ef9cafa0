// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (the iFlytek speech SDK is not served).
// The engine the app asks for is iFlytek's cloud recogniser, which can't be reached from here: a session
// starts (onBeginOfSpeech) and then ends with error 20001, the SDK's "no network" code, so the app shows
// its own "network unavailable" text. Parameters are kept as the SDK keeps them.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_NETWORK = 20001;
    private static final int ERROR_NOT_INIT = 21001;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        final int code = SpeechUtility.getUtility() == null ? ERROR_NOT_INIT : 0;
        if (initListener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(code);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the key; the key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
        } else if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return parameters.get(key);
    }

    public int startListening(final RecognizerListener recognizerListener) {
        listener = recognizerListener;
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening && listener == recognizerListener) {
                    recognizerListener.onBeginOfSpeech();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening && listener == recognizerListener) {
                    listening = false;
                    recognizerListener.onError(new SpeechError(ERROR_NO_NETWORK,
                            "the cloud recogniser (engine_type " + parameters.get("engine_type") + ") is not reachable"));
                }
            }
        });
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
        listener = null;
    }

    public boolean destroy() {
        cancel();
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
