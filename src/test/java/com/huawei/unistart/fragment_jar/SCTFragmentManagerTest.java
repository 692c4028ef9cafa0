/*
 * Drives the fragment manager of SCTFragmentActivity through a test subclass that supplies its own
 * FrameLayout container, using pages that only show a label. Pages are registered as cached under
 * a tag or replaced in over them. The manager's current fragment is checked after each step, by
 * identity. The two tests differ in whether a cached page is switched back to before the last
 * replace, and back must end on the main page in both.
 */
package com.huawei.unistart.fragment_jar;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SCTFragmentManagerTest {

    /**
     * A page replaced over the main (cached) page becomes current; back returns to the main page.
     * The activity makes its .fragment folder.
     */
    @Test
    public void replaceShowsThePageAndBackReturns() {
        // setup() runs create, start and resume, so the host's container exists before the first
        // page is added.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page home = new Page("home");
        Page detail = new Page("detail");

        host.getManager().addCacheFragment(home, "Home");
        host.getManager().replace(detail, "Detail");
        assertSame(detail, host.getManager().getCurrentFragment());

        // The assertion requires back() to report that it handled the press, not just to change
        // the current page.
        assertTrue(host.getManager().back());
        assertSame(home, host.getManager().getCurrentFragment());
        // The folder path is derived from the activity, so it is checked against this host after
        // setup.
        assertTrue(new File(SCTFragmentFileUtil.getFragmentDir(host)).isDirectory());
    }

    /** A cached page switched to over a replaced page becomes current, and back does not leave it. */
    @Test
    public void cachePageShownOverAPageBecomesCurrent() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Page home = new Page("home");
        Page chat = new Page("chat");

        host.getManager().addCacheFragment(home, "Home");
        host.getManager().addCacheFragment(chat, "Chat");
        host.getManager().replace(new Page("detail"), "Detail");
        // The tag passed here must be one given to addCacheFragment earlier; "Home" selects the
        // first cached page.
        host.getManager().replaceToCacheView("Home");
        assertSame(home, host.getManager().getCurrentFragment());

        host.getManager().replace(new Page("task"), "Task");
        // Per the assertion, back from Task lands on Home, not on the Detail page that was
        // replaced in earlier.
        assertTrue(host.getManager().back());
        assertSame(home, host.getManager().getCurrentFragment());
    }

    /**
     * This class is public and static because Robolectric creates the activity by reflection. Its
     * content view id must equal what getFragmentParentId returns, or the manager has no container
     * to put pages in.
     */
    public static class Host extends SCTFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout parent = new FrameLayout(this);
            parent.setId(android.R.id.custom);
            setContentView(parent);
        }

        @Override
        public int getFragmentParentId() {
            return android.R.id.custom;
        }
    }

    static class Page extends SCTFragment {
        private final String label;

        /**
         * Pages are built directly with a label rather than by the framework, so each test holds
         * the exact instances that assertSame compares.
         */
        Page(String label) {
            this.label = label;
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater) {
            // The view is a TextView showing the label, built on the host activity's context.
            TextView view = new TextView(getActivity());
            view.setText(label);
            return view;
        }
    }
}
