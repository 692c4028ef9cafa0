/*
 * Calls the barcode client's proxy, which reaches FakeBarcode through its alias on a fresh test
 * bus, from a thread other than the main one. The fake echoes its arguments in a labelled string,
 * so the answer shows which value each bundle parameter received.
 */
package com.huawei.hae.mcloud.bundle.im.imbundles;

import static org.junit.Assert.assertEquals;

import android.os.IBinder;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.mbus.access.ParcelableContext;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class BarcodeServiceTest {

    /**
     * The barcode client reaches the BarcodeBundle by alias; the JS generate call hands the bundle
     * width before height, whatever order the interface takes them in.
     */
    @Test
    public void generateReachesTheBundleWithWidthBeforeHeight() throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        TestBus.fresh(app);
        TestBus.provide(app, BarcodeService.SERVICES_ALIAS, FakeBarcode.class);

        // TestBus.offMainThread runs the call away from the main thread and returns its result.
        String answer = TestBus.offMainThread(new Callable<String>() {
            @Override
            public String call() {
                // The fourth argument is "200" and the fifth is "100".
                return BarcodeService.Proxy.asInterface().startGenerateForJS("qr", "hello", "M", "200", "100", null, null);
            }
        });

        // Trace: "w=100 h=200" means the fifth argument reached the bundle's width parameter and
        // the fourth reached height.
        assertEquals("qr hello M w=100 h=200", answer);
    }

    public static class FakeBarcode {
        public String startGenerateForJS(String type, String content, String level, String width, String height,
                IBinder binder, ParcelableContext context) {
            return type + " " + content + " " + level + " w=" + width + " h=" + height;
        }
    }
}
