package cn.jiguang.e;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Stand-in for a JPush SDK internal (the SDK is not served): the helpers that cn/jiguang/a/a/a
 * calls. a: the key under which a Wi-Fi MAC is remembered (MD5 of the MAC, hex); b: whether the
 * app holds a permission.
 */
public final class a_2 {

    private a_2() {
    }

    public static String a(String mac) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(mac.trim().toLowerCase().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return mac;
        }
    }

    public static boolean b(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
