package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts. A duration of 0 is Toast.LENGTH_SHORT and 1 Toast.LENGTH_LONG (short when none is
 * given). With isShow false nothing shows. Calls from a worker thread are posted to the main thread.
 */
public class ToastUtils {

    private static Toast toast;

    private ToastUtils() {
    }

    public static void show(Context context, int resId, boolean isShow) {
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT, isShow);
    }

    public static void show(Context context, int resId, int duration, boolean isShow) {
        show(context, context.getResources().getText(resId), duration, isShow);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT, true);
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, true);
    }

    public static void show(Context context, CharSequence text, boolean isShow) {
        show(context, text, Toast.LENGTH_SHORT, isShow);
    }

    public static void show(Context context, final CharSequence text, final int duration, boolean isShow) {
        if (!isShow || context == null) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(appContext, text, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showNow(appContext, text, duration);
                }
            });
        }
    }

    /** One toast at a time: a new text replaces the one still showing. */
    private static void showNow(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
