/*
 * Remembers, for one activity, which system bars to tint. setStatusBarTintResource then resolves
 * the colour resource and applies it to each enabled bar. Bars must be enabled before that call,
 * since a bar enabled afterwards keeps its old colour.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.app.Activity;
import android.view.Window;

/**
 * Tints an activity's status bar and navigation bar: once a bar is enabled, the tint resource
 * colours it.
 */
public class SystemBarTintUtil {
    private final Activity activity;
    private boolean statusBarEnabled;
    private boolean navigationBarEnabled;

    public SystemBarTintUtil(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarEnabled = enabled;
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarEnabled = enabled;
    }

    public void setStatusBarTintResource(int colorRes) {
        // The colour is resolved once and used for both bars. Window's setStatusBarColor and
        // setNavigationBarColor exist only from Android API 21 on.
        int color = activity.getResources().getColor(colorRes);
        Window window = activity.getWindow();
        if (statusBarEnabled) {
            window.setStatusBarColor(color);
        }
        if (navigationBarEnabled) {
            window.setNavigationBarColor(color);
        }
    }
}
