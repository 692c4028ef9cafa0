/*
 * Shows toast messages from a string or a string resource, at short, long or caller-chosen
 * duration. Each helper builds the toast and shows it at once.
 */
package com.lantavel.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 *
 */
public class ToastUtil {
    public static void showToast(Context mContext, String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context mContext, int stringid) {
        Toast.makeText(mContext, mContext.getString(stringid), Toast.LENGTH_SHORT).show();
    }

    public static void showToastAsLong(Context mContext, String content) {
        Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
    }

    /**
     * longTime reaches makeText unchanged, so callers pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     * here.
     */
    public static void showToast(Context mContext, String content, int longTime) {
        Toast.makeText(mContext, content, longTime).show();
    }
}
