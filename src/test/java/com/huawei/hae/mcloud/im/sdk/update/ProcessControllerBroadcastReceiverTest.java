/*
 * Checks that an ordered broadcast sent from the IM service, once the SDK is started against it,
 * reaches the broadcast's final receiver with its extras still attached. The test starts the
 * service, then the SDK, sends the broadcast with its own final receiver, and runs the main looper
 * until that receiver has run. The tearDown stops the SDK after every test, so the next test does
 * not start with an SDK left running.
 */
package com.huawei.hae.mcloud.im.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.service.IMServiceTestSupport;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessControllerBroadcastReceiverTest {

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.stopSdk();
    }

    /**
     * The ordered broadcast that the IM service sends as it ends goes on from the SDK's receiver,
     * once the SDK has bound the service again, with its extras (the service's process id).
     */
    @Test
    public void theServicesEndBroadcastHandsItsExtrasOn() throws Exception {
        MCloudIMService service = IMServiceTestSupport.startService();
        // The SDK is started with the running service as its argument, so the service has to be
        // created first.
        SdkTestSupport.startSdk(service);
        // The reference stays null until the final receiver runs, while the array may hold a null
        // Bundle. This separates "not called yet" from "called without extras", which the next two
        // assertions check one after the other.
        final AtomicReference<Bundle[]> forwarded = new AtomicReference<Bundle[]>();
        service.sendOrderedBroadcast(new Intent("ACTION_KILL_PROCESS").putExtra("processId", 4242), null,
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // With false, getResultExtras gives back whatever extras the earlier
                        // receivers left and does not make an empty Bundle, so a null here means
                        // none were handed on.
                        forwarded.set(new Bundle[] {getResultExtras(false)});
                    }
                }, null, Activity.RESULT_OK, null, null);

        // This uses a 10 s limit instead of the 20 s that the one-argument await uses.
        assertTrue(IMServiceTestSupport.await(() -> forwarded.get() != null, 10000));
        assertNotNull(forwarded.get()[0]);
        // 4242 is the processId put on the intent above.
        assertEquals(4242, forwarded.get()[0].getInt("processId"));
    }
}
