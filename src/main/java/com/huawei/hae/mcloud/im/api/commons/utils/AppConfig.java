/*
 * Process-wide settings for the IM bundle: fixed names, the build environment and helpers that
 * identify processes. The environment comes from the "env" meta-data entry in the app manifest.
 * getCurrentEnv, isEnv and getServiceActionFullName load it lazily and retry on each call while it
 * is still empty. getIMserviceProcessName and getPushserviceProcessName read it without loading
 * it, so they depend on one of those three being called first.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig {

    public static final String LOG_TAG = AppConfig.class.getSimpleName();

    private static final String TAG = AppConfig.class.getSimpleName();

    public static final String BUNDLE_NAME = "IM";
    public static final String BUNDLE_VERSION = "1.1.1";
    public static final boolean DEBUG_MODE = true;

    public static final String MCLOUD_IM_SERVICE_PERMISSION = "com.huawei.imcloud.service.permission";

    public static final String ENV_SIT = "sit";
    public static final String ENV_UAT = "uat";
    public static final String ENV_RELEASE = "release";

    public static final String HAE_PUB_DEV1 = "haepubdev1";

    public static final String IM_PROCESS_NAME = "mcloud.im.chat";
    public static final String PUSH_PROCESS_NAME = "mcloud.push";

    private static AppConfig config = new AppConfig();

    public static AppConfig getInstance() {
        return config;
    }

    private AppConfig() {
    }

    /**
     * Stays null until loadSystemConfig succeeds, so a failed load is retried on the next call.
     */
    private Properties systemProperties = null;

    private String currentEnv;

    /**
     * Loads the properties only once. The stream is closed in finally even when the load throws,
     * and the IOException goes to the caller with the cached state left unchanged.
     */
    public void loadSystemConfig(Context ctx) throws IOException {
        if (systemProperties == null) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = ctx.getResources().getAssets().open("");
                properties.load(in);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            systemProperties = properties;
        }
    }

    public String getCurrentEnv(Context ctx) {
        if (TextUtils.isEmpty(currentEnv)) {
            initEnv(ctx);
        }
        return currentEnv;
    }

    public boolean isEnv(String buildType, Context context) {
        if (TextUtils.isEmpty(currentEnv)) {
            initEnv(context);
        }
        // When initEnv could not find the package, currentEnv stays null and this call throws.
        return currentEnv.equals(buildType);
    }

    /**
     * If the package lookup fails, the error is logged and currentEnv stays unset, so the next
     * lazy getter tries again.
     */
    private void initEnv(Context context) {
        try {
            ApplicationInfo ai = context.getApplicationContext().getPackageManager()
                .getApplicationInfo(context.getApplicationContext().getPackageName(),
                        PackageManager.GET_META_DATA);
            currentEnv = ai.metaData.getString("env");
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
        LogTools.getInstance().d(LOG_TAG, "currentEnv" + currentEnv);
    }

    /**
     * Adds the environment as a suffix; for example, action "a.b" with env "sit" gives "a.b_sit".
     */
    public String getServiceActionFullName(Context context, String serviceAction) {
        if (TextUtils.isEmpty(currentEnv)) {
            initEnv(context);
        }
        return serviceAction + "_" + currentEnv;
    }

    //当前进程为应用主进程（进程名与包名相同）时返回true
    public boolean isNotServiceProcess(Context context) {
        // Finds this process in the running-process list and returns true only when its name
        // equals the package name. It returns false when the process is not listed.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                if(appProcess.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With env "sit" this gives "mcloud.im.chat.sit". If currentEnv was never loaded, the suffix
     * is the text "null".
     */
    public String getIMserviceProcessName() {
        return IM_PROCESS_NAME + "." + currentEnv;
    }

    public String getPushserviceProcessName() {
        return PUSH_PROCESS_NAME + "." + currentEnv;
    }

    /**
     * Returns the name of the calling process, whatever process that is, or null when it is not in
     * the running list.
     */
    public String getAppMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public String getAppLabelName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }
}
