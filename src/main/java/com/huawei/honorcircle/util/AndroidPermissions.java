package com.huawei.honorcircle.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions that an activity needs: whether they are all granted, asking for the
 * missing ones, and reading the answer in onRequestPermissionsResult.
 */
public class AndroidPermissions {

    private final Activity activity;
    private final String[] requiredPermissions;

    public AndroidPermissions(Activity activity, String... requiredPermissions) {
        this.activity = activity;
        this.requiredPermissions = requiredPermissions;
    }

    /** True when every required permission is granted. */
    public boolean checkPermissions() {
        return missingPermissions().isEmpty();
    }

    /** Asks the user for the required permissions not granted yet; the answer comes with requestCode. */
    public void requestPermissions(int requestCode) {
        List<String> missing = missingPermissions();
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /** True when the answer grants each required permission that it names. */
    public boolean areAllRequiredPermissionsGranted(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || permissions.length == 0
                || permissions.length != grantResults.length) {
            return false;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (isRequired(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the app may read the shared storage. */
    public static boolean checkReadStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isRequired(String permission) {
        for (String required : requiredPermissions) {
            if (required.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
