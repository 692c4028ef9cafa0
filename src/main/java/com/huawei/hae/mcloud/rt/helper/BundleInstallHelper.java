package com.huawei.hae.mcloud.rt.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.BundleType;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.hae.mcloud.rt.utils.FileUtils;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;
import com.huawei.hae.mcloud.rt.utils.SoLibUtils;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.io.File;

/**
 * Copy bundle file to local device and decompress it.
 *
 */
public class BundleInstallHelper {

    private static final String TAG = "BundleInstallHelper";

    /**
     * Only registers the JS bundle with the data manager. Unlike installBundle, nothing is copied,
     * unpacked or locked, and the second flag is always false.
     */
    public static boolean installJSBundle(MCloudRunTime application, JSBundle jsBundle) {
        return application.getBundleDataManager().addBundle(jsBundle, false);
    }

    /**
     * please copy all bundle file operation in this method
     *
     * @param application
     * @param baseBundle
     * @param pkgInfo
     * @return
     */
    public static boolean installBundle(MCloudRunTime application, BaseBundle baseBundle, PackageInfo pkgInfo) {
        // Returns true for an external bundle, where there is nothing to install, and for a bundle
        // that was copied and registered. Returns false on a failed copy, after upgrade-folder
        // staging, on failed registration or on any exception. pkgInfo is not read.
        boolean result = true;

        //not do install in case of external bundle
        if (baseBundle.getBundleType() == BundleType.EXTERNAL.getIndex()) {
            return result;
        }

        //check bundle state, if using, install it and waiting for next start or Runtime health
        String[] servicesAlias = baseBundle.getServicesAlias();
        // installUsingBundle returns false both after copying the file into the upgrade folder and
        // when that copy fails, so either way the install stops here. It returns true only when
        // the file already lies in the bundle or upgrade folder, and then the normal install below
        // continues. An in-use bundle that is not registered, or whose recorded file is gone, also
        // falls through to the normal install.
        if (isBundleUsing(servicesAlias)) {
            if (application.getBundleDataManager().containsBundle(baseBundle.getPackageName())
                    && isBundleLocalValid(application, baseBundle.getPackageName())) {
                result = installUsingBundle(application, baseBundle.getBundleLocalPath());
                if (!result) {
                    application.getLogTool().d(TAG, baseBundle.getPackageName() + " bundle already using, install it in upgrade folder");
                    return false;
                }
            }
        }

        String nativeLibPath;
        int result_copy;
        try {
            application.getLogTool().d(TAG, baseBundle.getPackageName() + " bundle install started~");
            //step 0: add bundle lock
            for (String serviceAlias : servicesAlias) {
                // Every alias is marked before any file work, and the finally block clears every
                // mark. The marks are therefore released on each return path and on exceptions.
                application.getGlobalDataManager().addSynchronizedBundleSet(serviceAlias);
            }

            //step 0.1: ask called bundle to exit
            if (!application.getGlobalDataManager().containsExitingBundles(baseBundle.getServicesAlias())) {
                application.getBundleDataManager().sendExitCommand(baseBundle.getServicesAlias());
            }

            //step 1: copy bundle file from network folder (if is) to cache folder
            result_copy = copyBundleFile(application, baseBundle);
            // -1 means the path was invalid or the copy failed. Nothing has been registered yet,
            // so returning here leaves the data manager unchanged.
            if (result_copy == -1) {
                result = false;
                return result;
            }

            //step 3: decompress native lib so from cache to native lib path
            if (result_copy == 1) {
                nativeLibPath = copyBundleSOLib(application, baseBundle.getBundleLocalPath(),
                        baseBundle.getPackageName(), servicesAlias);
            } else {
                // get native lib path from local sdcard
                nativeLibPath = MCloudRunTimeFeature
                        .getBundleNativeLibFolder(application.getAndroidContext())
                        + File.separator + baseBundle.getPackageName();
                File nativeLibFolder = new File(nativeLibPath);
                File[] nativeLibArray = nativeLibFolder.listFiles();
                // listFiles returns null when the folder does not exist, which is handled the same
                // as an empty folder.
                if (nativeLibArray == null || nativeLibArray.length <= 0) {
                    // native lib folder is empty, copy local sdcard
                    nativeLibPath = copyBundleSOLib(application, baseBundle.getBundleLocalPath(),
                            baseBundle.getPackageName(), servicesAlias);
                }
            }

            //step 4: set som related info into baseBundle
            baseBundle.setBundleNativeLibPath(nativeLibPath);

            // The native lib path may be "" when the bundle has no .so files for the chosen CPU.
            // The flag is true only when the file was just copied into the cache folder.
            result = application.getBundleDataManager().addBundle(baseBundle, result_copy != 0);
            if (!result) {
                application.getLogTool().w(TAG, "installBundle failed");
                return result;
            }
            application.getLogTool().d(TAG, baseBundle.getPackageName() + " bundle install successfully~");
            return result;
        } catch (Exception e) {
            result = false;
            application.getLogTool().w(TAG, "installBundle failed have an exception: ", e);
            return result;
        } finally {
            for (String serviceAlias : servicesAlias) {
                application.getGlobalDataManager().removeSynchronizedBundleSet(serviceAlias);
            }
        }
    }

