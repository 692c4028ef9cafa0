package com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMTextViewTest {

    /**
     * An animated face's drawable asks for its next frame at an uptime 50 ms ahead (as a GIF does
     * through its callback, this view): the frame comes 50 ms later, however long the device has
     * been up.
     */
    @Test
    public void aFrameScheduledByTheFaceRunsAtItsTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IMTextView view = new IMTextView(activity, null);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        ColorDrawable face = new ColorDrawable();
        face.setCallback(view);
        final AtomicBoolean nextFrame = new AtomicBoolean();
        face.scheduleSelf(() -> nextFrame.set(true), SystemClock.uptimeMillis() + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(nextFrame.get());
    }
}
