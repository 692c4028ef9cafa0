package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;

import java.io.File;

/**
 * The runtime's server addresses (relative: MagManager.setMagEnvironment puts the MAG base URL in
 * front of each) and its folders under the app's files folder.
 */
public class MCloudRunTimeFeature {

    public static String BUNDLE_VERSION_CHECK_URL = "/free/runtime/bundle/versionCheck";
    public static String GET_METHOD_INFO_ID_URL = "/free/runtime/bundle/methodInfo/id";
    public static String GET_METHOD_INFO_ALIAS_URL = "/free/runtime/bundle/methodInfo/alias";

    public static String BUNDLE_VERSION_CHECK_URL_NO_FREE = "/runtime/bundle/versionCheck";
    public static String GET_METHOD_INFO_ID_URL_NO_FREE = "/runtime/bundle/methodInfo/id";
    public static String GET_METHOD_INFO_ALIAS_URL_NO_FREE = "/runtime/bundle/methodInfo/alias";

    /**
     * Ends with '/': WeStoreVersionHelper appends "search/...", "checkMyVersion/...", "view/...".
     */
    public static String WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE = "/store/app/";
    public static String UNION_STORE_VERSION_CHECK_URL_NO_FREE = "/unionstore/app/";
    public static String UNION_STORE_PLUGIN_API_NO_FREE = "/unionstore/plugin/";

    private MCloudRunTimeFeature() {
    }

    public static String getBundleFolder(Context context) {
        return folder(context, Constants.BUNDLE);
    }

    public static String getJSBundleFolder(Context context) {
        return folder(context, "jsbundle");
    }

    public static String getBundleNativeLibFolder(Context context) {
        return folder(context, Constants.NATIVE_LIB_FOLDER_NAME);
    }

    public static String getBundleUpgradeFolder(Context context) {
        return folder(context, Constants.UPGRADE_FOLDER_NAME);
    }

    public static String getBundleDownloadFolder(Context context) {
        return folder(context, Constants.DOWNLOAD_FOLDER_NAME);
    }

    /**
     * Creates the folder when missing; the path has no trailing separator.
     */
    private static String folder(Context context, String name) {
        File folder = new File(context.getFilesDir(), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }
}
