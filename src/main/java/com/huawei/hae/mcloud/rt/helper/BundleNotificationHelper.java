/*
 * Posts system notifications for bundle work: a throttled per-alias download progress
 * notification, and one upgrade or download prompt that opens DialogActivity with the alias and
 * path arrays as extras. Download state lives in two static maps keyed by service alias. One holds
 * the notification ID reused for every update and for the cancel, and the other holds the last
 * show time used for throttling. Both methods use the host package's icon when it can be read and
 * the platform default app icon otherwise.
 */
package com.huawei.hae.mcloud.rt.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.NotificationCompat;
import android.text.format.Formatter;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.rt.MCloudRunTime;
import com.huawei.hae.mcloud.rt.activity.DialogActivity;
import com.huawei.hae.mcloud.rt.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Notification
 * <p/>
 * if want to add Notification in runtime, move it in this helper, so the interaction with system can minimum in specified class
 */
public class BundleNotificationHelper {

    private static final String TAG = "BundleNotificationHelper";
    /**
     * Seeded from the clock; notification IDs are drawn from 0 to 999.
     */
    private static final Random ID_RANDOMER = new Random(System.currentTimeMillis());

    /**
     * Last show time in milliseconds per alias; 0 or no entry lets the next update show at once.
     */
    private static Map<String, Long> mPreviousTimeMap = new HashMap<String, Long>();
    /**
     * Notification ID per alias, assigned on the first call for that alias and reused for later
     * calls.
     */
    private static Map<String, Integer> mNotificationIDMap = new HashMap<String, Integer>();

    private static final long ONE_TIME_SLOT = 1000 * 5; //default is 5 second

    @SuppressWarnings("deprecation")
    public static synchronized void showDownloadBundleNotification(MCloudRunTime application, String serviceAlias, boolean show, long total, long progress) {

        Context context = application.getAndroidContext();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Integer notificationID = mNotificationIDMap.get(serviceAlias);
        if (notificationID == null) {
            notificationID = ID_RANDOMER.nextInt(1000);
            mNotificationIDMap.put(serviceAlias, notificationID);
        }

        // Hiding resets the throttle time to 0 so a later show appears immediately, and cancels by
        // the alias's stored ID.
        if (!show) {
            mPreviousTimeMap.put(serviceAlias, 0L);
            notificationManager.cancel(notificationID);
            return;
        }

        //filter show frequency, show at most once every five seconds
        Long lastShowTime = mPreviousTimeMap.get(serviceAlias) == null ? 0L : mPreviousTimeMap.get(serviceAlias);
        long now = System.currentTimeMillis();
        // Example: last shown at 10000 ms and now is 13000 ms, so 3000 < 5000 and the update is
        // dropped; at 15000 ms it shows and 15000 is stored.
        if (now - lastShowTime < ONE_TIME_SLOT) {
            return;
        }
        mPreviousTimeMap.put(serviceAlias, now);

        String title = "Download " + serviceAlias;
        int iconID = android.R.drawable.sym_def_app_icon;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null && packageInfo.applicationInfo.icon != 0) {
                iconID = packageInfo.applicationInfo.icon;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, "can't find packageInfo by its own with: " + application.getAndroidContext().getPackageName() + " in showNotification method", e);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(application.getAndroidContext())
                .setSmallIcon(iconID)
                .setOngoing(false);

        builder.setContentTitle(title); // make it as notificationTitle
        builder.setTicker(title);

        //update notification view
        long percent = total == 0 ? 0 : 100 * progress / total;
        builder.setContentText(percent + "%");
        builder.setContentInfo(String.format("%1s/%2s", Formatter.formatFileSize(context, progress), Formatter.formatFileSize(context, total)));
        // setProgress takes ints, so both byte counts are cast.
        builder.setProgress((int) total, (int) progress, false);
        Notification notification = builder.build();
        notificationManager.notify(notificationID, notification);
    }


    /**
     * show the notification that asks to upgrade or download the given bundles
     *
     * @param context
     * @param serviceAliasArray
     * @param bundlePath
     * @param upgrade
     */
    public static void showUpgradeNotification(Context context, String[] serviceAliasArray, String[] bundlePath, boolean upgrade) {
        // A null or empty alias array shows nothing.
        if (serviceAliasArray == null || serviceAliasArray.length <= 0) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All upgrade prompts share one fixed ID, so the earlier one is cancelled before the new
        // one is posted.
        notificationManager.cancel(Constants.UPGRADE_NOTIFY_ID);

        StringBuffer serviceAliasBuffer = new StringBuffer();
        int size = serviceAliasArray.length;
        // Joins aliases with commas and no trailing comma, e.g. {"a", "b"} becomes "a,b"; the last
        // element is appended after the loop.
        for (int i = 0; i < size - 1; i++) {
            serviceAliasBuffer.append(serviceAliasArray[i]).append(",");
        }
        serviceAliasBuffer.append(serviceAliasArray[size - 1]);
        String serviceAliasMsg = serviceAliasBuffer.toString();
        String content;
        if (upgrade) {
            content = serviceAliasMsg + " bundle have new version, please upgrade it.";
        } else {
            content = serviceAliasMsg + " bundle hava a new version, please download it.";

        }


        int iconID = android.R.drawable.sym_def_app_icon;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null && packageInfo.applicationInfo.icon != 0) {
                iconID = packageInfo.applicationInfo.icon;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, "showNotification  have an exception: ", e);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconID)
                .setOngoing(false);

        builder.setContentTitle("Upgrade Bundles"); // make it as notificationTitle

        builder.setContentInfo(content);
        builder.setTicker(content);

        Intent resultIntent = new Intent(context, DialogActivity.class);
        resultIntent.putExtra("upgrade", upgrade);
        resultIntent.putExtra("serviceAlias", serviceAliasArray);
        resultIntent.putExtra("bundlePath", bundlePath);
        //need to make intent unique
        resultIntent.setAction("com.huawei.hae." + serviceAliasMsg);
        // Required because the activity is started from a plain Context rather than an Activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingResultIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingResultIntent);
        notificationManager.notify(Constants.UPGRADE_NOTIFY_ID, builder.build());
    }

}