    /**
     * check if file in bundle has valid local path
     *
     * @param application
     * @param packageName
     * @return
     */
    private static boolean isBundleLocalValid(MCloudRunTime application, String packageName) {
        // True only when the bundle is registered and its recorded path names an existing regular
        // file.
        boolean result = false;

        BaseBundle currentBundle = application.getBundleDataManager().getBundleByPackageName(packageName);
        if (currentBundle != null) {
            String localPath = currentBundle.getBundleLocalPath();
            if (localPath != null && new File(localPath).isFile()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * move the bundle to upgrade folder
     *
     * @param bundleLocalPath
     * @return true only if the bundle already lies in the bundle or upgrade folder
     */
    private static boolean installUsingBundle(MCloudRunTime application, String bundleLocalPath) {

        // The path is split at the last '/'. Example: "/a/b/x.apk" gives folder "/a/b" and name
        // "x.apk". An index of 0 or -1 is treated as an invalid path.
        boolean result = false;
        if (bundleLocalPath != null) {
            int index = bundleLocalPath.lastIndexOf("/");
            if (index > 0) {
                String currentFolderPath = bundleLocalPath.substring(0, index);
                String fileName = bundleLocalPath.substring(index + 1, bundleLocalPath.length());

                String upgradeBundleFolderPath = MCloudRunTimeFeature.getBundleUpgradeFolder(application.getAndroidContext());
                // Folders are compared as plain strings, so a trailing separator or another
                // spelling of the same folder counts as a different folder.
                if (!upgradeBundleFolderPath.equals(currentFolderPath)
                        && !MCloudRunTimeFeature.getBundleFolder(application.getAndroidContext()).equals(currentFolderPath)) {
                    //make sure the upgrade bundle folder is created
                    File file = new File(upgradeBundleFolderPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    String upgradeBundleFileName = upgradeBundleFolderPath + File.separator + fileName;
                    if (FileUtils.copyFile(application.getAndroidContext(), bundleLocalPath, upgradeBundleFileName, false)) {
                        // The upgrade message is sent only after the copy succeeds.
                        application.getBundleHelper().sendUpgradeBundleMessage();
                    } else {
                        application.getLogTool().w(TAG, "installUsingBundle failed because move source file to upgrade folder failed!");
                    }
                } else {
                    //No need to move bundle to upgrade bundle.
                    result = true;
                }
                return result;
            }
        }
        application.getLogTool().w(TAG, "installUsingBundle failed because mBundleLocalPath is null or not valid: " + bundleLocalPath);

        return result;
    }

    /**
     * check if bundle is under using
     *
     * @param serviceAlias
     * @return
     */
    private static boolean isBundleUsing(String[] serviceAlias) {
        // True as soon as any one alias is reported in use. An empty array gives false.
        boolean result = false;
        for (String bundleAlias : serviceAlias) {
            if (MBusAccess.getInstance().isBundleUsing(bundleAlias)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Step 1: move the bundle file from network folder to cache folder if needed
     * <p/>
     * return value:
     * -1: failed
     * 0:  success without copy
     * 1:  success with copy
     */
    private static int copyBundleFile(MCloudRunTime application, BaseBundle baseBundle) {

        // Returns -1, 0 or 1. Example: with cache folder "/c" and local path "/d/x.apk", the file
        // is copied to "/c/x.apk", the bundle's path is updated and 1 is returned.
        int result = -1;

        //bundle cache folder
        String cacheFolder = MCloudRunTimeFeature
                .getBundleFolder(application.getAndroidContext());

        //bundle file folder and name
        String bundleLocalPath = baseBundle.getBundleLocalPath();

        int index = -1;
        if (bundleLocalPath != null) {
            index = bundleLocalPath.lastIndexOf("/");
        }

        // A path such as "/x.apk" (index 0), or a null path or one with no slash (index -1), is
        // treated as invalid.
        if (index > 0) {
            String currentBundleFolder = bundleLocalPath.substring(0, index);
            String fileName = bundleLocalPath.substring(index + 1, bundleLocalPath.length());
            if (!cacheFolder.equals(currentBundleFolder)) {
                application.getLogTool().d(TAG, "cache folder with : " + cacheFolder + " is not " +
                        "equal with currentBundleFolder: " + currentBundleFolder);
                String targetFilePath = cacheFolder + File.separator + fileName;
                if (FileUtils.copyFile(application.getAndroidContext(), bundleLocalPath, targetFilePath, false)
                        ) {
                    bundleLocalPath = targetFilePath;
                    // From here on the bundle points at the cached copy, so native lib extraction
                    // and registration read from the cache folder.
                    baseBundle.setBundleLocalPath(bundleLocalPath);
                    result = 1;
                } else {
                    application.getLogTool().w(TAG, "copyBundleFile failed because move source file to target folder failed!");
                }

            } else {
                application.getLogTool().d(TAG, "cache folder is the same with current bundle folder: " + bundleLocalPath);
                result = 0;
            }
        } else {
            application.getLogTool().w(TAG, "copyBundleFile failed because local file path is not valid");
        }

        return result;
    }

    /**
     * Step 3: copy bundle lib so to native lib path
     */
    private static String copyBundleSOLib(MCloudRunTime application, String bundleLocalPath, String packageName, String[] servicesAlias) {

        //Step 3-1: getCpuName
        String cpuName = SoLibUtils.getCpuName();

        //Step 3-2, we must ensure the cpu architecture we support. eg. armeabi-v7a
        cpuName = SoLibUtils.getSupposedCpuName(bundleLocalPath, cpuName);

        //Step 3-3: unzip bundle so file and put it in native lib folder
        String nativeLibPath = MCloudRunTimeFeature.getBundleNativeLibFolder(application.getAndroidContext()) + File.separator + packageName;

        // Extracts into the per-package native lib folder. Returns "" instead of that folder when
        // the bundle holds no .so for the chosen CPU.
        boolean hasSo = SoLibUtils.copyPluginSoLib(bundleLocalPath,
                nativeLibPath,
                cpuName);

        if (!hasSo) {
            nativeLibPath = "";
        }

        return nativeLibPath;
    }

    /**
     * check if bundle file signature is same with host shell APK
     *
     * @param baseBundle
     * @return
     */
    public static boolean checkSignatureValid(MCloudRunTime application, BaseBundle baseBundle) {
        // True only when the bundle's signatures match those of the host app. Any exception,
        // including a package that cannot be found, gives false.
        boolean result = false;
        try {
            PackageManager pm = application.getAndroidContext().getPackageManager();
            Signature[] runtimeSignature = pm.getPackageInfo(application.getAndroidContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            int bundleType = baseBundle.getBundleType();
            String bundleLocalPath = baseBundle.getBundleLocalPath();
            String packageName = baseBundle.getPackageName();

            Signature[] bundleSignature;
            // An external bundle without a local file is read through PackageManager, so it must
            // be installed on the device. Every other case reads certificates from the file at the
            // local path.
            if (bundleType == BundleType.EXTERNAL.getIndex() && bundleLocalPath == null) {
                //Can't get signature by reading apk.
                //get signature by system api if it is external bundle
                bundleSignature = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            } else {
                bundleSignature = Utils.collectCertificates(application.getAndroidContext(), new File(bundleLocalPath));
            }

            if (Utils.compareSignature(bundleSignature, runtimeSignature)) {
                result = true;
            } else {
                application.getLogTool().e(TAG, bundleLocalPath + " signature is not valid");
            }
        } catch (Exception e) {
            application.getLogTool().e(TAG, "Get runtime signature have Exception: ", e);
        }
        return result;
    }
}
