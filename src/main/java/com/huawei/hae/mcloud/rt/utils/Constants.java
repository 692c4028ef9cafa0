/*
 * Shared string and numeric constants for the runtime. They cover broadcast action names, bundle
 * metadata keys, bundle name prefixes, folder and preference file names, timing intervals, message
 * codes, and the JSON and HTTP field names used when requesting bundle version information.
 * Nothing here holds state; every member is a static final value referenced by name elsewhere.
 */
package com.huawei.hae.mcloud.rt.utils;

public class Constants {

    // runtime
	public static final String RUNTIME_COMMAND = "com.huawei.hae.mcloud.rt.COMMAND";

    /**
     * The action strings share the runtime package namespace, so they are distinct from the
     * bundle-level keys below, which use the shorter mcloud namespace.
     */
    public static final String UPDATE_BUNDLE = "com.huawei.hae.mcloud.rt.UPDATE_BUNDLE";

    public static final String REMOVE_BUNDLE = "com.huawei.hae.mcloud.rt.REMOVE_BUNDLE";

    public static final String ADD_BUNDLE = "com.huawei.hae.mcloud.rt.ADD_BUNDLE";

    // mcloud bundle
    public static final String MCLOUD_BUNDLE_SERVICE_PROVIDER = "com.huawei.hae.mcloud.SERVICE_PROVIDER";
    /**
     * Key name under which a bundle declares its type.
     */
    public static final String MCLOUD_BUNDLE_TYPE = "com.huawei.hae.mcloud.BUNDLE_TYPE";
    
    /**
     * Key name marking a bundle as preloaded.
     */
    public static final String IS_PRELOAD_BUNDLE = "com.huawei.hae.mcloud.PRELOAD";
 
    //bundle versionName
    public static final String BUILD_VERSION = "2.3.1";

    //bundle name prefix with local app
    public static final String INTERNAL_BUNDLE_PREFIX = "localapp";

    //the internal library bundle prefix
    public static final String LIB_BUNDLE_PREFIX = "locallib";
    
    //bundle name prefix with remote app
    public static final String EXTERNAL_BUNDLE_PREFIX = "remoteapp";
    
    //bundle name prefix with js app
    public static final String JS_BUNDLE_PREFIX = "jsapp";

    /**
     * Like the prefixes above, these are plain lowercase tags that are compared against the start
     * of a bundle name.
     */
    public static final String STATIC_BUNDLE_PREFIX = "staticapp";

    public static final String PROXY_BUNDLE_PREFIX = "proxyapp";

    // bundle extension
    public static final String BUNDLE_EXTENSION = ".apk";

    /**
     * Folder names are relative names with no separators, so callers must join them to a base
     * directory.
     */
    public static final String LIB_FOLDER_NAME = "libs";

    public static final String NATIVE_LIB_FOLDER_NAME = "nativelib";

    /**
     * Folder name used for downloaded bundle files.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "download";

    /**
     * Folder name used for bundles staged for upgrade.
     */
    public static final String UPGRADE_FOLDER_NAME = "upgradeBundle";

    // shared preference file name
    public static final String SHARED_PREFERENCE_FILE = "mcloud_share_preferences";
    
    // downloaded bundle shared preference file name
    public static final String DOWNLOADED_BUNDLE_SHARED_PREFERENCE_FILE = "mcloud_downloaded_bundle_share_preferences";
    
    // download bundle update version time ,every 3600000 ms request once for update bundle
    public static final String UPDATE_VERSION_TIME = "update_version_time";
    
    /**
     * 3600000 ms is 60 minutes, which matches the hourly check described above.
     */
    public static final long UPDATE_VERSION_TIME_INTERVAL = 3600000;

    /**
     * 600000 ms is 10 minutes.
     */
    public static final long UPGRADE_BUNDLE_TIME_INTERVAL = 600000;
    /**
     * The codes come in pairs, version update then upgrade, and each WL_STORE variant is its plain
     * counterpart plus 100 (100/200, 101/201).
     */
    public static final int UPDATE_ALL_BUNDLE_VERSION = 100;
    public static final int UPGRADE_ALL_BUNDLES = 101;
    public static final int UPDATE_ALL_BUNDLE_VERSION_VIA_WL_STORE = 200;
    public static final int UPGRADE_ALL_BUNDLES_VIA_WL_STORE = 201;
    public static final int UPGRADE_NOTIFY_ID = 1000;
    
    
    // downloaded bundle cache path name
    public static final String MCLOUD_CACHE_PATH = "mcloud_cache_path";
    
    /**
     * Key carrying an app alias alongside a notification id.
     */
    public static final String APP_ALIAS = "appAlias";
    public static final String NOTIFICATION_ID = "notification_id";

    //the request bundles version infos params  
    
    public static final String OS_TARGET = "osTarget";
    
    /**
     * The key strings below are field names that must match the server's spelling exactly, for
     * example "downLoadUrl" and "buildCode".
     */
    public static final String APP_VERSION_CODE = "appVersionCode";
    
    public static final String BUNDLE_NAME = "bundleName";
    
    public static final String BUNDLE_VERSION = "version";
    
    public static final String BUNDLE_VERSION_CODE = "buildCode";
    
    public static final String BUNDLE_DOWNLOAD_URL = "downLoadUrl";
    
    public static final String BUNDLE_VERSION_INFO_ZH = "versionInfoZh";
    
    public static final String BUNDLE_VERSION_INFO_EN = "versionInfoEn";
    
    public static final String BUNDLE_UPDATE_VERSION_INFO_ZH = "updateInfoZh";
    
    public static final String BUNDLE_UPDATE_VERSION_INFO_EN = "updateInfoEn";
    
    public static final String BUNDLE_ID = "bundleId";
    
    public static final String BUNDLE = "bundle";
    
    public static final String BUNDLE_VERSION_LIST = "bundleVersionList";
    
    /**
     * Standard HTTP header names, so they must keep their exact spelling.
     */
    public static final String CONTENT_TYPE = "Content-Type";
    
    public static final String COOKIE = "Cookie";
    
    public static final String RESULT = "result";
    
    // check permission
    
    public static final String CHECK_PERMISSION = "checkPermission";

}
