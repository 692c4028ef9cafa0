/*
 * Tests two paths of the MBusAccess singleton after TestBus.fresh. The first is an asynchronous
 * call by alias whose callback is delivered through the main looper. The second is a synchronous
 * call from the test thread, which Robolectric runs as the main thread, and it is expected to
 * throw with error code -4.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class MBusAccessTest {

    /**
     * A call by alias reaches the provider that the app's meta-data names (the runtime's own
     * MCloudRunTimeProvider) and answers on the main thread.
     */
    @Test
    public void callServiceReachesTheProviderOfTheAlias() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        TestBus.fresh(app);

        // It stays null until the callback sets it, which is how the wait loop tells that no
        // answer has come yet.
        final AtomicReference<Boolean> success = new AtomicReference<Boolean>();
        Uri uri = Uri.parse("content://bundles/Mail.apk");
        // The arguments after the callback go to registerBundle: the bundle's URI and its file
        // name.
        MBusAccess.getInstance().callService("MCloudRunTimeProvider", "registerBundle", new Callback<Void>() {
            @Override
            public void callResult(boolean isSuccess, Void result) {
                success.set(isSuccess);
            }
        }, uri, "Mail.apk");
        // Up to 100 rounds of idling the main looper and sleeping 20 ms, about two seconds in all.
        // The answer is posted to the main looper and runs only when that looper is idled.
        for (int i = 0; i < 100 && success.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // If no answer came, get() is null and unboxing it throws, which fails the test.
        assertTrue(success.get());
        // The raw URI is recorded under the alias without the .apk extension, so Mail.apk is
        // stored as Mail.
        assertEquals(uri, app.getGlobalDataManager().getRawBundleUri("Mail"));
    }

    /**
     * A blocking call on the main thread is refused with -4 instead of blocking it.
     */
    @Test
    public void blockingCallOnTheMainThreadIsRefused() throws Exception {
        TestBus.fresh(RuntimeEnvironment.getApplication());
        try {
            // The test thread is the main thread under Robolectric, so this call is expected to
            // throw instead of returning.
            MBusAccess.getInstance().callServiceSync("ConfigBundle", "getPublicValue", "uniportal");
            fail("a blocking call on the main thread must be refused");
        } catch (BusAccessException e) {
            assertEquals(-4, e.getErrorCode());
        }
    }
}
