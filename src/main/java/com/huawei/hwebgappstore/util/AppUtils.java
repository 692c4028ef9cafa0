package com.huawei.hwebgappstore.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * App-level helpers: the app's language, the system settings pages, the foreground check and
 * bitmap loading for large pictures.
 */
public class AppUtils {

    private AppUtils() {
    }

    /** True when the app's current locale is Chinese. */
    public static boolean isAppLanguageChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }

    /** Opens this app's page in the system settings, where the user can grant permissions. */
    public static void jumpToAppSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens MIUI's permission editor for this app; where that screen does not exist, the app's
     * settings page.
     */
    public static void jumpToMiuiPermissionCenter(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setComponent(new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"));
        intent.putExtra("extra_pkgname", activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            jumpToAppSettingPage(activity);
        }
    }

    /** True when none of this app's processes is in the foreground. */
    public static boolean isApplicationInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * Decodes a drawable resource as RGB_565 straight from its stream, which takes half the memory
     * of the default and skips the density scaling that decodeResource does. Null if it fails.
     */
    public static Bitmap preventMemoryOverflow(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (RuntimeException e) {
            Log.e(e.getMessage());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (java.io.IOException e) {
                    Log.e(e.getMessage());
                }
            }
        }
    }
}
