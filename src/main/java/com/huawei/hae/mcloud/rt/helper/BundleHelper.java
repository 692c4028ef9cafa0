package com.huawei.hae.mcloud.rt.helper;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.data.BaseBundle;
import com.huawei.hae.mcloud.rt.data.BundleType;
import com.huawei.hae.mcloud.rt.data.JSBundle;
import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads bundle files and builds the runtime's bundle records from them.
 */
public class BundleHelper {

    /**
     * What happened to a bundle in the registry, as observers and broadcasts are told.
     */
    public enum BUNDLE_ACTION {
        ADD, REPLACE, DELETE
    }

    private final MCloudRunTime mApplication;

    public BundleHelper(MCloudRunTime application) {
        this.mApplication = application;
    }

    /**
     * The package info (with meta-data) of a bundle file, or null when it is no package.
     */
    public PackageInfo getPackageInfo(String bundlePath) {
        return mApplication.getAndroidContext().getPackageManager().getPackageArchiveInfo(bundlePath,
                PackageManager.GET_META_DATA);
    }

    /**
     * The index of the type named in com.huawei.hae.mcloud.BUNDLE_TYPE (a name such as "EXTERNAL"
     * or an index); a bundle file without it is an APK bundle.
     */
    public int getBundleTypeFromMetaData(PackageInfo packageInfo) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        Object type = metaData == null ? null : metaData.get(Constants.MCLOUD_BUNDLE_TYPE);
        if (type instanceof Integer) {
            return (Integer) type;
        }
        if (type instanceof String) {
            for (BundleType bundleType : BundleType.values()) {
                if (bundleType.name().equalsIgnoreCase((String) type)) {
                    return bundleType.getIndex();
                }
            }
            return -1;
        }
        return BundleType.APK.getIndex();
    }

    /**
     * An empty record of the type, or null for an unknown type.
     */
    public BaseBundle buildBundleFromType(int bundleType) {
        if (bundleType == BundleType.JSBUNDLE.getIndex()) {
            return new JSBundle();
        }
        if (bundleType == BundleType.APK.getIndex() || bundleType == BundleType.EXTERNAL.getIndex()) {
            return new BaseBundle(bundleType);
        }
        return null;
    }

    /**
     * Tells the user that bundles wait in the upgrade folder (they are in use and are installed
     * once confirmed).
     */
    public void sendUpgradeBundleMessage() {
        File[] files = new File(MCloudRunTimeFeature.getBundleUpgradeFolder(mApplication.getAndroidContext())).listFiles();
        List<String> aliases = new ArrayList<String>();
        List<String> paths = new ArrayList<String>();
        if (files != null) {
            for (File file : files) {
                PackageInfo info = file.isFile() ? getPackageInfo(file.getAbsolutePath()) : null;
                BaseBundle bundle = mApplication.getBundleDataManager().createBundle(info, file.getAbsolutePath());
                if (bundle != null) {
                    Collections.addAll(aliases, bundle.getServicesAlias());
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        BundleNotificationHelper.showUpgradeNotification(mApplication.getAndroidContext(),
                aliases.toArray(new String[0]), paths.toArray(new String[0]), true);
    }
}
