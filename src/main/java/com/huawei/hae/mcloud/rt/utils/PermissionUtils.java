/*
 * checkPermission treats every permission as granted below Android 6. requestPermission answers at
 * once when all the permissions are granted. Otherwise it adds a RequestFragment that asks in
 * onStart, passes one combined answer to the listener and then removes itself.
 */
package com.huawei.hae.mcloud.rt.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission checks and requests. requestPermission asks through a headless fragment so
 * that the listener gets the answer without the activity forwarding onRequestPermissionsResult.
 */
public class PermissionUtils {

    private static final String FRAGMENT_TAG = "mcloud_permission_request";

    public interface PermissionResultListener {
        void onPermissionResult(int requestCode, boolean granted);
    }

    private PermissionUtils() {
    }

    public static boolean checkPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so no check is made.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionResultListener listener,
            String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // Checks every permission, even after one fails. An empty list leaves allGranted true,
            // so the listener is told "granted" at once.
            allGranted &= checkPermission(activity, permission);
        }
        if (allGranted) {
            listener.onPermissionResult(requestCode, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.requestCode = requestCode;
        fragment.permissions = permissions;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the request go out even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Asks once it is attached and removes itself when the answer comes.
     */
    public static class RequestFragment extends Fragment {
        PermissionResultListener listener;
        int requestCode;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // Cleared after asking so that a later onStart, such as after returning from another
            // screen, does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, requestCode);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] requested, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as denied; otherwise
            // every permission must be granted, so [GRANTED, DENIED] gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (listener != null) {
                listener.onPermissionResult(code, granted);
            }
            // Removes itself once answered, so the next request adds a fresh fragment under the
            // same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
