package com.huawei.hwebgappstore.model.usertrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hwebgappstore.addition.SCTParentApplication;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.https.Encode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.backend.Backend;
import stubs.backend.Store;

/**
 * The background sync job that SCTService runs every ten minutes: the saved user tracks go to
 * common/parse/parseData in one request and leave the local table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UserTrackManagerTest.TrackApplication.class)
public class UserTrackManagerTest {

    /** The app's application base with the header that SCTApplication gives. */
    public static class TrackApplication extends SCTParentApplication {
        @Override
        public String getSystemHeadAppId() {
            return "{\"appId\":\"2\",\"deviceType\":\"0\"}";
        }
    }

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(Store.load("stubs/backend/seed.json"),
                s -> new String(Encode.getAESDecrypt(s), StandardCharsets.UTF_8)).start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        backend.stop();
    }

    @Test
    public void postUserTracksSendsTheSavedTracksAndClearsThem() throws Exception {
        SCTParentApplication app = (SCTParentApplication) RuntimeEnvironment.getApplication();
        // As SCTApplication.initOnCreate sets it up.
        SCTParentApplication.commonDataDao = new CommonDataDao(DbHelper.getInstance(app));
        // Tracking is on once the user has agreed to the terms.
        UserTrackManager.setIsOpenUserTrackManager(true);
        // The tests of one JVM share the manager, which keeps the first context that it is given:
        // an earlier test's screen, whose application's request queue may still wait for an answer
        // that Robolectric dropped with that test's main looper (Volley holds later requests to the
        // same address until it comes). This test's application takes its place, as in a new process.
        Field instance = UserTrackManager.class.getDeclaredField("userTrackManager");
        instance.setAccessible(true);
        instance.set(null, null);
        UserTrackManager manager = UserTrackManager.getInstance(app);
        manager.saveUserTrack("plan.doc", "open", 8008, 4000, 5);
        manager.saveUserTrack("", "", -2000, 0, 0);

        manager.postUserTracks();

        long deadline = System.currentTimeMillis() + 10000;
        while (backend.store.userTracks.length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, backend.store.userTracks.length());
        JSONObject sent = backend.store.userTracks.getJSONObject(0);
        assertEquals(2, sent.getJSONArray("action").length());
        assertEquals("plan.doc", sent.getJSONArray("action").getJSONObject(0).getString("docName"));
        assertEquals(8008, sent.getJSONArray("action").getJSONObject(0).getInt("moudleType"));
        assertTrue(SCTParentApplication.commonDataDao.findListByWhere("TYPE = 4").isEmpty());
    }
}
