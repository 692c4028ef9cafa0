package com.huawei.hwebgappstore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the app's version and the device it runs on.
 */
public class PhoneUtils {

    /** What Android answers for a MAC address that an app may not read. */
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private PhoneUtils() {
    }

    /**
     * Returns null when the package manager cannot find this package; both version readers turn
     * that null into their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName can itself be null, hence the second check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The device id: the IMEI where the app may read it, otherwise the ANDROID_ID, otherwise "".
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        String id = null;
        // getDeviceId can throw SecurityException without the phone-state permission, and the
        // catch turns that into the ANDROID_ID fallback.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                id = tm.getDeviceId();
            }
        } catch (RuntimeException e) {
            id = null;
        }
        // An empty id counts as missing, just like null.
        if (id == null || id.length() == 0) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** The device model, e.g. "Nexus 5". */
    public static String getPhoneInfo() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The Android release, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The screen resolution as "width*height" in pixels. */
    public static String getMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The Wi-Fi IPv4 address in dotted form, "0.0.0.0" when not on Wi-Fi. */
    public static String getWifiAddress(Context context) {
        int ip = 0;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null) {
                ip = info.getIpAddress();
            }
        } catch (RuntimeException e) {
            ip = 0;
        }
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /** The MAC address of the wlan0 interface, as "aa:bb:cc:dd:ee:ff". */
    public static String getMacAddress() {
        try {
            // A null from getNetworkInterfaces makes Collections.list throw, and the catch below
            // turns that into the fallback.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    // Only wlan0 is read. A null hardware address ends the search without trying
                    // other interfaces and returns UNKNOWN_MAC.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // A Byte formatted with %02x is treated as unsigned, so byte -1 prints "ff".
                    // Each part is two lowercase hex digits.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure, including a refused permission, is logged and the method falls through
            // to UNKNOWN_MAC.
            Log.e(e.getMessage());
        }
        return UNKNOWN_MAC;
    }
}
