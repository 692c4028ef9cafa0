/*
 * Binds BusRouterService through Robolectric and asks it to find an alias that nothing serves,
 * once with forceInstall true and once with false. Automatic download and version check are turned
 * off in the global data first. The find helper calls findService through the AIDL stub and waits
 * up to five seconds on a one-slot queue for the callback. It asserts that the action URL is null
 * and returns the result code.
 */
package com.huawei.hae.mcloud.rt.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.IBinder;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.BusRouterService;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback;
import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class BundleServiceFindHelperTest {

    /**
     * The router answers an alias that no installed, shipped or registered bundle serves with -101
     * when downloads are off, as this app sets them, and with -100 when the caller did not force
     * the install.
     */
    @Test
    public void routerAnswersNotFoundForAnUnknownAliasWithoutDownloads() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        // This is set before binding and before either call, so both finds run with downloads off.
        app.getGlobalDataManager().setAutoDownloadAndCheckVersion(false);
        // onBind(null) hands back the service's binder directly, with no ServiceConnection.
        IBinder binder = Robolectric.setupService(BusRouterService.class).onBind(null);

        // Both calls use the same binder, so the service is created once for the two checks.
        assertEquals(-101, find(binder, true));
        assertEquals(-100, find(binder, false));
    }

    private static int find(IBinder binder, boolean forceInstall) throws Exception {
        final BlockingQueue<Object[]> answers = new ArrayBlockingQueue<Object[]>(1);
        // asInterface on an in-process binder returns the stub itself, so the call runs in the
        // test's process.
        IBusRouterService.Stub.asInterface(binder).findService("NoSuchBundle", forceInstall, new IBusRouterCallback.Stub() {
            @Override
            public void onFindServiceResult(String actionURL, int resultCode) {
                answers.add(new Object[] {actionURL, resultCode});
            }
        });
        // If no answer comes within five seconds, poll returns null and indexing it throws, which
        // fails the test.
        Object[] answer = answers.poll(5, TimeUnit.SECONDS);
        assertNull(answer[0]);
        // The code arrives boxed in the Object array and is unboxed here.
        return (Integer) answer[1];
    }
}
