package com.huawei.honorcircle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hwebgappstore.util.PreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The agreement dialog on a first start: Cancel closes the app without going on, and the choice is
 * kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void host() {
        StartHost.beforeApplication();
    }

    @AfterClass
    public static void done() {
        StartHost.afterAll();
    }

    @Test
    public void cancellingTheAgreementClosesTheSplash() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // A fresh install: the tests of one JVM share the app's database.
            SCTApplication.commonDataDao.deleteByWhere("1 = 1");
            host.launch();
            host.pass(1000);
            assertTrue(host.showing("SplashActivity"));
            host.view("user_xie_yi_qu_xiao_button").performClick();
            host.pass(4000);
            assertFalse(host.showing("SplashActivity"));
            assertFalse(host.started.contains("LoginHonorActivity"));
            assertTrue(PreferencesUtils.getBoolean(host.app, "IS_CANCEL_CLICK"));
        } finally {
            host.stop();
        }
    }
}
