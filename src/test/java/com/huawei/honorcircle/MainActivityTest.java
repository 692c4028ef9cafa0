/*
 * Each test brings up a StartHost over the seeded backend, runs AppStart's fresh start and login,
 * and waits for MainActivity before it drives the app. It drives the app only through the host:
 * until and pass advance the main looper and real time in 50 ms steps, view finds a shown view by
 * id name, and tap clicks it. Backend settings are put into the store before the start, so the app
 * reads them in that run. Push intents go straight to SCTJPushReciver.onReceive. Every test calls
 * stop in finally, so the next one gets a fresh backend and proxy setting.
 */
package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.honorcircle.page.fragment.NotificationWebViewFragment;
import com.huawei.honorcircle.reciver.SCTJPushReciver;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.SearchDealerCore;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's upgrade check (a newer version on the backend brings the upgrade dialog with
 * its message; Cancel on a forced one closes the app), push routing (a tapped system notice
 * reaches the running main screen, which opens the notice's page; with the main screen closed, the
 * tap opens it and then the page), a location lookup that gets no fix ends when the main screen
 * closes, and the push messages that the app's service polls for as it starts, counted and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class MainActivityTest {

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // The test takes 99.0 as newer than the app's own version, and the upgrade message set
            // here is the text the dialog must show.
            host.backend.store.settings.put("appVersion", "99.0").put("upgradeMessage", "Faster task lists");
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            // until returns false once the time is used up, so a screen that never comes fails the
            // assertion instead of hanging the test.
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            assertTrue(host.until(10000, () -> host.view("umeng_update_content") != null));
            TextView content = host.view("umeng_update_content");
            assertEquals("Faster task lists", content.getText().toString());
            assertNotNull(host.view("umeng_update_id_ok"));
        } finally {
            // stop finishes the activities top first, disconnects the bound services, stops the
            // backend and clears the proxy properties.
            host.stop();
        }
    }

    @Test
    public void cancellingAForcedUpgradeClosesTheApp() throws Exception {
        StartHost host = new StartHost(false);
        try {
            host.backend.store.settings.put("appVersion", "99.0").put("mustUpgrade", "2");
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            assertTrue(host.until(10000, () -> host.view("umeng_update_id_cancel") != null));
            // The expected label is resolved by resource name through host.string, so the check
            // follows the app's own string for update_exit.
            assertEquals(host.string("update_exit"), ((TextView) host.view("umeng_update_id_cancel")).getText().toString());
            host.tap(host.view("umeng_update_id_cancel"));
            // current is null only when the host's activity list is empty, which happens once its
            // step has finished every activity marked finishing.
            assertTrue(host.until(2000, () -> host.current() == null));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aTappedNoticeOpensItsPage() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            MainActivity main = (MainActivity) host.current();

            new SCTJPushReciver().onReceive(host.app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":2,\"msgUrl\":\"http://static.example/notice.html\"}"));
            // Taking the started intent out of Robolectric's queue here keeps the host's step from
            // building a second MainActivity from it.
            Intent tap = shadowOf(host.app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
            // MainActivity is singleTask: the running one gets the tap.
            main.onNewIntent(tap);
            // Half a second of steps lets the main looper run the fragment switch that onNewIntent
            // posts.
            host.pass(500);
            assertEquals(NotificationWebViewFragment.class, main.getCurrentFragment().getClass());
        } finally {
            host.stop();
        }
    }

    @Test
    public void aPushTappedWithTheMainScreenClosedOpensItsPage() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            host.pass(2000);
            // Back twice closes the main screen; the app stays signed in.
            for (int i = 0; i < 2; i++) {
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(host.until(5000, () -> host.current() == null));

            new SCTJPushReciver().onReceive(host.app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":2,\"msgUrl\":\"http://static.example/notice.html\"}"));
            // This time the receiver's intent stays queued, so the host's step starts a new
            // MainActivity from it.
            assertTrue(host.until(5000, () -> host.showing("MainActivity")));
            host.pass(2000);
            // Checking again after two more seconds shows the main screen did not finish once the
            // page opened.
            assertTrue(host.showing("MainActivity"));
            assertEquals(NotificationWebViewFragment.class, ((MainActivity) host.current()).getCurrentFragment().getClass());
        } finally {
            host.stop();
        }
    }

    @Test
    public void aLocationLookupWithoutAFixEndsWithTheMainScreen() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            // The lookup object is a private field of the running MainActivity, so it is read by
            // reflection.
            Field core = MainActivity.class.getDeclaredField("searchDealerCore");
            core.setAccessible(true);
            // Indoors no fix arrives: the lookup stays registered with both providers.
            ((SearchDealerCore) core.get(host.current())).getLocation(1);
            LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
            // The shadow LocationManager lists every listener still registered, which shows the
            // lookup is pending before the screen closes.
            assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());
            // Back twice closes the main screen.
            for (int i = 0; i < 2; i++) {
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            assertTrue(host.until(5000, () -> host.current() == null));
            // An empty list after the activity is destroyed shows its teardown removed the pending
            // lookup's listeners.
            assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        } finally {
            host.stop();
        }
    }

    @Test
    public void thePolledMessagesAreCountedAndListed() throws Exception {
        StartHost host = new StartHost(false);
        try {
            // The app's service polls for push messages as the app starts; the seed holds one of Li Na's and a system one.
            AppStart.freshStartOnLogin(host);
            // backend.calls records the paths of the requests the app sent, so this waits for the
            // poll before login is attempted.
            assertTrue(host.until(10000, () -> host.backend.calls.contains("server/baseInfo/findPushMessage")));
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            assertTrue(host.until(10000, () -> host.view("main_menu_message_point") != null));
            // The badge count is compared as the text the view shows, not as a number.
            assertEquals("2", ((TextView) host.view("main_menu_message_point")).getText().toString());
            host.tap(host.view("main_menu_notice"));
            // texts gathers the trimmed visible texts of every shown window, so a message title in
            // a list row is found there.
            assertTrue(host.until(5000, () -> StartHost.texts().contains("Fit-out")));
        } finally {
            host.stop();
        }
    }

    @Test
    public void deletingAllMyMessagesKeepsThoseOfAnotherAccount() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            // Wang Tao also uses this phone: a message of his comes in.
            new SCTJPushReciver().onReceive(host.app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "New task")
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"1\",\"userId\":\"10002\",\"pushTitle\":\"New task\"}"));
            // The DAO wraps the app's DbHelper instance, so it reads the same database that the
            // receiver and the message screen write.
            MessageDao messages = new MessageDao(DbHelper.getInstance(host.app));
            // Waiting for the stored row first ensures the later delete runs with the other
            // account's message already in the database.
            assertTrue(host.until(10000, () -> messages.getMyMsgs("10002", "0").size() > 0));
            host.tap(host.view("main_menu_notice"));
            host.pass(1000);
            // Each tap is followed by a short pass so that the popup or dialog it opens is laid
            // out and shown before the next tap looks it up.
            host.tap(host.view("notification_edit_icon"));
            host.pass(500);
            host.tap(host.view("btn_popup_item_2"));
            host.pass(500);
            host.tap(host.view("dialog_ok"));
            assertTrue(host.until(5000, () -> messages.getMyMsgs("10001", "0").isEmpty()));
            // Exactly one message of account 10002 must remain after the delete.
            assertEquals(1, messages.getMyMsgs("10002", "0").size());
        } finally {
            host.stop();
        }
    }
}
