/*
 * Detects the soft keyboard appearing and disappearing by watching global layout passes of an
 * activity's decor view and comparing its visible frame with its full height. observeSoftKeyboard
 * posts a SoftKeybodyThread to the UI thread. That task stores the decor view in a static field
 * and attaches the shared static onGlobalLayoutListener. Because the listener, the decor view and
 * the change-tracking state are all static, each new call replaces the callback target for every
 * observed activity.
 */
package com.huawei.hwebgappstore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.hwebgappstore.model.ThreadManager;

public class SoftKeyboardUtil {

    /**
     * Assigned in the SoftKeybodyThread constructor, so it is replaced even when activity is null
     * and the task never runs.
     */
    private static OnSoftKeyboardChangeListener listeners;

    public static void observeSoftKeyboard(final Activity activity,
                                           OnSoftKeyboardChangeListener listener) {
        SoftKeybodyThread task = new SoftKeybodyThread(activity, listener);
        if (null != activity) {
            activity.runOnUiThread(task);
        }

    }

    public static class SoftKeybodyThread implements Runnable {

        private Activity activity;

        public SoftKeybodyThread(Activity activity,
                                 OnSoftKeyboardChangeListener listener) {
            this.activity = activity;
            listeners = listener;
        }

        @Override
        public void run() {
            if (null != activity) {
                decorView = activity.getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                        onGlobalLayoutListener);
            }
        }

    }

    private static View decorView;

    public static ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Starts at -1 so that the first layout pass always counts as a height change.
        int previousKeyboardHeight = -1;

        // True means hidden. Starting hidden means no callback fires until the keyboard is first
        // detected as shown.
        boolean lastStatus = true;

        @Override
        public void onGlobalLayout() {
            if (null != listeners) {
                Rect rect = new Rect();

                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHeight = rect.bottom - rect.top;

                int height = decorView.getHeight();

                int keyboardHeight = height - displayHeight;

                // Unchanged heights are skipped. A callback also requires the shown/hidden state
                // to flip, so resizes while the keyboard stays open report nothing.
                if (previousKeyboardHeight != keyboardHeight) {

                    // 可见区域占比超过70%时视为键盘已隐藏
                    boolean hide = (double) displayHeight / height > 0.7;
                    if (lastStatus != hide) {
                        listeners.onSoftKeyBoardChange(keyboardHeight, !hide);
                        lastStatus = hide;
                    }
                }
                previousKeyboardHeight = keyboardHeight;
            }

        }
    };

    public interface OnSoftKeyboardChangeListener {

        public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);

    }
}
