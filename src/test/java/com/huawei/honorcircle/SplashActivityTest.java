package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The agreement dialog on a first start: Cancel closes the app without going on, and the choice is
 * kept for the next start. A device that the backend says to wipe keeps no account when the next
 * start signs in from the splash. Back during the splash's wait opens no login page afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class SplashActivityTest {

    @Test
    public void cancellingTheAgreementClosesTheSplash() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // A fresh install: the tests of one JVM share the app's database.
            SCTApplication.commonDataDao.deleteByWhere("1 = 1");
            host.launch();
            host.pass(1000);
            assertTrue(host.showing("SplashActivity"));
            host.tap(host.view("user_xie_yi_qu_xiao_button"));
            host.pass(4000);
            assertFalse(host.showing("SplashActivity"));
            assertFalse(host.started.contains("LoginHonorActivity"));
            assertTrue(PreferencesUtils.getBoolean(host.app, "IS_CANCEL_CLICK"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aWipedDeviceKeepsNoAccount() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            File prefs = new File(host.app.getApplicationInfo().dataDir, "shared_prefs");
            assertTrue(holds(prefs, "a123"));

            for (JSONObject device : host.backend.store.devices.values()) {
                device.put("status", 1);
            }
            host.current().finish();
            host.pass(500);
            host.launch();
            assertTrue(host.until(15000, () -> host.showing("LoginHonorActivity")));
            assertFalse(holds(prefs, "a123"));
            assertNull(PreferencesUtils.getString(host.app, "a123"));
            assertFalse(holds(host.app.getDatabasePath("app_honor_db"), AppStart.ACCOUNT));
        } finally {
            host.stop();
        }
    }

    @Test
    public void backDuringTheWaitOpensNoLoginPage() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            host.current().finish();
            host.pass(500);
            // The next start, still without an account, waits three seconds on the splash: the user leaves it with Back.
            host.launch();
            host.pass(1000);
            assertTrue(host.showing("SplashActivity"));
            host.current().onBackPressed();
            host.pass(4000);
            assertEquals(1, Collections.frequency(host.started, "LoginHonorActivity"));
            assertFalse(host.showing("LoginHonorActivity"));
        } finally {
            host.stop();
        }
    }

    /** Whether a file, or one in a folder, holds the text. */
    private static boolean holds(File file, String text) throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (holds(child, text)) {
                    return true;
                }
            }
            return false;
        }
        return file.isFile() && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(text);
    }
}
