/*
 * Calls TimeoutReceiver directly with an Intent carrying errorType and checks the text of the
 * toast it shows.
 */
package com.huawei.honorcircle.reciver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * TimeoutReceiver shows the text that the sender puts in errorType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeoutReceiverTest {

    @Test
    public void toastsTheErrorType() {
        new TimeoutReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent().putExtra("errorType", "The connection timed out"));
        // Idling the main looper runs any work the receiver posted there before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The connection timed out", ShadowToast.getTextOfLatestToast());
    }
}
