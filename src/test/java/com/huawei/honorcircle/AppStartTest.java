package com.huawei.honorcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.huawei.hwebgappstore.model.usertrack.UserTrackManager;

import java.util.Arrays;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's start (agreement, sign-in, project list, Chat tab) through the start command's host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class AppStartTest {

    private StartHost host;

    @Before
    public void start() throws Exception {
        host = new StartHost(false);
        host.launch();
        host.pass(500);
    }

    @After
    public void stop() {
        host.stop();
        // Declining the agreement turns tracking off for the process, which ends here; the next test is a new one.
        UserTrackManager.setIsOpenUserTrackManager(true);
    }

    @Test
    public void cancellingTheAgreementClosesTheApp() {
        host.tap(host.view("user_xie_yi_qu_xiao_button"));
        host.pass(500);
        assertEquals(null, host.current());
        assertEquals(1, host.started.size());
    }

    /** With the IM online, a message from another account reaches the Chat tab: its chat with the unread count, and the tab's badge. */
    @Test
    public void aMessageFromAnotherAccountShowsInTheChatTab() throws Exception {
        signInWithTheImOnline();
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));
        assertTrue(host.until(10000, () -> !host.xmpp.onlineJids().isEmpty()));

        XMPPConnection other = AppStart.messagesArrive(host);
        other.disconnect();
        TextView unread = host.view("unread_num");
        assertEquals("2", unread.getText().toString());
        assertEquals("2", ((TextView) host.view("main_menu_chat_point")).getText().toString());
    }

    /** Once the app reloads its chats from its database, the Chat tab shows each chat's newest message. */
    @Test
    public void theChatTabShowsTheNewestMessageAfterAReload() throws Exception {
        signInWithTheImOnline();
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));

        AppStart.messagesArrive(host).disconnect();
        host.leaveAndComeBack();
        assertTrue(StartHost.texts().contains("Are you there?"));
        assertFalse(StartHost.texts().contains("Hello Li Na"));
    }

    /** On a start that is already signed in, the Chat tab's badge counts the stored unread messages on the project list and on the Chat tab. */
    @Test
    public void theChatTabsBadgeShowsTheStoredUnreadOnAStartThatIsSignedIn() throws Exception {
        signInWithTheImOnline();
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));
        AppStart.messagesArrive(host).disconnect();

        host.current().finish();
        host.pass(500);
        host.launch();
        assertTrue(host.until(20000, () -> host.showing("MainActivity") && StartHost.texts().contains("Store opening, Shenzhen")));
        assertTrue(host.until(10000, () -> host.view("main_menu_chat_point") != null));
        assertEquals("2", ((TextView) host.view("main_menu_chat_point")).getText().toString());
        host.tap(host.view("main_menu_chat"));
        assertTrue(host.until(10000, () -> host.view("unread_num") != null));
        assertEquals("2", ((TextView) host.view("main_menu_chat_point")).getText().toString());
    }

    /** With the IM online and the Chat tab not opened in this start, a message from another account shows on the tab's badge on the project list. */
    @Test
    public void theChatTabsBadgeCountsAMessageThatComesInOnTheProjectList() throws Exception {
        signInWithTheImOnline();
        assertTrue(host.until(20000, () -> StartHost.texts().contains("Store opening, Shenzhen")));
        assertTrue(host.until(10000, () -> !host.xmpp.onlineJids().isEmpty()));
        host.pass(3000);

        XMPPConnection other = host.imClient(AppStart.OTHER);
        StartHost.sendText(other, AppStart.ACCOUNT, "Hello Li Na");
        // Well before the IM's second offline sync (15 s after its first), which reloads the chats anyway.
        boolean shown = host.until(5000, () -> host.view("main_menu_chat_point") != null);
        other.disconnect();
        assertTrue(shown);
        assertEquals("1", ((TextView) host.view("main_menu_chat_point")).getText().toString());
        assertTrue(StartHost.texts().contains("Store opening, Shenzhen"));
    }

    /** With the IM online, the user picks members of a project for a group chat, and its chat opens. */
    @Test
    public void aGroupChatFromAProjectsMembersOpensItsChat() throws Exception {
        signInWithTheImOnline();
        assertTrue(host.until(20000, () -> StartHost.texts().contains("Store opening, Shenzhen")));
        assertTrue(host.until(10000, () -> !host.xmpp.onlineJids().isEmpty()));

        host.tap(host.text("Store opening, Shenzhen"));
        assertTrue(host.until(10000, () -> host.view("project_member") != null && host.view("project_member").getHeight() > 0));
        host.tap(host.view("project_member"));
        assertTrue(host.until(10000, () -> host.text(AppStart.OTHER) != null));
        host.tap(host.view("getup_member_chat"));
        host.pass(300);
        host.tap(host.text(AppStart.OTHER));
        host.pass(300);
        host.tap(host.view("member_select_ok"));
        assertTrue(host.until(15000, () -> host.showing("ChatRoomActivity")));
    }

    @Test
    public void signsInToTheProjectListAndNextTimeFromTheSplash() throws Exception {
        AppStart.agree(host);
        assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
        AppStart.allowStorage(host);

        // The login button takes one tap a second.
        AppStart.logIn(host, "", AppStart.PASSWORD);
        host.pass(1000);
        assertEquals(host.string("input_account"), StartHost.toast());
        AppStart.logIn(host, AppStart.ACCOUNT, "");
        host.pass(1000);
        assertEquals(host.string("input_password"), StartHost.toast());

        AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
        assertTrue(host.until(20000, () -> host.showing("MainActivity")));
        // The pinned project, then the others.
        assertTrue(host.until(20000, () -> StartHost.texts().contains("Retail training, Q1")));
        assertTrue(StartHost.texts().contains("Store opening, Shenzhen"));
        assertTrue(host.backend.calls.containsAll(Arrays.asList("common/authenticate/getToken",
                "honorcircle/userDeviceService/single/create", "honorcircle/home/appUpgrade")));
        assertEquals(1, StartHost.windows().size());

        host.current().finish();
        host.pass(500);
        host.backend.calls.clear();
        host.started.clear();
        host.launch();
        assertTrue(host.until(10000, () -> host.showing("MainActivity")));
        assertFalse(host.started.contains("LoginHonorActivity"));
        assertTrue(host.backend.calls.containsAll(Arrays.asList("common/authenticate/login",
                "honorcircle/userDeviceService/single/status")));
    }

    /** With the IM online, the user confirms the agreement, allows storage and signs in. */
    private void signInWithTheImOnline() throws Exception {
        host.imOnline();
        AppStart.agree(host);
        assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
        AppStart.allowStorage(host);
        AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
    }
}
