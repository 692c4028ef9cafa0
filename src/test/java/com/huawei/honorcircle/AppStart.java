package com.huawei.honorcircle;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.lantavel.EmoticonsKeyBoardBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Starting the app"), not a test: mvn -B test -Dtest=AppStart
 * -Dsurefire.failIfNoSpecifiedTests=false. Robolectric creates SCTApplication from the manifest;
 * this starts the backend stand-in and the launcher activity, does the host's part (StartHost) and
 * what a user does on each screen, and prints each screen reached with a PNG in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class AppStart {

    /** A user that the seed (stubs/backend/seed.json) knows. */
    static final String ACCOUNT = "lina";
    static final String PASSWORD = "Lina#2024";
    /** Another user of the seed, who writes to the first. */
    static final String OTHER = "wangtao";

    @Test
    public void start() throws Exception {
        StartHost host = new StartHost(true);
        try {
            host.imOnline();
            System.out.println("== application: " + host.app.getClass().getName() + " created");
            host.launch();
            host.pass(1000);
            host.screen("start");
            agree(host);
            host.until(10000, () -> host.showing("LoginHonorActivity"));
            host.pass(500);
            host.screen("login");
            allowStorage(host);
            logIn(host, ACCOUNT, PASSWORD);
            if (!host.until(20000, () -> host.showing("MainActivity"))) {
                throw new AssertionError(host.screen("no main screen"));
            }
            List<String> projects = new ArrayList<>();
            for (JSONObject project : host.backend.store.projectsOf(host.backend.store.users.get(ACCOUNT).getString("userId"))) {
                projects.add(project.getString("projectName"));
            }
            if (!host.until(20000, () -> StartHost.texts().stream().anyMatch(projects::contains))) {
                throw new AssertionError(host.screen("no project list"));
            }
            host.pass(1000);
            host.screen("main: project list");
            System.out.println("== backend calls: " + host.backend.calls);
            // The IM login that the login screen started goes on in the background; the code shows its outcome nowhere.
            host.until(5000, () -> !host.xmpp.onlineJids().isEmpty());
            System.out.println("== sessions on the IM server: " + host.xmpp.onlineJids());
            XMPPConnection other = messagesArrive(host);
            try {
                answer(host, other);
            } finally {
                other.disconnect();
            }
        } finally {
            host.stop();
        }
    }

    /**
     * On the Chat tab, another account writes twice: the chat shows with its last text and two
     * unread messages, and the tab's badge counts them.
     */
    static XMPPConnection messagesArrive(StartHost host) throws Exception {
        host.tap(host.view("main_menu_chat"));
        // The IM's work after its login (chat lists, syncs) ends before the other account writes.
        host.until(10000, () -> MCloudIMApplicationHolder.getInstance().isXmppLogined());
        host.pass(3000);
        host.screen("chat tab");
        XMPPConnection other = host.imClient(OTHER);
        StartHost.sendText(other, ACCOUNT, "Hello Li Na");
        if (!host.until(30000, () -> StartHost.texts().contains("Hello Li Na"))) {
            throw new AssertionError(host.screen("the first message does not arrive"));
        }
        StartHost.sendText(other, ACCOUNT, "Are you there?");
        if (!host.until(30000, () -> StartHost.texts().contains("Are you there?"))) {
            throw new AssertionError(host.screen("the second message does not arrive"));
        }
        host.pass(500);
        host.screen("chat tab, two messages in");
        return other;
    }

    /** The user opens the chat from the Chat tab and answers; the other account receives the answer. */
    static void answer(StartHost host, XMPPConnection other) throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        other.addPacketListener(packet -> received.add(((Message) packet).getBody()), new PacketTypeFilter(Message.class));
        RecyclerView chats = host.view("chat_list_lv_conversation");
        host.tap(chats.getChildAt(0));
        if (!host.until(10000, () -> host.showing("ChatRoomActivity") && StartHost.texts().contains("Are you there?"))) {
            throw new AssertionError(host.screen("the chat does not open"));
        }
        host.pass(500);
        host.screen("chat opened");
        EmoticonsKeyBoardBar bar = host.view(EmoticonsKeyBoardBar.class);
        bar.getEmoticonsEditText().setText("Yes, I am here");
        host.pass(200);
        host.tap(host.view("btn_send"));
        if (!host.until(10000, () -> received.contains("Yes, I am here"))) {
            throw new AssertionError(host.screen("the answer does not arrive"));
        }
        host.screen("answered");
        System.out.println("== " + OTHER + " received: " + received);
        host.current().onBackPressed();
        host.pass(1000);
        host.screen("back on the Chat tab");
    }

    /**
     * A fresh install (the tests of one JVM share the app's database): the app starts, the user
     * confirms the agreement and the login page shows.
     */
    static void freshStartOnLogin(StartHost host) throws Exception {
        SCTApplication.commonDataDao.deleteByWhere("1 = 1");
        host.launch();
        host.pass(1000);
        agree(host);
        assertTrue(host.until(10000, () -> host.showing("LoginHonorActivity")));
    }

    /** The agreement dialog: ticks the box and confirms; on the banner screen, swipes to its last page and enters. */
    static void agree(StartHost host) throws Exception {
        if (host.view("user_xie_yi_ensure_button") != null) {
            CheckBox box = host.view(CheckBox.class);
            host.tap(box);
            host.pass(200);
            host.tap(host.view("user_xie_yi_ensure_button"));
            host.pass(500);
            host.screen("agreement confirmed");
        }
        ViewPager banner = host.view("splash_viewpager");
        if (banner != null) {
            banner.setCurrentItem(banner.getAdapter().getCount() - 1, false);
            host.pass(500);
            host.screen("banner, last page");
            host.tap(host.view("click_goto_mainactivity"));
        }
    }

    /** The storage permission dialog: taps its button, which opens the app's settings, where the user allows it. */
    static void allowStorage(StartHost host) throws Exception {
        if (host.view("dialog_center_btn") != null) {
            host.tap(host.view("dialog_center_btn"));
            host.pass(500);
            host.screen("storage allowed");
        }
    }

    /** Types the account and password, ticks the agreement and taps Login. */
    static void logIn(StartHost host, String account, String password) {
        ((EditText) host.view("edit_login_account")).setText(account);
        ((EditText) host.view("edit_login_pwd")).setText(password);
        CheckBox box = host.view(CheckBox.class);
        if (!box.isChecked()) {
            host.tap(box);
        }
        host.pass(200);
        host.tap(host.view("btn_login"));
    }
}
