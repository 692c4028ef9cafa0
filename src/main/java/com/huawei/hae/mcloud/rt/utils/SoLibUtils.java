/*
 * Finds and extracts the native libraries packed in a bundle file, which it reads as a zip
 * archive. getSupposedCpuName picks the ABI to use by probing the archive with hasLibs.
 * copyPluginSoLib then copies that ABI's .so files flat into a folder. A missing or unreadable
 * archive counts as having no libraries.
 */
package com.huawei.hae.mcloud.rt.utils;

import android.os.Build;

import com.huawei.hae.mcloud.rt.mbus.access.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Native libraries of bundle files: lib/&lt;abi&gt;/*.so inside the bundle.
 */
public class SoLibUtils {

    private SoLibUtils() {
    }

    public static String getCpuName() {
        String[] abis = Build.SUPPORTED_ABIS;
        // The device's preferred ABI; "armeabi" is used only when the platform lists none.
        return abis != null && abis.length > 0 ? abis[0] : "armeabi";
    }

    /**
     * The ABI whose libraries the bundle should give: the device's own, or the first of the
     * device's other ABIs that the bundle holds; the device's own when the bundle has none.
     */
    public static String getSupposedCpuName(String bundlePath, String cpuName) {
        String[] candidates = Build.SUPPORTED_ABIS;
        // The requested ABI wins whenever the bundle holds any library for it, even when it is not
        // the device's first choice.
        if (hasLibs(bundlePath, cpuName)) {
            return cpuName;
        }
        if (candidates != null) {
            // Walks the device's ABIs in order of preference: a bundle with only armeabi-v7a
            // libraries, on a device listing arm64-v8a and then armeabi-v7a, gives armeabi-v7a.
            for (String abi : candidates) {
                if (hasLibs(bundlePath, abi)) {
                    return abi;
                }
            }
        }
        // Falls back to the requested ABI, so a later extraction for it may copy nothing.
        return cpuName;
    }

    /**
     * Extracts lib/&lt;cpuName&gt;/*.so into nativeLibPath; true when at least one was extracted.
     */
    public static boolean copyPluginSoLib(String bundlePath, String nativeLibPath, String cpuName) {
        String prefix = "lib/" + cpuName + "/";
        boolean copied = false;
        ZipFile zip = null;
        try {
            zip = new ZipFile(bundlePath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Takes only files that sit directly under the ABI folder: lib/arm64-v8a/libfoo.so
                // is copied as libfoo.so, while lib/arm64-v8a/x/libbar.so is skipped.
                if (!name.startsWith(prefix) || !name.endsWith(".so") || name.indexOf('/', prefix.length()) >= 0) {
                    continue;
                }
                File folder = new File(nativeLibPath);
                // Created only when a matching entry exists, so a bundle without libraries leaves
                // no folder behind.
                folder.mkdirs();
                InputStream in = zip.getInputStream(entry);
                // Overwrites any library of the same name from an earlier extraction.
                OutputStream out = new FileOutputStream(new File(folder, name.substring(prefix.length())));
                try {
                    IOUtils.dumpStream(in, out);
                    copied = true;
                } finally {
                    IOUtils.closeSilently(in);
                    IOUtils.closeSilently(out);
                }
            }
        } catch (Exception e) {
            // A failure part-way returns whether anything was copied before it, and the files
            // already written stay in place.
            return copied;
        } finally {
            IOUtils.closeSilently(zip);
        }
        return copied;
    }

    private static boolean hasLibs(String bundlePath, String cpuName) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(bundlePath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Any .so under the ABI folder counts, whether it is nested or not.
                if (name.startsWith("lib/" + cpuName + "/") && name.endsWith(".so")) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A missing or unreadable file counts as having no libraries.
            return false;
        } finally {
            IOUtils.closeSilently(zip);
        }
        return false;
    }
}
