package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login screen refuses an empty account with its message and sends nothing to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class LoginHonorActivityTest {

    @Test
    public void anEmptyAccountIsRefused() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // A fresh install: the tests of one JVM share the app's database.
            SCTApplication.commonDataDao.deleteByWhere("1 = 1");
            host.launch();
            host.pass(1000);
            AppStart.agree(host);
            assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
            AppStart.logIn(host, "", AppStart.PASSWORD);
            host.pass(1000);
            assertEquals(host.string("input_account"), StartHost.toast());
            assertTrue(host.showing("LoginHonorActivity"));
            assertFalse(host.backend.calls.contains("common/authenticate/login"));
        } finally {
            host.stop();
        }
    }
}
