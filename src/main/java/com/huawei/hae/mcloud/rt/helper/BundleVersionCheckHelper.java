/*
 * Asks the server which bundles have newer versions and keeps the process-wide settings used
 * around that check. checkBundleVersion posts each alias with its version code through
 * NetworkBundle and parses the returned JSON array. It stores update texts per alias in the bundle
 * data manager and returns the aliases, or download URLs, that need updating. The static fields
 * hold the check list, intervals and upgrade flags shared by every caller. Listeners in the
 * synchronized set receive a result only when notifyVersionCheckCallbackResult is called; the
 * check itself does not notify them.
 */
package com.huawei.hae.mcloud.rt.helper;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class BundleVersionCheckHelper {
    private static final String TAG = "BundleVersionCheckHelper";

    /**
     * 需要检查的bundle(为空表示检查所有的bundle)
     */
    private static List<String> mBundleCheckVersionList = new ArrayList<String>();

    /**
     * 版本检查间隔(单位ms)
     */
    private static long mBundleCheckVersionIntervalTime = Constants.UPDATE_VERSION_TIME_INTERVAL;

    /**
     * bundle升级间隔(单位ms)
     */
    private static long mBundleUpgradeIntervalTime = Constants.UPGRADE_BUNDLE_TIME_INTERVAL;

    /**
     * 检查到新版本后直接升级
     */
    private static boolean mUpgradeBundleWithNoPopup = false;

    /**
     * 是否跟服务检查版本，默认true:client 检查版本,false:连接服务器检查版本
     */
    private static boolean mBundleCheckVersionByClient = true;

    /**
     * 版本检测完成回调
     */
    public interface VersionCheckCallback {
        void onBundleVersionCheckResult(String[] updateBundleNameArray);
    }

    /**
     * 版本检测回调
     */
    private static Set<VersionCheckCallback> mVersionCheckCallbackSet = Collections
            .synchronizedSet(new HashSet<VersionCheckCallback>());

    public static void setBundleCheckVersionByClient(boolean checkVersionByClient) {
        mBundleCheckVersionByClient = checkVersionByClient;
    }

    public static boolean isBundleCheckVersionByClient() {
        return mBundleCheckVersionByClient;
    }

    public static void setUpgradeBundleWithNoPopup(boolean upgradeWithNoPopup) {
        mUpgradeBundleWithNoPopup = upgradeWithNoPopup;
    }

    public static boolean isUpgradeBundleWithNoPopup() {
        return mUpgradeBundleWithNoPopup;
    }

    public static void setBundleCheckVersionIntervalTime(long time) {
        mBundleCheckVersionIntervalTime = time;
    }

    public static long getBundleCheckVersionIntervalTime() {
        return mBundleCheckVersionIntervalTime;
    }

    public static void setBundleUpgradeIntervalTime(long time) {
        mBundleUpgradeIntervalTime = time;
    }

    public static long getBundleUpgradeIntervalTime() {
        return mBundleUpgradeIntervalTime;
    }

    /**
     * Appends without checking for duplicates, so an alias added twice is stored twice;
     * isBundleNeedToCheckVersion answers true either way.
     */
    public static void addBundleToCheckVersion(String alias) {
        mBundleCheckVersionList.add(alias);
    }

    public static boolean isBundleNeedToCheckVersion(String alias) {
        return mBundleCheckVersionList.contains(alias);
    }

    /**
     * True while no alias has been added, since an empty list means every bundle is checked.
     */
    public static boolean isCheckAllBundle() {
        return mBundleCheckVersionList.isEmpty();
    }

    public static String[] checkBundleVersion(MCloudRunTime application, String[] bundleAliasArray,
            String[] versionCodeArray) {
        return checkBundleVersion(application, bundleAliasArray, versionCodeArray, false);
    }

    /**
     * @param isLogin 是否使用需要登录鉴权的版本检查地址
     */

    public static String[] checkBundleVersion(MCloudRunTime application, String[] bundleAliasArray,
            String[] versionCodeArray, boolean isLogin) {
        return checkBundleVersion(application, bundleAliasArray, versionCodeArray, isLogin, false);
    }

    /**
     * Returns an empty array when the response is not a JSON array, or when the request or reading
     * the response fails before any element is parsed. An element that fails to parse is logged
     * and skipped while the rest are still read.
     */
    public static String[] checkBundleVersion(MCloudRunTime application, String[] bundleAliasArray,
            String[] versionCodeArray, boolean isLogin, boolean withUrl) {
        List<String> bundleNameList = new ArrayList<String>();
        try {
            // (1)上报和解析版本号信息
            Map<String, Object> resultMap = httpPostBundleVersion(application, bundleAliasArray, versionCodeArray, isLogin);
            // A value under "result" that is not an InputStream throws ClassCastException, caught
            // below, which ends the check with an empty result.
            InputStream result = (InputStream) resultMap.get("result");
            String str = Utils.convertStreamToString(result);
            if (!str.startsWith("[")) {
                return bundleNameList.toArray(new String[] {});
            }
            JSONArray resultArray = new JSONArray(str);
            int respLength = resultArray.length();
            // Response element i is matched to bundleAliasArray[i] by position, so the server must
            // answer in request order. An extra element with a positive bundleId throws inside the
            // per-element try and is skipped.
            for (int i = 0; i < respLength; i++) {
                try {
                    JSONObject jsonObject = resultArray.getJSONObject(i);
                    String bundleIdStr = jsonObject.getString("bundleId");
                    String downloadUrl = "";
                    boolean hasDownloadUrl = jsonObject.has("downLoadUrl");
                    if (hasDownloadUrl) {
                        downloadUrl = jsonObject.getString("downLoadUrl");
                    }
                    // Only a positive bundleId marks an update; e.g. for aliases [A, B] and a
                    // response whose bundleIds are "0" then "17", only B is returned. A
                    // non-numeric id throws NumberFormatException and skips that element.
                    int bundleId = Integer.valueOf(bundleIdStr);
                    if (bundleId > 0) {
                        VersionInfo versionInfo = new VersionInfo();
                        if (jsonObject.has("versionInfoEn")) {
                            versionInfo.mVersionInfoEn = jsonObject.getString("versionInfoEn");
                        }
                        if (jsonObject.has("versionInfoZh")) {
                            versionInfo.mVersionInfoZh = jsonObject.getString("versionInfoZh");
                        }
                        if (jsonObject.has("updateInfoEn")) {
                            versionInfo.mUpdateVersionInfoEn = jsonObject.getString("updateInfoEn");
                        }
                        if (jsonObject.has("updateInfoZh")) {
                            versionInfo.mUpdateVersionInfoZh = jsonObject.getString("updateInfoZh");
                        }
                        // With withUrl set, the element's downLoadUrl replaces the alias in the
                        // result when present, but version info is still stored under the alias.
                        if (withUrl && hasDownloadUrl) {
                            bundleNameList.add(downloadUrl);
                        } else {
                            bundleNameList.add(bundleAliasArray[i]);
                        }
                        application.getBundleDataManager().addVersionInfo(bundleAliasArray[i],
                                versionInfo);
                    }
                } catch (Exception e1) {
                    application.getLogTool().e(TAG, "checkBundleVersion getBundle ID have an exception:",
                            e1);
                }
            }
        } catch (Exception e) {
            application.getLogTool().e(TAG, "checkBundleVersion have an exception:", e);
        }
        return bundleNameList.toArray(new String[] {});
    }

    /**
     * Builds one entry per alias, with version and buildCode both taken from versionCodeArray[i],
     * so that array must be at least as long as bundleAliasArray.
     */
    private static Map<String, Object> httpPostBundleVersion(MCloudRunTime application,
            String[] bundleAliasArray, String[] versionCodeArray, boolean isLogin) throws Exception {
        JSONArray bundleVersionsArray = new JSONArray();
        for (int i = 0; i < bundleAliasArray.length; i++) {
            JSONObject JsonObject = new JSONObject();
            JsonObject.put("bundleName", bundleAliasArray[i]);
            JsonObject.put("version", versionCodeArray[i]);
            JsonObject.put("buildCode", versionCodeArray[i]);
            bundleVersionsArray.put(JsonObject);
        }
        JSONObject bodyJsonObject = new JSONObject();
        Map<String, Object> httpParamMap = new HashMap<String, Object>();
        bodyJsonObject.put("bundleVersionList", bundleVersionsArray);
        bodyJsonObject.put("osTarget", "0");
        // appAlias and appVersionCode are sent for a multi-bundle check. For a single bundle they
        // are sent only when it is registered and its package name is missing or differs from the
        // host app's, and then appVersionCode is put as its raw value rather than a String. An
        // empty alias array sends neither.
        if (bundleAliasArray.length > 1) {
            bodyJsonObject.put("appAlias", Utils.getAppName(application.getAndroidContext()));
            bodyJsonObject.put("appVersionCode",
                    String.valueOf(Utils.getAppVersionCode(application.getAndroidContext())));
        } else if (bundleAliasArray.length == 1) {
            BaseBundle baseBundle = application.getBundleDataManager().getBundleByBundleAlias(bundleAliasArray[0]);
            if (baseBundle != null) {
                String bundlePackageName = baseBundle.getPackageName();
                if (bundlePackageName == null
                        || !bundlePackageName.equals(application.getAndroidContext().getPackageName())) {
                    bodyJsonObject.put("appAlias", Utils.getAppName(application.getAndroidContext()));
                    bodyJsonObject.put("appVersionCode", Utils.getAppVersionCode(application.getAndroidContext()));
                }
            }
        }
        httpParamMap.put("", bodyJsonObject.toString());
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("bundleName", "DBBundle");
        headerMap.put("osTarget", "0");
        headerMap.put("Content-Type", "application/json");
        NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();
        // isLogin selects the check address that needs login authentication and is also passed on
        // to httpPost.
        String url = isLogin ? MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL_NO_FREE : MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL;

        Map<String, Object> resultMap = netWorkBundle.httpPost(
                application.getAndroidContext(),
                url,
                null,
                isLogin, false, headerMap, bodyJsonObject.toString());

        return resultMap;
    }

    /**
     * bundle版本信息
     */
    public static class VersionInfo {
        /**
         * Update texts taken from one response element; each field stays null when its key is
         * absent.
         */
        public String mVersionInfoEn;

        public String mVersionInfoZh;

        public String mUpdateVersionInfoEn;

        public String mUpdateVersionInfoZh;

    }

    /**
     * The set is wrapped by Collections.synchronizedSet, so add and remove from different threads
     * are serialized; iterating it needs the explicit lock taken in
     * notifyVersionCheckCallbackResult.
     */
    public static void addVersionCheckCallback(VersionCheckCallback versionCheckCallback) {
        mVersionCheckCallbackSet.add(versionCheckCallback);
    }

    public static void removeVersionCheckCallback(VersionCheckCallback versionCheckCallback) {
        mVersionCheckCallbackSet.remove(versionCheckCallback);
    }

    /**
     * Copies the set while holding its lock and calls the listeners after releasing it. A listener
     * may therefore add or remove itself without a ConcurrentModificationException, and the lock
     * is not held during callbacks. Null entries are skipped.
     */
    public static void notifyVersionCheckCallbackResult(String[] updateBundleNameArray) {
        List<VersionCheckCallback> callbackList;
        synchronized (mVersionCheckCallbackSet) {
            callbackList = new ArrayList<VersionCheckCallback>(mVersionCheckCallbackSet);
        }
        for (VersionCheckCallback versionCheckCallback : callbackList) {
            if (versionCheckCallback != null) {
                versionCheckCallback.onBundleVersionCheckResult(updateBundleNameArray);
            }
        }
    }
}
