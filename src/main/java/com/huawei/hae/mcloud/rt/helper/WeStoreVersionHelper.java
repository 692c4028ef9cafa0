/*
 * Builds GET requests to the store version service and returns the raw JSON text. It can search
 * bundles, check the host app's version, check several bundle versions in one query, and read one
 * bundle's details to pull out its download URL. Each request URL is
 * WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE plus an action segment and the path
 * aliasName/os/device/appVCode. Those four values are also sent as headers, with Content-Type and
 * lang. The static device and lang fields are shared by every call, so setDevice and setLang
 * affect all later requests. Request and parsing failures are logged and give a null result,
 * except in httpGetBundleVersionViaWeLinkStore, which throws them to its caller.
 */
package com.huawei.hae.mcloud.rt.helper;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.bundle.midl.NetworkBundle;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * weStore版本信息查询辅助类
 * 负责使用weStore版本信息查询协议
 */
class WeStoreVersionHelper {

    private static final String TAG= "WeStoreVersionHelper";

    /**
     * Device code sent in every URL and header; it starts as "3", and setDevice only lets it
     * change to "3" or "4".
     */
    private static String device = "3";

    /**
     * The stored value is used by getLang only when it is exactly "zh" or "en", so any other
     * value, including null, falls back to the default locale.
     */
    public static void setLang(String lang){
        WeStoreVersionHelper.lang = lang;
    }

    private static String lang = null;

    /**
     * Picks the lang header. An explicit "zh" or "en" from setLang wins; otherwise the default
     * Locale decides. It gives "zh" for the China, Chinese or simplified Chinese locales, or for a
     * language code ending in "zh", and "en" for the rest. For example, with lang unset and a
     * default of fr_FR, the result is "en".
     */
    private static String getLang(){

        if("zh".equals(WeStoreVersionHelper.lang) || "en".equals(WeStoreVersionHelper.lang)) {
            return WeStoreVersionHelper.lang;
        }
        Locale local = Locale.getDefault();

        if (Locale.CHINA.equals(local) || Locale.CHINESE.equals(local) || Locale.SIMPLIFIED_CHINESE.equals(local)) {
            return "zh";
        } else {
            if (local.getLanguage()!=null && local.getLanguage().endsWith("zh")) {
                return "zh";
            } else {
                return "en";
            }
        }
    }


    /**
     * Any value other than "3" or "4" is ignored, and the previous device code stays in place.
     */
    public static void setDevice(String device){
        if("3".equals(device) || "4".equals(device)){
            WeStoreVersionHelper.device = device;
        }
    }


