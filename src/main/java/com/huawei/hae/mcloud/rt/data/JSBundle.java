package com.huawei.hae.mcloud.rt.data;

import android.net.Uri;

import com.huawei.hae.mcloud.rt.utils.Constants;
import com.huawei.hae.mcloud.rt.utils.FileUtils;

import java.io.File;

/**
 * A zipped JS bundle: its alias is the zip's name without ".zip"; its files are unpacked into a
 * folder of that name beside the zip.
 */
public class JSBundle extends BaseBundle {

    public JSBundle() {
        super(BundleType.JSBUNDLE.getIndex());
    }

    /**
     * Unpacks the zip unless its folder is there already and overrideFolder is false.
     */
    public void buildBundle(String bundlePath, boolean overrideFolder) {
        File zip = new File(bundlePath);
        String alias = zip.getName().endsWith(".zip")
                ? zip.getName().substring(0, zip.getName().length() - 4) : zip.getName();
        mPackageName = alias;
        mBundleLocalPath = bundlePath;
        File folder = new File(zip.getParentFile(), alias);
        mProviders.put(alias, folder.getAbsolutePath());
        if (overrideFolder || !folder.isDirectory()) {
            try {
                FileUtils.extractZipFile(bundlePath, folder.getAbsolutePath());
            } catch (Exception e) {
                mProviders.clear();
            }
        }
    }

    @Override
    public String buildActionURL(String serviceAlias) {
        String folder = mProviders.get(serviceAlias);
        return folder == null ? null : new Uri.Builder().scheme(Constants.BUNDLE)
                .authority(Constants.JS_BUNDLE_PREFIX).appendPath(serviceAlias)
                .appendQueryParameter("path", folder).build().toString();
    }
}
