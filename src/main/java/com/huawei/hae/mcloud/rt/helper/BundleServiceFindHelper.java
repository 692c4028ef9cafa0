/*
 * Resolves a service alias to an action URL and reports it through an IBusRouterCallback, trying
 * sources in a fixed order. findService tries bundle files already in the bundle folder, then a
 * predefined bundle in assets, then a bundle stream from a registered raw Uri. Each of these stops
 * the chain only after it has delivered a non-empty URL. If all three fail, the server step
 * reports null at once, hands the decision to a dialog on the main thread, or downloads, installs
 * and reports later from a binder callback. Results sent from this class go through
 * callOnFindServiceResult, which maps a null URL to an error code chosen by forceInstall.
 */
package com.huawei.hae.mcloud.rt.helper;

import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusErrorCode;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback;
import com.huawei.hae.mcloud.rt.service.MCloudRunTimeBundleServiceImpl;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;
import com.huawei.hae.mcloud.rt.utils.NetworkUtils;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

public class BundleServiceFindHelper {
    private static final String TAG = "BundleServiceFindHelper";

    /**
     * Runs on the calling thread and can block for a long time: the local step may wait while
     * another thread builds the same bundle, and the local, asset and raw steps install bundles
     * synchronously before returning.
     */
    public static void findService(final MCloudRunTime application, final String servicesAlias,
            final boolean forceInstall, IBusRouterCallback callback) {
        application.getLogTool().w(TAG, "findService with: " + servicesAlias + " started");
        // 1. 本地查找
        if (findServiceFromLocal(application, servicesAlias, forceInstall, callback)) {
            return;
        }

        // 2. 预定义查找
        if (findServiceFromAssert(application, servicesAlias, forceInstall, callback)) {
            return;
        }

        // 3. 通过raw查找
        if (findServiceFromRaw(application, servicesAlias, forceInstall, callback)) {
            return;
        }

        // 如果上面都查找不到，从server上重新查找后返回actionURL
        findServiceFromServer(application, servicesAlias, forceInstall, callback);
    }

