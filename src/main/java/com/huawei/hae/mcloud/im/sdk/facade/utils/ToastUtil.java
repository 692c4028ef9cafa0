/*
 * Shows short or custom-length toasts from a literal string or a string resource id.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司类
 *
 */
public class ToastUtil {

    /**
     *
     * @param context
     * @param resString
     */
    public static void showToast(Context context, String resString) {
        Toast.makeText(context, resString, Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * @param context
     * @param resId
     */
    public static void showToast(Context context, int resId) {
        // The resource id is resolved through the given context before the toast is built.
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     *
     * @param context
     * @param resString
     * @param length
     */
    public static void showToast(Context context, String resString, int length) {
        // The length is passed straight to Toast, normally Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, resString, length).show();
    }
}
