package com.huawei.hae.mcloud.rt.helper;

import android.content.pm.PackageInfo;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.mbus.access.utils.IOUtils;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes installed bundles out of bundle files: from a stream (a URI, the app's assets) or from a
 * file already in the bundle folder. A ".zip" is a JS bundle and lives in the JS bundle folder.
 */
public class BundleGeneratorHelper {
    private static final String TAG = "BundleGeneratorHelper";

    private BundleGeneratorHelper() {
    }

    public static boolean generateBundleFromAssets(MCloudRunTime application, String assetPath) {
        return generateBundleFromAssets(application, assetPath, true);
    }

    /**
     * Installs a bundle shipped in the app's assets; with overwrite false an earlier copy in the
     * bundle folder is kept.
     */
    public static boolean generateBundleFromAssets(MCloudRunTime application, String assetPath, boolean overwrite) {
        InputStream in;
        try {
            in = application.getAndroidContext().getAssets().open(assetPath);
        } catch (IOException e) {
            application.getLogTool().e(TAG, "cannot open asset " + assetPath, e);
            return false;
        }
        return generateBundleByStream(application, new File(assetPath).getName(), in, overwrite, false);
    }

    public static boolean generateBundleByStream(MCloudRunTime application, String fileName, InputStream in,
            boolean overwrite, boolean checkSignature) {
        return generateBundleByStream(application, fileName, in, overwrite, checkSignature, false);
    }

    /**
     * Writes the stream (closed here) to fileName in its folder unless the file is there and
     * overwrite is false, then builds and installs the bundle. With a null stream the file must be
     * in the folder already; skipRegistered then leaves a bundle registered from that file alone.
     * checkSignature refuses a bundle not signed like the host app.
     */
    public static boolean generateBundleByStream(MCloudRunTime application, String fileName, InputStream in,
            boolean overwrite, boolean checkSignature, boolean skipRegistered) {
        boolean js = fileName.endsWith(".zip");
        File target = new File(js ? MCloudRunTimeFeature.getJSBundleFolder(application.getAndroidContext())
                : MCloudRunTimeFeature.getBundleFolder(application.getAndroidContext()), fileName);
        if (in != null) {
            try {
                if (overwrite || !target.exists()) {
                    OutputStream out = new FileOutputStream(target);
                    try {
                        IOUtils.dumpStream(in, out);
                    } finally {
                        IOUtils.closeSilently(out);
                    }
                }
            } catch (IOException e) {
                application.getLogTool().e(TAG, "cannot write bundle " + target, e);
                target.delete();
                return false;
            } finally {
                IOUtils.closeSilently(in);
            }
        }
        if (!target.isFile()) {
            return false;
        }
        String path = target.getAbsolutePath();
        if (skipRegistered && application.getBundleDataManager().getBundleByFilePath(path) != null) {
            return true;
        }
        if (js) {
            JSBundle jsBundle = application.getBundleDataManager().createJSBundle(path, in != null);
            return BundleInstallHelper.installJSBundle(application, jsBundle);
        }
        PackageInfo packageInfo = application.getBundleHelper().getPackageInfo(path);
        BaseBundle bundle = application.getBundleDataManager().createBundle(packageInfo, path);
        if (bundle == null || (checkSignature && !BundleInstallHelper.checkSignatureValid(application, bundle))) {
            return false;
        }
        return BundleInstallHelper.installBundle(application, bundle, packageInfo);
    }
}
