package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start job (issue 8, steps 2-5) through the start command's host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class AppStartTest {

    private StartHost host;

    @Before
    public void start() throws Exception {
        host = new StartHost(false);
        host.launch();
        host.pass(500);
    }

    @After
    public void stop() {
        host.stop();
        // Declining the agreement turns tracking off for the process, which ends here; the next test is a new one.
        UserTrackManager.setIsOpenUserTrackManager(true);
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        host.tap(host.view("user_xie_yi_qu_xiao_button"));
        host.pass(500);
        assertEquals(null, host.current());
        assertEquals(1, host.started.size());
    }

    @Test
    public void signsInToTheProjectListAndNextTimeFromTheSplash() throws Exception {
        AppStart.agree(host);
        assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
        AppStart.allowStorage(host);

        // The login button takes one tap a second.
        AppStart.logIn(host, "", AppStart.PASSWORD);
        host.pass(1000);
        assertEquals(host.string("input_account"), StartHost.toast());
        AppStart.logIn(host, AppStart.ACCOUNT, "");
        host.pass(1000);
        assertEquals(host.string("input_password"), StartHost.toast());

        AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));
        // The pinned project, then the others.
        assertTrue(host.until(20000, () -> StartHost.texts().contains("Retail training, Q1")));
        assertTrue(StartHost.texts().contains("Store opening, Shenzhen"));
        assertTrue(host.backend.calls.containsAll(Arrays.asList("common/authenticate/getToken",
                "honorcircle/userDeviceService/single/create", "honorcircle/home/appUpgrade")));
        assertEquals(1, StartHost.windows().size());

        host.current().finish();
        host.pass(500);
        host.backend.calls.clear();
        host.started.clear();
        host.launch();
        assertTrue(host.until(10000, () -> host.showing("MainActivity")));
        assertFalse(host.started.contains("LoginHonorActivity"));
        assertTrue(host.backend.calls.containsAll(Arrays.asList("common/authenticate/login",
                "honorcircle/userDeviceService/single/status")));
    }
}
