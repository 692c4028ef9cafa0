package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush client's notification style (the JPush Android SDK is not served): the
 * small icon and the Notification.DEFAULT_* flags that push notifications are shown with.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationDefaults;
    final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
