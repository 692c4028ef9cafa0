package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.imbundles.ConfigBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.util.Locale;

/**
 * url工具类
 * <p/>
 */
public class UrlUtils {
    private static final String TAG = UrlUtils.class.getSimpleName();
    /**
     * Caches the mode. setUniportal writes a non-empty value, which stops later config lookups. A
     * null or empty config value causes isUniportal to look it up again on every call.
     */
    private static String uniportal = "";
    private static final String UNI_PORTAL = "uniportal";

    public static boolean isUniportal() {
        if (TextUtils.isEmpty(uniportal)) {
            uniportal = ConfigBundle.Proxy.asInterface().getPublicValue(UNI_PORTAL);
        }
        LogTools.getInstance().d(TAG, "uniportal======" + uniportal);
        // True only when the value equals "uniportal".
        return UNI_PORTAL.equals(uniportal);
    }

    public static void setUniportal(boolean isUniportal) {
        if (isUniportal) {
            uniportal = UNI_PORTAL;
        } else {
            uniportal = "no_uniportal";
        }
    }

    /**
     * 是否是视频协议
     *
     * @param  url  url字符串
     *
     * @return
     */
    public static boolean isVideoProtocol(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("media://");
    }

    public static String videoProtocolTransform(String url) {
        return "http" + url.substring(5);
    }

    public static boolean isNeedAddCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // The host is compared in lower case, so "a.Company.Example" matches, while the bare
        // "company.example" does not.
        return !TextUtils.isEmpty(host) && host.toLowerCase(Locale.ROOT).endsWith(".company.example");
    }
}
