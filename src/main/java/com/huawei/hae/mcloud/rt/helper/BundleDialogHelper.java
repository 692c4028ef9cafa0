/*
 * Keeps a lookup's callback and its force-install flag per alias while DialogActivity asks the
 * user, then acts on the answer. showDownloadBundleWarningDialog must run first for an alias.
 * confirmDownload removes both entries, so a second answer for the same alias finds no callback
 * and a null flag.
 */
package com.huawei.hae.mcloud.rt.helper;

import android.content.Intent;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.activity.DialogActivity;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the user before a bundle is downloaded over a mobile network. The lookup that waits for the
 * answer is kept here until DialogActivity reports it through confirmDownload.
 */
public class BundleDialogHelper {

    /**
     * Fixed at true, so isShowDownloadBundleWithoutWifiDialog always answers true.
     */
    private static final boolean SHOW_DOWNLOAD_BUNDLE_WITHOUT_WIFI_DIALOG = true;

    private final MCloudRunTime mApplication;
    /**
     * Keyed by alias, so a second dialog for the same alias before an answer replaces the earlier
     * callback and flag.
     */
    private final Map<String, IBusRouterCallback> mPendingCallbacks = new ConcurrentHashMap<String, IBusRouterCallback>();
    private final Map<String, Boolean> mPendingForceInstall = new ConcurrentHashMap<String, Boolean>();

    public BundleDialogHelper(MCloudRunTime application) {
        this.mApplication = application;
    }

    public static boolean isShowDownloadBundleWithoutWifiDialog() {
        return SHOW_DOWNLOAD_BUNDLE_WITHOUT_WIFI_DIALOG;
    }

    public void showDownloadBundleWarningDialog(String serviceAlias, boolean forceInstall, IBusRouterCallback callback) {
        // A null callback is not stored, so confirmDownload later hands null on.
        if (callback != null) {
            mPendingCallbacks.put(serviceAlias, callback);
        }
        mPendingForceInstall.put(serviceAlias, forceInstall);
        Intent intent = new Intent(mApplication.getAndroidContext(), DialogActivity.class);
        intent.putExtra("upgrade", false);
        intent.putExtra("serviceAlias", new String[] {serviceAlias});
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApplication.getAndroidContext().startActivity(intent);
    }

    /**
     * Downloads the bundle when confirmed; otherwise answers a waiting lookup that nothing was
     * found.
     */
    public void confirmDownload(String serviceAlias, boolean confirmed) {
        IBusRouterCallback callback = mPendingCallbacks.remove(serviceAlias);
        Boolean force = mPendingForceInstall.remove(serviceAlias);
        if (confirmed) {
            BundleServiceFindHelper.processActionURLFromWebServer(mApplication, serviceAlias, callback);
        } else {
            // A missing flag counts as a forced install: force == null || force is true both for
            // null and for true.
            BundleServiceFindHelper.callOnFindServiceResult(mApplication, serviceAlias, null,
                    force == null || force, callback);
        }
    }
}
