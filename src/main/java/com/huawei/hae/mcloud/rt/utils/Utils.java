package com.huawei.hae.mcloud.rt.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hae.mcloud.rt.mbus.access.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {

    /**
     * Assets folder of the bundles that ship with the app: "&lt;alias&gt;.apk" (or ".zip").
     */
    public static final String PREDEFINED_BUNDLE_FOLDER = "bundles";

    private Utils() {
    }

    /**
     * The app's alias towards the bundle servers: its package name.
     */
    public static String getAppName(Context context) {
        return context.getPackageName();
    }

    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String convertStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            IOUtils.dumpStream(in, out);
        } finally {
            IOUtils.closeSilently(in);
        }
        return out.toString("UTF-8");
    }

    /**
     * Parses the meta-data com.huawei.hae.mcloud.SERVICE_PROVIDER, "alias:providerClass" entries
     * separated by commas, into alias to class (in order); null gives an empty map.
     */
    public static Map<String, String> getDataByServiceProviderName(String serviceProviderName) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (serviceProviderName != null) {
            for (String entry : serviceProviderName.split(",")) {
                int colon = entry.indexOf(':');
                if (colon > 0) {
                    map.put(entry.substring(0, colon).trim(), entry.substring(colon + 1).trim());
                }
            }
        }
        return map;
    }

    /**
     * The assets path of the bundle that ships with the app for the alias, or null.
     */
    public static String getPredefinedBundleName(Context context, String serviceAlias) {
        try {
            String[] names = context.getAssets().list(PREDEFINED_BUNDLE_FOLDER);
            if (names != null && serviceAlias != null) {
                for (String name : names) {
                    if (name.equals(serviceAlias + Constants.BUNDLE_EXTENSION) || name.equals(serviceAlias + ".zip")) {
                        return PREDEFINED_BUNDLE_FOLDER + "/" + name;
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    public static Signature[] collectCertificates(Context context, File bundleFile) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(bundleFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        return info == null ? null : info.signatures;
    }

    /**
     * True when both sets of signatures are present and equal.
     */
    public static boolean compareSignature(Signature[] first, Signature[] second) {
        return first != null && second != null && first.length > 0
                && new HashSet<Signature>(Arrays.asList(first)).equals(new HashSet<Signature>(Arrays.asList(second)));
    }
}