    /**
     * 通过weLink store查找版本信息功能，完成bundle包查询工作
     *
     * @param application              运行环境管理器对象
     * @param keyWords 查询条件
     * @param pageSize 大小
     * @param curPage  页码
     * @return String返回结果json字符串
     */
    private static String searchBundle(MCloudRunTime application, String keyWords, int pageSize, int curPage) {

        NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();

        // The host app name, SDK level and app version code identify the caller in both the URL
        // path and the headers.
        String aliasName = Utils.getAppName(application.getAndroidContext());
        String os = String.valueOf(Build.VERSION.SDK_INT);
        String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));

        // The URL is base + "search/" + aliasName/os/device/appVCode + query. keyWords is
        // percent-encoded, and its pair is left out when null; pageSize and curPage are always
        // sent. For example: "...search/app/30/3/12?keyWords=a%20b&pageSize=10&curPage=1".
        StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE);
        sb.append("search/");
        sb.append(aliasName);
        sb.append('/');
        sb.append(os);
        sb.append('/');
        sb.append(device);
        sb.append('/');
        sb.append(appVCode);
        sb.append('?');
        if(keyWords != null) {
            sb.append("keyWords=").append(Uri.encode(keyWords)).append('&');
        }
        sb.append("pageSize=").append(pageSize).append('&');
        sb.append("curPage=").append(curPage);


        String url = sb.toString();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("aliasName", aliasName);
        headerMap.put("appVCode", appVCode);
        headerMap.put("os", os);
        headerMap.put("device", device);
        headerMap.put("lang", getLang());

        String result = null;
        String urlParams = null;
        try {
            // urlParams stays null, so everything travels in the URL. The fourth argument, which
            // httpGetBundleVersionViaWeLinkStore fills from isLogin, is fixed to true here. The
            // response map's "result" entry is read as an InputStream and converted to text.
            Map<String, Object> response = netWorkBundle.httpGet(application.getAndroidContext(), url, urlParams, true, false, headerMap);
            InputStream in = (InputStream) response.get("result");
            result = Utils.convertStreamToString(in);
        }catch (Exception e){
            // Any failure, such as a "result" entry that is not a stream, is logged and leaves
            // result null for the caller.
            application.getLogTool().e(TAG, "searchBundle have an exception:", e);
        }

        return result;
    }

    /**
     * 通过weLink store查找版本信息功能，完成app包版本检查工作
     *
     * @param application 运行环境管理器对象
     * @return String返回结果json字符串
     */
    public static String checkAppVersionViaWeLinkStore(MCloudRunTime application) {

        NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();

        String aliasName = Utils.getAppName(application.getAndroidContext());
        String os = String.valueOf(Build.VERSION.SDK_INT);
        String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));

        // Same request shape as searchBundle, but with the "checkMyVersion/" action and no query
        // string, so it asks only about the host app named in the path.
        StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE);
        sb.append("checkMyVersion/");
        sb.append(aliasName);
        sb.append('/');
        sb.append(os);
        sb.append('/');
        sb.append(device);
        sb.append('/');
        sb.append(appVCode);

        String url = sb.toString();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("aliasName", aliasName);
        headerMap.put("appVCode", appVCode);
        headerMap.put("os", os);
        headerMap.put("device", device);
        headerMap.put("lang", getLang());

        String result = null;
        String urlParams = null;
        try {
            Map<String, Object> response = netWorkBundle.httpGet(application.getAndroidContext(), url, urlParams, true, false, headerMap);
            InputStream in = (InputStream) response.get("result");
            result = Utils.convertStreamToString(in);
        }catch (Exception e){
            application.getLogTool().e(TAG, "checkAppVersionViaWeLinkStore have an exception:", e);
        }

        return result;
    }


    /**
     * 通过weLink store查找版本信息功能，完成bundle包版本检查工作
     *
     * @param application   运行环境管理器对象
     * @param bundleAlias   别名
     * @param versionName   版本名
     * @param isLogin       是否需要登录
     * @param withUrl       是否需要下载url（未使用）
     * @return String返回结果json字符串
     */
    public static String checkBundleVersionViaWeLinkStore(MCloudRunTime application, String[] bundleAlias,
                                                           String[] versionName, boolean isLogin, boolean withUrl) {
        // result is assigned before the JSONObject is built, so the raw text is returned even when
        // JSON parsing fails. Only a failure in the request or the stream conversion leaves it
        // null.
        String result = null;
        try {

            Map<String, Object> response = httpGetBundleVersionViaWeLinkStore(application, bundleAlias, versionName, isLogin);
            InputStream in = (InputStream) response.get("result");
            result = Utils.convertStreamToString(in);
            // 解析返回结果，非法json时记录异常
            JSONObject jobj = new JSONObject(result);
            jobj.optInt("status");
        } catch (Exception e) {
            application.getLogTool().e(TAG, "checkBundleVersionViaWeLinkStore have an exception:", e);
        }
        return result;
    }



    /**
     * 通过http查找版本信息功能，完成bundle包版本检查工作
     *
     * @param application   运行环境管理器对象
     * @param bundleAlias   别名
     * @param versionName   版本名
     * @param isLogin       是否需要登录
     * @return Response返回对象
     * @throws Exception 异常
     */
    private static Map<String, Object> httpGetBundleVersionViaWeLinkStore(MCloudRunTime application,
                                                                         String[] bundleAlias, String[] versionName, boolean isLogin) throws Exception {

        NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();

        String aliasName = Utils.getAppName(application.getAndroidContext());
        String os = String.valueOf(Build.VERSION.SDK_INT);
        String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));

        JSONObject installParasObj = new JSONObject();
        JSONArray array = new JSONArray();
        // bundleAlias and versionName are paired by index, so versionName must be at least as long
        // as bundleAlias or an exception reaches the caller. For example, two aliases give
        // {"paras":[{"aliasName":"a","ver":"1.0"},{"aliasName":"b","ver":"2.0"}]}.
        for (int i = 0; i < bundleAlias.length; i++) {
            JSONObject object = new JSONObject();
            object.put("aliasName", bundleAlias[i]);
            object.put("ver", versionName[i]);
            array.put(object);
        }
        installParasObj.put("paras", array);

        String installParasStr = installParasObj.toString();

        StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE);
        sb.append("checkVersions/");
        sb.append(aliasName);
        sb.append('/');
        sb.append(os);
        sb.append('/');
        sb.append(device);
        sb.append('/');
        sb.append(appVCode);
        sb.append('?');
        sb.append("installParas");
        sb.append('=');
        // The JSON text is encoded for the query.
        sb.append(Uri.encode(installParasStr));

        String url = sb.toString();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("aliasName", aliasName);
        headerMap.put("appVCode", appVCode);
        headerMap.put("os", os);
        headerMap.put("device", device);
        headerMap.put("lang", getLang());

        String urlParams = null;

        // Unlike the other requests, login comes from isLogin, and exceptions propagate to
        // checkBundleVersionViaWeLinkStore instead of being caught here.
        return netWorkBundle.httpGet(application.getAndroidContext(), url, urlParams, isLogin, false, headerMap);
    }


    /**
     * 查询bundle包信息，获取Bundle包下载地址
     *
     * @param application   运行环境管理器对象
     * @param bundleAlias   别名
     * @return  下载地址
     */
    public static String getBundleDownloadUrl(MCloudRunTime application, String bundleAlias) {
        // Returns null in three cases: the query gives null or empty text, the text is not a JSON
        // object, or there is no "result" object (the resulting exception is caught and logged). A
        // result object without downUrl gives an empty string from optString.
        String result = queryBundleInfo(application, bundleAlias);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jObj = new JSONObject(result);
                JSONObject resultObj = jObj.optJSONObject("result");
                return resultObj.optString("downUrl");
            } catch (Exception e) {
                application.getLogTool().e(TAG, "getBundleDownloadUrl have an exception:", e);
            }
        }
        return null;
    }


    /**
     * 查询bundle包信息
     * @param application                    运行环境管理器对象
     * @param selAliasName   网络别名
     * @return Bundle包信息
     */
    private static String queryBundleInfo(MCloudRunTime application, String selAliasName) {
        NetworkBundle netWorkBundle = NetworkBundle.Proxy.asInterface();

        String aliasName = Utils.getAppName(application.getAndroidContext());
        String os = String.valueOf(Build.VERSION.SDK_INT);
        String appVCode = String.valueOf(Utils.getAppVersionCode(application.getAndroidContext()));

        // The "view/" path ends with the queried alias after the caller's four identifying
        // segments; selAliasName is appended as given, without encoding.
        StringBuffer sb = new StringBuffer(MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE);
        sb.append("view/");
        sb.append(aliasName);
        sb.append('/');
        sb.append(os);
        sb.append('/');
        sb.append(device);
        sb.append('/');
        sb.append(appVCode);
        sb.append('/');
        sb.append(selAliasName);

        String url = sb.toString();
        Map<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("aliasName", aliasName);
        headerMap.put("appVCode", appVCode);
        headerMap.put("os", os);
        headerMap.put("device", device);
        headerMap.put("lang", getLang());

        String result = null;
        String urlParams = null;
        try {
            Map<String, Object> response = netWorkBundle.httpGet(application.getAndroidContext(), url, urlParams, true, false, headerMap);
            InputStream in = (InputStream) response.get("result");
            result = Utils.convertStreamToString(in);
        } catch (Exception e) {
            application.getLogTool().e(TAG, "queryBundleInfo have an exception:", e);
        }
        return result;

    }
}
