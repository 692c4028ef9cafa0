/*
 * Helpers for the emoji keyboard. They read line-based emoticon configs from the app's assets,
 * remember the keyboard height in default SharedPreferences and cache the screen width. They also
 * convert between dp and px and show or hide the soft keyboard. The keyboard height and the
 * display width live in static fields, so every caller in the process shares one value.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmoticonsUtils {

    private static final String EXTRA_DEF_KEYBOARDHEIGHT = "DEF_KEYBOARDHEIGHT";

    /**
     * In-memory height; it stays 250 until a positive stored value or a setter call replaces it.
     */
    private static int sDefKeyboardHeight = 250;
    private static int DisplayWidthPixels = 0;
    private static int DisplayheightPixels = 0;

    /**
     * Returns each line trimmed, blank lines included, in file order. On a read error it logs and
     * returns the lines read so far, possibly none.
     */
    public static List<String> readConfig(Context context,String emojiConfigName) {
        List<String> faceConfigs = new ArrayList<String>();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getApplicationContext().getAssets().open(emojiConfigName);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                faceConfigs.add(line.trim());
            }
        } catch (IOException e) {
            LogTools.getInstance().e("readConfig", e.getMessage(),e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogTools.getInstance().e("readConfig", e.getMessage(),e);
                }
            }
        }
        return faceConfigs;
    }

    public static int getDefKeyboardHeight(Context ctx) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
        int h = settings.getInt(EXTRA_DEF_KEYBOARDHEIGHT, 0);
        // A stored height of 0 or less, as when nothing has been saved yet, keeps the in-memory
        // value. A different positive value replaces it through the setter.
        if (h > 0 && sDefKeyboardHeight != h) {
            setDefKeyboardHeight(ctx, h);
        }
        return sDefKeyboardHeight;
    }

    public static void setDefKeyboardHeight(Context ctx, int height) {
        // Writes to preferences only when the value changes; commit() writes synchronously on the
        // calling thread.
        if (sDefKeyboardHeight != height) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
            settings.edit().putInt(EXTRA_DEF_KEYBOARDHEIGHT, height).commit();
        }
        sDefKeyboardHeight = height;
    }

    /**
     * ctx must be an Activity, or the cast fails.
     */
    private static void getDisplayMetrics(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayWidthPixels = dm.widthPixels;
        DisplayheightPixels = dm.heightPixels;
    }

    public static int getDisplayWidthPixels(Context ctx) {
        if (ctx == null)
            return -1;
        // 0 means not measured yet. The first non-null context fills the cache, and later calls
        // reuse it without measuring again.
        if (DisplayWidthPixels == 0) {
            getDisplayMetrics(ctx);
        }
        return DisplayWidthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse: 5 px at density 1.5 gives 3.33 + 0.5, which truncates
        // to 3 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static View getRootView(Activity context) {
        // Returns the first child of the activity's content frame, which is the root of the layout
        // passed to setContentView.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void openSoftKeyboard(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    public static void closeSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // There is nothing to hide when no view has focus; context must be an Activity.
        if (((Activity)context).getCurrentFocus() == null) {
            return;
        }
        imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
