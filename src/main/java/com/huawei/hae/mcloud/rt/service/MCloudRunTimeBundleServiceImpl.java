/*
 * Installs a bundle file from a path after a signature check, and downloads a bundle for an alias
 * on its own thread. download asks BundleVersionCheckHelper for the URL, fetch streams the
 * response into the download folder while report sends progress, and one final report tells
 * success or failure. Every report goes through the IMBusAccessCallback built from the caller's
 * binder. RemoteExceptions while reporting are only logged, so a caller that has gone away does
 * not stop the download.
 */
package com.huawei.hae.mcloud.rt.service;

import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.helper.BundleInstallHelper;
import com.huawei.hae.mcloud.rt.helper.BundleVersionCheckHelper;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;
import com.huawei.hae.mcloud.rt.mbus.access.utils.IOUtils;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Installs bundle files and downloads bundles from the bundle server.
 */
public class MCloudRunTimeBundleServiceImpl {
    private static final String TAG = "MCloudRunTimeBundleServiceImpl";

    private final MCloudRunTime mApplication;

    public MCloudRunTimeBundleServiceImpl(MCloudRunTime application) {
        this.mApplication = application;
    }

    /**
     * Installs the bundle file at the path when it is a bundle signed like the host app.
     */
    public boolean installBundle(String bundlePath) {
        // Reads the package info of the file first because createBundle needs it; a file that
        // yields no bundle is refused before any signature check.
        PackageInfo packageInfo = mApplication.getBundleHelper().getPackageInfo(bundlePath);
        BaseBundle bundle = mApplication.getBundleDataManager().createBundle(packageInfo, bundlePath);
        if (bundle == null || !BundleInstallHelper.checkSignatureValid(mApplication, bundle)) {
            return false;
        }
        // Reached only after the signature check has passed, and its result becomes the method's
        // result.
        return BundleInstallHelper.installBundle(mApplication, bundle, packageInfo);
    }

    public void downloadBundle(String serviceAlias, IBinder callback) {
        download(serviceAlias, callback, false);
    }

    /**
     * Same as downloadBundle, except that the version check is passed isLogin true.
     */
    public void downloadBundleByLogin(String serviceAlias, IBinder callback) {
        download(serviceAlias, callback, true);
    }

    /**
     * On a new thread: asks the version check for the alias's download URL, downloads the file
     * into the download folder and reports through the callback CallbackResults[progress, length,
     * path, result]: progress while loading (when the length is known), then [-1, -1, path, 0] or [-1, -1, null, -1].
     */
    private void download(final String serviceAlias, final IBinder callback, final boolean isLogin) {
        // A null binder gives a null listener, and report then does nothing, but the download
        // still runs.
        final IMBusAccessCallback listener = IMBusAccessCallback.Stub.asInterface(callback);
        new Thread(TAG) {
            @Override
            public void run() {
                String path = null;
                try {
                    // Asks for a single alias with the version "0"; isLogin is the only argument
                    // that differs between the two entry points.
                    String[] urls = BundleVersionCheckHelper.checkBundleVersion(mApplication,
                            new String[] {serviceAlias}, new String[] {"0"}, isLogin, true);
                    // An empty answer, or one that does not start with "http", leaves path null,
                    // which the final report turns into result -1.
                    if (urls.length > 0 && urls[0].startsWith("http")) {
                        path = fetch(urls[0], serviceAlias, listener);
                    }
                } catch (Exception e) {
                    // Any failure, including one thrown by fetch, is logged and ends as the
                    // failure report.
                    mApplication.getLogTool().e(TAG, "download bundle " + serviceAlias + " failed", e);
                    path = null;
                }
                // Sent once on every path through run, after all progress reports.
                report(listener, -1L, -1L, path, path != null ? 0 : -1);
            }
        }.start();
    }

    private String fetch(String url, String serviceAlias, IMBusAccessCallback listener) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // A non-200 status returns null without creating a file, and download reports that as
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // This is -1 when the server sends no length, and progress is then never reported.
            long length = connection.getContentLength();
            // Finds ".zip" anywhere in the URL, ignoring case: ".../Mail.ZIP?x=1" for alias mail
            // gives mail.zip, and a URL without ".zip" gives mail.apk.
            String name = url.toLowerCase().contains(".zip") ? serviceAlias + ".zip" : serviceAlias + ".apk";
            File file = new File(MCloudRunTimeFeature.getBundleDownloadFolder(mApplication.getAndroidContext()), name);
            in = connection.getInputStream();
            // An earlier file of the same name is overwritten.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (length > 0) {
                    // Sent once per read of at most 8192 bytes, so a 20000-byte file gives at
                    // least three reports, the last being 20000 of 20000.
                    report(listener, done, length, null, 0);
                }
            }
            return file.getAbsolutePath();
        } finally {
            // Closed in finally so the stream, the file handle and the connection are released
            // after a read error too.
            IOUtils.closeSilently(in);
            IOUtils.closeSilently(out);
            connection.disconnect();
        }
    }

    private void report(IMBusAccessCallback listener, long progress, long length, String path, int result) {
        // Lets a download run without a callback.
        if (listener == null) {
            return;
        }
        try {
            listener.onResult(new CallbackResults(progress, length, path, result));
        } catch (RemoteException e) {
            mApplication.getLogTool().e(TAG, "report download result failed", e);
        }
    }
}
