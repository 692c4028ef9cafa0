package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upgrade check of the main screen: when the backend names a newer version, the upgrade dialog
 * shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void host() {
        StartHost.beforeApplication();
    }

    @AfterClass
    public static void done() {
        StartHost.afterAll();
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // A fresh install: the tests of one JVM share the app's database.
            SCTApplication.commonDataDao.deleteByWhere("1 = 1");
            host.backend.store.settings.put("appVersion", "99.0").put("upgradeMessage", "Faster task lists");
            host.launch();
            host.pass(1000);
            AppStart.agree(host);
            assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            assertTrue(host.until(10000, () -> host.view("umeng_update_content") != null));
            TextView content = host.view("umeng_update_content");
            assertEquals("Faster task lists", content.getText().toString());
            assertNotNull(host.view("umeng_update_id_ok"));
        } finally {
            host.stop();
        }
    }
}
