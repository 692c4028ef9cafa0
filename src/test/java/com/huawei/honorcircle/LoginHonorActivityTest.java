package com.huawei.honorcircle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The login screen refuses an empty account with its message and sends nothing to the backend; a
 * login after an account lock has run out signs in to the IM as any login does; its
 * Register page plays a linked video on mobile data once the user says Yes: downloaded from the
 * link's address, query and all, then opened; a link to another site leaves that page for the
 * system's browser.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartHost.Services.class, StartHost.RemoteParcel.class})
public class LoginHonorActivityTest {

    @Test
    public void anEmptyAccountIsRefused() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            AppStart.logIn(host, "", AppStart.PASSWORD);
            host.pass(1000);
            assertEquals(host.string("input_account"), StartHost.toast());
            assertTrue(host.showing("LoginHonorActivity"));
            assertFalse(host.backend.calls.contains("common/authenticate/login"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aLoginAfterTheLockHasRunOutAlsoSignsInToTheIm() throws Exception {
        StartHost host = new StartHost(false);
        try {
            host.imOnline();
            AppStart.freshStartOnLogin(host);
            AppStart.allowStorage(host);
            // The lock that wrong passwords left, as the login stores it, five minutes old: it has run out.
            PreferencesUtils.putBoolean(host.app, AppStart.ACCOUNT + "isLockAccount", true);
            PreferencesUtils.putLong(host.app, AppStart.ACCOUNT + "inputTime", System.currentTimeMillis() - 300000);
            AppStart.logIn(host, AppStart.ACCOUNT, AppStart.PASSWORD);
            assertTrue(host.until(20000, () -> host.showing("MainActivity")));
            assertTrue(host.until(10000, () -> !host.xmpp.onlineJids().isEmpty()));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aWebPagesVideoOnMobileDataIsDownloadedAndOpened() throws Exception {
        playsOnMobileData("http://video.example/clip.mp4", null);
    }

    @Test
    public void aVideoLinkWithAQueryIsDownloadedFromThatAddress() throws Exception {
        playsOnMobileData("http://video.example/clip.mp4?size=small&v=2", "size=small&v=2");
    }

    /** The site that the page links to answers the video only at the link's own query. */
    private static void playsOnMobileData(String link, String query) throws Exception {
        StartHost host = new StartHost(false);
        try {
            // The site that the page links to, reached through the JVM's HTTP proxy (the backend's server).
            byte[] video = "a small video".getBytes("UTF-8");
            host.backend.server().createContext("/clip.mp4", exchange -> {
                boolean found = Objects.equals(query, exchange.getRequestURI().getRawQuery());
                exchange.sendResponseHeaders(found ? 200 : 404, found ? video.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) {
                        out.write(video);
                    }
                }
            });
            AppStart.freshStartOnLogin(host);
            host.tap(host.view("tex_register"));
            assertTrue(host.until(5000, () -> host.showing("RegisterActivity")));
            // The page's script taps the media link (Robolectric's default network is mobile data).
            Object page = shadowOf((WebView) host.view("webview_register")).getJavascriptInterface("imagelistner");
            Method openMedia = page.getClass().getMethod("openMedia", String.class);
            openMedia.setAccessible(true);
            openMedia.invoke(page, link);
            host.pass(500);
            assertNotNull(host.text(host.string("playing_media")));
            host.tap(host.view("dialog_ok"));
            assertTrue(host.until(10000, () -> !host.outside.isEmpty()));
            Uri shown = host.outside.get(0).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
            File file = new File(shown.getPath());
            assertEquals(new File(Environment.getExternalStorageDirectory(), "sct_video"), file.getParentFile());
            assertArrayEquals(video, Files.readAllBytes(file.toPath()));
            host.pass(1000);
            assertTrue(host.showing("RegisterActivity"));
        } finally {
            host.stop();
        }
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheRegisterPage() throws Exception {
        StartHost host = new StartHost(false);
        try {
            AppStart.freshStartOnLogin(host);
            host.tap(host.view("tex_register"));
            assertTrue(host.until(5000, () -> host.showing("RegisterActivity")));
            WebView page = host.view("webview_register");
            WebViewClient client = shadowOf(page).getWebViewClient();
            // A link on the account site stays in the page, which offers the app's script interfaces.
            String terms = "https://accounts.example/accounts/phone/terms";
            client.shouldOverrideUrlLoading(page, terms);
            assertEquals(terms, shadowOf(page).getLastLoadedUrl());
            // A link to another site goes to the system's browser.
            client.shouldOverrideUrlLoading(page, "http://news.example/today.html");
            host.pass(500);
            assertEquals(terms, shadowOf(page).getLastLoadedUrl());
            assertEquals(Uri.parse("http://news.example/today.html"), host.outside.get(0).getData());
            assertTrue(host.showing("RegisterActivity"));
        } finally {
            host.stop();
        }
    }
}
