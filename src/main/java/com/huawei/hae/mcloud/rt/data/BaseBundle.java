package com.huawei.hae.mcloud.rt.data;

import android.content.pm.PackageInfo;
import android.net.Uri;

import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The runtime's record of one bundle: its package, the aliases it serves with their provider
 * classes (meta-data com.huawei.hae.mcloud.SERVICE_PROVIDER), its type and its files.
 */
public class BaseBundle {
    private final int mBundleType;
    protected String mPackageName;
    protected Map<String, String> mProviders = new LinkedHashMap<String, String>();
    protected String mBundleLocalPath;
    protected String mBundleNativeLibPath = "";

    public BaseBundle(int bundleType) {
        this.mBundleType = bundleType;
    }

    /**
     * Reads the package name and the alias map from the package's meta-data; bundlePath is the
     * bundle file, null for a package on the device.
     */
    public void buildBundle(PackageInfo packageInfo, String bundlePath) {
        mPackageName = packageInfo.packageName;
        mBundleLocalPath = bundlePath;
        mProviders = Utils.getDataByServiceProviderName(
                packageInfo.applicationInfo.metaData.getString(Constants.MCLOUD_BUNDLE_SERVICE_PROVIDER));
    }

    /**
     * The URL through which the bus reaches the provider of the alias (see BundleInfoFactory), or
     * null when this bundle does not serve it.
     */
    public String buildActionURL(String serviceAlias) {
        String provider = mProviders.get(serviceAlias);
        if (provider == null) {
            return null;
        }
        boolean external = mBundleType == BundleType.EXTERNAL.getIndex();
        Uri.Builder builder = new Uri.Builder().scheme(Constants.BUNDLE)
                .authority(external ? Constants.EXTERNAL_BUNDLE_PREFIX : Constants.INTERNAL_BUNDLE_PREFIX)
                .appendPath(mPackageName).appendPath(provider);
        if (!external) {
            builder.appendQueryParameter("path", mBundleLocalPath).appendQueryParameter("lib", mBundleNativeLibPath);
        }
        return builder.build().toString();
    }

    public int getBundleType() {
        return mBundleType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String[] getServicesAlias() {
        return mProviders.keySet().toArray(new String[0]);
    }

    public String getBundleLocalPath() {
        return mBundleLocalPath;
    }

    public void setBundleLocalPath(String bundleLocalPath) {
        this.mBundleLocalPath = bundleLocalPath;
    }

    public void setBundleNativeLibPath(String bundleNativeLibPath) {
        this.mBundleNativeLibPath = bundleNativeLibPath;
    }
}
