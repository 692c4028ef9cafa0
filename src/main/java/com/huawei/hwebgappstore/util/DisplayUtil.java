/*
 * Converts between dp, sp and pixels using the context's display metrics, and returns the screen
 * size in pixels. Both conversions round by adding 0.5 before truncating to int.
 */
package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions and the screen size.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting. For example, 42px at scaledDensity
        // 3.0 gives 14 + 0.5, which truncates to 14.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /** The screen's {width, height} in pixels. */
    public static int[] getDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
