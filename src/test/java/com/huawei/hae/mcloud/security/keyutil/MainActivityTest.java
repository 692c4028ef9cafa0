/*
 * Builds MainActivity under Robolectric with a plain Application, then checks its view tree and
 * its options menu.
 */
package com.huawei.hae.mcloud.security.keyutil;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MainActivityTest {

    /** Started, the key screen shows the app logo, and its options menu is created. */
    @Test
    public void showsTheLogoAndCreatesItsMenu() {
        // setup() drives the activity through create, start and resume, so its content view exists
        // before the lookups below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of android.R.id.content is the root view given to setContentView, so this passes
        // only if that root is itself an ImageView.
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // Returning true tells Android to display the menu.
        assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
    }
}