    /**
     * Returns true only after reporting a URL through callback; false means nothing was reported
     * and the next source is tried. A bundle file matches when the alias map built from its
     * SERVICE_PROVIDER meta-data has servicesAlias as a key.
     */
    private static boolean findServiceFromLocal(MCloudRunTime application, String servicesAlias,
            boolean forceInstall, IBusRouterCallback callback) {

        // 查看是否有其他线程在创建
        while (application.getGlobalDataManager().containsSynchronizedBundleSet(servicesAlias)) {
            try {
                // Polls every 100 ms while the alias is in the synchronized bundle set, so the
                // scan below runs only after another thread has finished generating that bundle;
                // an interrupt is only logged and the wait goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogTools.getInstance().e(TAG, "findServiceFromLocal have an exception:", e);
            }
        }

        // Any exception thrown during the scan is caught below, which abandons the remaining files
        // and returns false.
        try
        {
            // 扫描bundle目录下的文件进行查找
            String cacheFolder = MCloudRunTimeFeature.getBundleFolder(application.getAndroidContext());
            File cacheFolderFile = new File(cacheFolder);
            File[] files = cacheFolderFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    // Directories in the bundle folder are skipped; only plain files are parsed as
                    // packages.
                    if (!file.isFile()) {
                        continue;
                    }

                    PackageInfo packageInfo = application.getBundleHelper().getPackageInfo(file.getAbsolutePath());

                    // Files without package info or application meta-data declare no aliases and
                    // are passed over.
                    if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.metaData != null) {
                        String serviceProviderName = packageInfo.applicationInfo.metaData.getString("com.huawei.hae.mcloud.SERVICE_PROVIDER", null);
                        Map<String, String> aliasMap = Utils.getDataByServiceProviderName(serviceProviderName);
                        String[] serviceAlias = aliasMap.keySet().toArray(new String[0]);
                        if (serviceAlias != null) {
                            for (int j = 0; j < serviceAlias.length; j++) {
                                if (servicesAlias != null && servicesAlias.equals(serviceAlias[j])) {
                                    // 先检查是否有预定义的bundle
                                    String fileName = Utils.getPredefinedBundleName(application.getAndroidContext(), servicesAlias);
                                    LogTools.getInstance().d(TAG, "findServiceFromLocal file name is:" + fileName);
                                    // When the alias also has a predefined asset bundle, that one
                                    // is generated and preferred over the local file; if it yields
                                    // no URL, control falls through to the local-file step.
                                    if (fileName != null) {
                                        if (BundleGeneratorHelper.generateBundleFromAssets(application, fileName, false)) {
                                            LogTools.getInstance().d(TAG, "findServiceFromLocal generate bundle success");
                                            BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(servicesAlias);
                                            if (baseBundle != null) {
                                                LogTools.getInstance().d(TAG, "findServiceFromLocal get bundle is: " + baseBundle.getBundleLocalPath());
                                                String actionURL = baseBundle.buildActionURL(servicesAlias);
                                                if (actionURL != null && actionURL.length() > 0) {
                                                    callOnFindServiceResult(application, servicesAlias, actionURL, forceInstall, callback);
                                                    return true;
                                                }
                                            }
                                        }
                                    }

                                    // 如果尚未安装该bundle，从本地文件生成后获取ActionURL
                                    BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(servicesAlias);
                                    // The local file is generated only when no bundle is
                                    // registered under the alias yet; if one is registered but the
                                    // predefined step gave no URL, the loop moves on and may end
                                    // with false.
                                    if (baseBundle == null) {
                                        LogTools.getInstance().d(TAG, "findServiceFromLocal scan local bundle is: " + servicesAlias);
                                        // The boolean result of generation is not checked; the
                                        // registry lookup that follows decides whether it produced
                                        // a bundle for this alias.
                                        BundleGeneratorHelper.generateBundleByStream(application, file.getName(), null, false, false, true);
                                        baseBundle = application.getBundleDataManager().getBundleByBundleAlias(servicesAlias);

                                        if (baseBundle != null) {
                                            String actionURL = baseBundle.buildActionURL(servicesAlias);
                                            if (actionURL != null && actionURL.length() > 0) {
                                                callOnFindServiceResult(application, servicesAlias, actionURL, forceInstall, callback);
                                                return true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            LogTools.getInstance().e(TAG, "findServiceFromLocal have an Exception: " , e);
        }


        application.getLogTool().w(TAG, "can't findService in local bundle with: " + servicesAlias);

        return false;
    }

    /**
     * Succeeds only when the predefined bundle for the alias is generated from assets, the alias
     * is registered afterwards and it builds a non-empty action URL.
     */
    private static boolean findServiceFromAssert(MCloudRunTime application, String servicesAlias,
            boolean forceInstall, IBusRouterCallback callback) {
        String fileName = Utils.getPredefinedBundleName(application.getAndroidContext(), servicesAlias);
        if (fileName != null) {
            if (BundleGeneratorHelper.generateBundleFromAssets(application, fileName)) {
                BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(
                        servicesAlias);
                if (baseBundle != null) {
                    String actionURL = baseBundle.buildActionURL(servicesAlias);
                    if (actionURL != null && actionURL.length() > 0) {
                        callOnFindServiceResult(application, servicesAlias, actionURL,
                                forceInstall, callback);
                        return true;
                    }
                }
            }
        }

        application.getLogTool().w(TAG,
                "can't findService in predefined bundle with: " + servicesAlias);
        return false;
    }

    /**
     * Opens the content Uri registered for the alias and generates a bundle named alias + ".apk"
     * from its stream, e.g. alias "Foo" becomes "Foo.apk". found is never set, so every path that
     * does not return true early returns false.
     */
    private static boolean findServiceFromRaw(MCloudRunTime application, String servicesAlias,
            boolean forceInstall, IBusRouterCallback callback) {
        boolean found = false;

        Uri uri = application.getGlobalDataManager().getRawBundleUri(servicesAlias);
        if (uri != null) {
            try {
                InputStream in = application.getAndroidContext().getContentResolver()
                        .openInputStream(uri);

                if (BundleGeneratorHelper.generateBundleByStream(application, servicesAlias + ".apk",
                        in, false, false)) {
                    BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(
                            servicesAlias);
                    if (baseBundle != null) {
                        String actionURL = baseBundle.buildActionURL(servicesAlias);
                        if (actionURL != null && actionURL.length() > 0) {
                            callOnFindServiceResult(application, servicesAlias, actionURL,
                                    forceInstall, callback);
                            return true;
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                // A Uri that cannot be opened is only logged; the method falls through and returns
                // false so the server step runs.
                application.getLogTool().e(TAG,
                        "findServiceFromRaw open uri: " + uri.toString() + " file not found", e);
            }
        }

        application.getLogTool().w(TAG,
                "can't findService in raw bundle with: " + servicesAlias);
        return found;
    }

    /**
     * Every path ends in a report: either one sent immediately here, or one left to the dialog
     * helper or the download callback.
     */
    private static void findServiceFromServer(final MCloudRunTime application, final String servicesAlias,
            final boolean forceInstall, final IBusRouterCallback callback) {

        //当bundle为ThreadPoolBundle这样的基础bundle时，不从服务器下载
        if( "ThreadPoolBundle".equals(servicesAlias) || "DownloadBundle".equals(servicesAlias) || "ConfigBundle".equals(servicesAlias) || "NetworkBundle".equals(servicesAlias) ){
            // These base bundle aliases are reported with a null URL, which
            // callOnFindServiceResult turns into a not-found error code.
            callOnFindServiceResult(application, servicesAlias, null, forceInstall, callback);
            return;
        }

        // No download is started when auto download and version check are off, the caller did not
        // force install, or there is no network. All of these report null with the caller's
        // forceInstall: -101 for a forced lookup, -100 otherwise.
        if (!application.getGlobalDataManager().isAutoDownloadAndCheckVersion() || !forceInstall || !NetworkUtils.isNetworkAvailable(application.getAndroidContext()) || "DownloadBundle".equals(servicesAlias)) {
            callOnFindServiceResult(application, servicesAlias, null, forceInstall, callback);
            return;
        }

        // 非WIFI网络时提示
        if (!NetworkUtils.isWifi(application.getAndroidContext())
                && BundleDialogHelper.isShowDownloadBundleWithoutWifiDialog()) {
            // On a non-Wi-Fi network with the warning enabled, the decision moves to a dialog
            // posted to the main handler so it is shown on the UI thread; the dialog helper
            // receives the callback, so nothing is reported from here on this path.
            application.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    application.getBundleDialogHelper().showDownloadBundleWarningDialog(
                            servicesAlias, forceInstall, callback);
                }
            });
        } else {
            processActionURLFromWebServer(application, servicesAlias, callback);
        }
    }


    /**
     * Reports actionURL with result code 0 when it is non-null. A null URL becomes
     * ERROR_BUNDLE_NOT_FOUND_FORCE when forceInstall is set and ERROR_BUNDLE_NOT_FOUND otherwise.
     * A null callback is skipped, and a RemoteException from the binder call is logged rather than
     * passed on.
     */
    public static void callOnFindServiceResult(MCloudRunTime application, String servicesAlias,
            String actionURL, boolean forceInstall, IBusRouterCallback callback) {
        try {
            int resultCode = 0;
            if (actionURL == null) {
                application.getLogTool().w(TAG,
                        "can't find bundle:" + servicesAlias + " in runtime!");
                if (forceInstall) {
                    resultCode = MBusErrorCode.ERROR_BUNDLE_NOT_FOUND_FORCE;
                } else {
                    resultCode = MBusErrorCode.ERROR_BUNDLE_NOT_FOUND;
                }
            }
            if (callback != null) {
                callback.onFindServiceResult(actionURL, resultCode);
            }

        } catch (RemoteException e) {
            application.getLogTool().e(TAG,
                    "call onFindServiceResult failed with RemoteException", e);
        }
    }

    /**
     * Starts a server download without login authentication.
     */
    public static void processActionURLFromWebServer(final MCloudRunTime application, final String serviceAlias,
            final IBusRouterCallback callback) {
        processActionURLFromWebServer(application, serviceAlias, callback, false);
    }

    /**
     * Downloads through MCloudRunTimeBundleServiceImpl and reports asynchronously from the binder
     * callback; isLogin picks downloadBundleByLogin over downloadBundle. Every report here passes
     * forceInstall as true, so a failure always maps to the forced not-found code.
     */
    public static void processActionURLFromWebServer(final MCloudRunTime application, final String serviceAlias,
            final IBusRouterCallback callback, boolean isLogin) {

        // A null or empty alias is reported as not found at once, before any notification is shown
        // or download started.
        if (TextUtils.isEmpty(serviceAlias)) {
            application.getLogTool().w(TAG, "download bundle failed, serviceAlias is empty!");
            callOnFindServiceResult(application, serviceAlias, null, true, callback);
            return;
        }

        final MCloudRunTimeBundleServiceImpl service = new MCloudRunTimeBundleServiceImpl(application);

        // Shows the download notification with zero progress and zero length before the download
        // begins.
        BundleNotificationHelper.showDownloadBundleNotification(application,
                serviceAlias, true, 0L, 0L);

        IBinder iBinder = new IMBusAccessCallback.Stub() {
            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                // The results array is read by position: progress, total file length, downloaded
                // bundle path, result code; any other layout throws a cast or index exception
                // inside onResult.
                Object[] params = callbackResults.getResults();
                long process = (Long) params[0];
                long fileLength = (Long) params[1];
                String bundlePath = (String) params[2];
                int result = (Integer) params[3];
                // Only when both values differ from -1 is this a progress update, e.g. (512, 2048)
                // redraws the notification at 512 of 2048. If either is -1 the download is treated
                // as finished: the notification is switched off and result decides the outcome.
                if (process != -1 && fileLength != -1) {
                    BundleNotificationHelper.showDownloadBundleNotification(application, serviceAlias, true, fileLength, process);
                } else {
                    BundleNotificationHelper.showDownloadBundleNotification(application, serviceAlias, false, 0L, 0L);

                    if (result == 0) {
                        boolean installResult = false;
                        // A path ending in .zip is installed as a JS bundle and any other path
                        // through service.installBundle; e.g. "/data/x/foo.zip" takes the JS
                        // branch.
                        if (bundlePath.endsWith(".zip")) {
                            JSBundle jsBundle = application.getBundleDataManager().createJSBundle(bundlePath, true);
                            installResult = BundleInstallHelper.installJSBundle(application, jsBundle);
                        } else {
                            installResult = service.installBundle(bundlePath);
                        }
                        String actionURL = null;
                        // The URL stays null if installation failed or the alias is not registered
                        // afterwards, and that null is then reported as not found.
                        if (installResult) {
                            BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(serviceAlias);
                            if (baseBundle != null) {
                                actionURL = baseBundle.buildActionURL(serviceAlias);
                            }
                        }
                        callOnFindServiceResult(application, serviceAlias, actionURL, true, callback);
                    } else {
                        application.getLogTool().w(TAG, "download bundle:" + serviceAlias + " failed!");
                        callOnFindServiceResult(application, serviceAlias, null, true, callback);
                    }
                }
            }
        };

        if (isLogin) {
            service.downloadBundleByLogin(serviceAlias, iBinder);
        } else {
            service.downloadBundle(serviceAlias, iBinder);
        }
    }

}
