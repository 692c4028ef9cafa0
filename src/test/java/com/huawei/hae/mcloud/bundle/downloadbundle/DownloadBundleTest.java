/*
 * Checks that the download bundle's proxy reaches the provider registered under the bundle's alias
 * on the test bus. The test registers FakeDownload under that alias and calls downloadAsync with a
 * map holding a url. The callback stores the success flag, and the loop pumps the main looper
 * until the answer arrives. The test then checks that the flag is true and that the fake got the
 * same url.
 */
package com.huawei.hae.mcloud.bundle.downloadbundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class DownloadBundleTest {

    /**
     * downloadAsync hands the download map to the DownloadBundle and reports success on the main
     * thread.
     */
    @Test
    public void downloadAsyncReachesTheBundle() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        // The bus is a process singleton, so it is opened again on this test's application before
        // any provider is registered.
        TestBus.fresh(app);
        TestBus.provide(app, DownloadBundle.SERVICES_ALIAS, FakeDownload.class);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", "http://download.example/a.gif");

        // Null here means no answer yet, which the loop tells apart from a false answer.
        final AtomicReference<Boolean> success = new AtomicReference<Boolean>();
        DownloadBundle.Proxy.asInterface().downloadAsync(new Callback<Void>() {
            @Override
            public void callResult(boolean isSuccess, Void result) {
                success.set(isSuccess);
            }
        }, app, params, null);
        // The loop runs at most 100 rounds of about 20 ms each, roughly 2 s in all.
        for (int i = 0; i < 100 && success.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If no answer came, get() is null and unboxing it makes the test fail.
        assertTrue(success.get());
        assertEquals("http://download.example/a.gif", FakeDownload.url);
    }

    /**
     * The bus is given a class, not an instance, so the fake keeps what it received in a static
     * field that the test can read.
     */
    public static class FakeDownload {
        static String url;

        public void download(Context context, Map<String, Object> params, IBinder callback) {
            url = (String) params.get("url");
        }
    }
}
