/*
 * Shows the upgrade notification for two bundles and reads it back through Robolectric's
 * NotificationManager shadow to check where a tap leads. The pending intent's saved Intent is
 * expected to target DialogActivity. It must also carry the aliases in the serviceAlias extra, in
 * the order they were passed.
 */
package com.huawei.hae.mcloud.rt.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.rt.activity.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BundleNotificationHelperTest {

    /**
     * The upgrade notice (id 1000) opens DialogActivity with the bundles to upgrade.
     */
    @Test
    public void upgradeNoticeOpensTheUpgradeDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // Aliases and paths are parallel arrays: Mail goes with /u/Mail.apk and Maps with
        // /u/Maps.apk.
        BundleNotificationHelper.showUpgradeNotification(app, new String[] {"Mail", "Maps"},
                new String[] {"/u/Mail.apk", "/u/Maps.apk"}, true);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 1000; if none was posted under that id, the next
        // line throws and the test fails.
        Notification notice = shadowOf(manager).getNotification(1000);
        // shadowOf on the PendingIntent gives back the Intent it was built from.
        Intent intent = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new String[] {"Mail", "Maps"}, intent.getStringArrayExtra("serviceAlias"));
    }
}
