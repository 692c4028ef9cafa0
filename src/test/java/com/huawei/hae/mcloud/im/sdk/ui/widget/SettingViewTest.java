/*
 * Checks SettingView's switch. Each click on its switchView flips the on state and calls the
 * registered listener with the view's id and the new state.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingViewTest {

    /** Tapping a setting's switch flips it and reports the setting's id with the new state. */
    @Test
    public void tapFlipsTheSwitchAndReportsTheSetting() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built in code with no attribute set.
        SettingView setting = new SettingView(activity, null);
        setting.setId(42);
        // A two-slot array lets the anonymous listener record the id in slot 0 and the state, 1
        // for on and 0 for off, in slot 1.
        final int[] reported = new int[2];
        setting.setOnSwitchStateChangeListener(new SwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(int id, boolean isOn) {
                reported[0] = id;
                reported[1] = isOn ? 1 : 0;
            }
        });
        // Starts from off, so the first click must turn the switch on and the second off.
        setting.setOn(false);

        setting.switchView.performClick();
        assertTrue(setting.isOn());
        assertEquals(42, reported[0]);
        assertEquals(1, reported[1]);

        setting.switchView.performClick();
        assertFalse(setting.isOn());
        assertEquals(0, reported[1]);
    }
}
