/*
 * Robolectric tests of the video player activity when its video link is an http address that must
 * first be resolved by a request. Each test starts a local JDK HttpServer whose one handler blocks
 * on the `answer` latch, so the test decides when the reply goes out, and `answered` records that
 * it was written. serve must run before open, because it also prepares the test bus and
 * RequestManager that the activity's request goes through. tearDown releases the latch, stops
 * pending requests, then stops the server.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.SdkTestSupport;
import com.huawei.hae.mcloud.im.sdk.logic.network.RequestManager;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileVideoPlayActivityTest {

    private HttpServer server;
    /**
     * Count of 1, holding every reply until counted down; later countDown calls leave it at zero,
     * so calling it again in tearDown is harmless.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    /**
     * Written by the server's handler thread and read by the test thread, hence atomic.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    @After
    public void tearDown() throws Exception {
        // Releases a handler still waiting on the latch so no server thread stays blocked once the
        // server is stopped with no delay.
        answer.countDown();
        SdkTestSupport.stopRequests();
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A video message's http link that the server cannot resolve: the player shows that the video
     * cannot be played instead of loading on.
     */
    @Test
    public void aLinkThatCannotBeResolvedShowsTheErrorNote() throws Exception {
        // Released before the activity opens, so the 500 reply is sent as soon as the request
        // arrives.
        answer.countDown();
        ActivityController<FileVideoPlayActivity> player = open(serve(500, "{}"));
        View error = player.get().findViewById(R.id.error_layout);
        // Polls up to 250 rounds of 20 ms, about five seconds, running queued main-looper tasks
        // each round so a result posted back to the main thread can update the views; it stops
        // early once the error layout is visible.
        for (int i = 0; i < 250 && error.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, player.get().findViewById(R.id.loading_layout).getVisibility());
        // Takes the activity through the rest of its lifecycle so it does not outlive the test.
        player.pause().stop().destroy();
    }

    /**
     * The user leaves the player while its http link is still being resolved: the late answer
     * does not crash the app.
     */
    @Test
    public void leavingBeforeTheLinkIsResolvedDoesNotCrash() throws Exception {
        // The 200 reply carries a url field but is held by the latch until after the activity is
        // destroyed.
        ActivityController<FileVideoPlayActivity> player = open(serve(200, "{\"url\":\"/sdcard/a.mp4\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        player.pause().stop().destroy();
        // Only now is the reply released, so it reaches an activity that is already destroyed.
        answer.countDown();
        // Waits up to about five seconds for the handler to have written the reply.
        for (int i = 0; i < 250 && !answered.get(); i++) {
            Thread.sleep(20);
        }
        assertTrue(answered.get());
        // Runs the main looper for 25 rounds of 20 ms, about half a second, so callbacks for the
        // late answer execute; the test passes if none throws.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A link server on this machine that answers code and body once answer is counted down. */
    private String serve(final int code, final String body) throws Exception {
        // Port 0 lets the system pick a free port, read back in the returned link; the server
        // listens on loopback only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video", exchange -> {
            try {
                // Runs on the server's thread; an interrupt restores the flag and the reply is
                // sent anyway.
                answer.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            // The length given is the byte count of the UTF-8 body, which is what the stream then
            // writes.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            answered.set(true);
        });
        server.start();
        TestBus.fresh(RuntimeEnvironment.getApplication());
        RequestManager.init(RuntimeEnvironment.getApplication());
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/video";
    }

    /**
     * The link goes in the "new_video_extras" extra; setup() runs create, start and resume, so the
     * request is already under way when open returns.
     */
    private static ActivityController<FileVideoPlayActivity> open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileVideoPlayActivity.class)
                .putExtra("new_video_extras", link)
                .putExtra("new_video_title", "a.mp4");
        return Robolectric.buildActivity(FileVideoPlayActivity.class, intent).setup();
    }
}
