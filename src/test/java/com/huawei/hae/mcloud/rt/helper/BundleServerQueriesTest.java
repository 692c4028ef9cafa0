/*
 * Exercises three server-facing helpers against the FakeNetwork class, provided on the test bus as
 * NetworkBundle. start() sets the bus up fresh, registers FakeNetwork and sets its answer text, so
 * it must run before each helper call. The version check and the store query run inside
 * TestBus.offMainThread callables. The download test also starts a local HTTP server on a free
 * port that serves a zipped JS bundle, then waits for the router callback on a queue.
 * FakeNetwork's fields are static, so each test reads what its own call left there.
 */
package com.huawei.hae.mcloud.rt.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hae.mcloud.rt.MCloudRunTimeImpl;
import com.huawei.hae.mcloud.rt.mbus.access.TestBus;
import com.huawei.hae.mcloud.rt.utils.MCloudRunTimeFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = MCloudRunTimeImpl.class)
public class BundleServerQueriesTest {

    /**
     * The version check posts the aliases with their versions through the network bundle and
     * answers the aliases the server has newer versions of, each with its own version texts.
     */
    @Test
    public void versionCheckAnswersTheBundlesToUpdate() throws Exception {
        // Entries are read in order against A, B and C: A gets bundleId 1 with text A1, B gets 0
        // and C gets 3 with C3. The test expects A and C back, with B, whose entry has bundleId 0,
        // left out.
        final MCloudRunTimeImpl app = start("[{\"bundleId\":\"1\",\"versionInfoEn\":\"A1\"},{\"bundleId\":\"0\"},"
                + "{\"bundleId\":\"3\",\"versionInfoEn\":\"C3\"}]");

        // The check runs inside offMainThread, not directly on the test thread, which is
        // Robolectric's main thread.
        String[] update = TestBus.offMainThread(new Callable<String[]>() {
            @Override
            public String[] call() {
                return BundleVersionCheckHelper.checkBundleVersion(app, new String[] {"A", "B", "C"},
                        new String[] {"1", "2", "3"});
            }
        });

        assertArrayEquals(new String[] {"A", "C"}, update);
        // Version texts are stored per alias, so A's English text reads back as A1.
        assertEquals("A1", app.getBundleDataManager().getVersionInfo("A").mVersionInfoEn);
        // FakeNetwork recorded the URL of the last request, which must be the version check
        // address.
        assertEquals(MCloudRunTimeFeature.BUNDLE_VERSION_CHECK_URL, FakeNetwork.url);
        // The posted body names B as a bundleName even though B is not in the result.
        assertTrue(FakeNetwork.body.contains("\"bundleName\":\"B\""));
    }

    /**
     * The store query for a bundle answers its download address.
     */
    @Test
    public void storeAnswersTheDownloadUrl() throws Exception {
        // The answer is a JSON object whose result.downUrl is expected back unchanged.
        final MCloudRunTimeImpl app = start("{\"result\":{\"downUrl\":\"http://download.example/Mail.apk\"}}");

        String url = TestBus.offMainThread(new Callable<String>() {
            @Override
            public String call() {
                return WeStoreVersionHelper.getBundleDownloadUrl(app, "Mail");
            }
        });

        assertEquals("http://download.example/Mail.apk", url);
        // The store query goes to the store check address followed by view/; only that prefix is
        // checked.
        assertTrue(FakeNetwork.url.startsWith(MCloudRunTimeFeature.WE_LINK_STORE_VERSION_CHECK_URL_NO_FREE + "view/"));
    }

    /**
     * A bundle found on the server is downloaded from the address the version check gives,
     * installed (a zip as a JS bundle) and reported to the router's caller with its action URL.
     */
    @Test
    public void serverBundleIsDownloadedAndInstalled() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(zip);
        out.putNextEntry(new ZipEntry("index.js"));
        out.write("main();".getBytes("UTF-8"));
        // The zip is finished before its bytes are taken, so the served file is a complete
        // archive.
        out.close();
        final byte[] bytes = zip.toByteArray();
        // Port 0 lets the system pick a free port, which is read back from getAddress() for the
        // download URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Weather.zip", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The content length is set to the exact byte count before the body is written.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        try {
            // The version check answer carries a downLoadUrl pointing at the local server, and the
            // bundle is fetched from there.
            MCloudRunTimeImpl app = start("[{\"bundleId\":\"1\",\"downLoadUrl\":\"http://127.0.0.1:"
                    + server.getAddress().getPort() + "/Weather.zip\"}]");
            // Capacity 1 because a single callback is expected; a second add would throw
            // IllegalStateException.
            final BlockingQueue<Object[]> answers = new ArrayBlockingQueue<Object[]>(1);

            // The helper answers through the callback, not a return value, so the test waits on
            // the queue.
            BundleServiceFindHelper.processActionURLFromWebServer(app, "Weather", new IBusRouterCallback.Stub() {
                @Override
                public void onFindServiceResult(String actionURL, int resultCode) {
                    answers.add(new Object[] {actionURL, resultCode});
                }
            });

            // poll returns null after 10 seconds without an answer; indexing it then throws, which
            // fails the test.
            Object[] answer = answers.poll(10, TimeUnit.SECONDS);
            // The result code is expected to be 0, and the action URL to use the jsapp scheme with
            // the alias and a path query.
            assertEquals(0, answer[1]);
            assertTrue(((String) answer[0]).startsWith("bundle://jsapp/Weather?path="));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave the port
            // bound.
            server.stop(0);
        }
    }

    /**
     * FakeNetwork.answer is static, so it is set here before each helper reads it; a test that
     * skipped start() would see the previous test's answer.
     */
    private static MCloudRunTimeImpl start(String answer) throws Exception {
        MCloudRunTimeImpl app = (MCloudRunTimeImpl) RuntimeEnvironment.getApplication();
        TestBus.fresh(app);
        TestBus.provide(app, "NetworkBundle", FakeNetwork.class);
        FakeNetwork.answer = answer;
        return app;
    }

    /**
     * Stands in for the network bundle: answers the set text and keeps what was sent.
     */
    public static class FakeNetwork {
        /**
         * These fields are static because only the class is handed to the bus, and the test holds
         * no instance to read from.
         */
        static String answer;
        static String url;
        static String body;

        public HashMap<String, Object> httpGet(Context context, String url, String params, boolean isLogin,
                boolean isEncrypted, Map<String, String> headers) throws Exception {
            // A GET is recorded as a POST with a null body, so body is null after a GET.
            return httpPost(context, url, params, isLogin, isEncrypted, headers, null);
        }

        public HashMap<String, Object> httpPost(Context context, String url, String params, boolean isLogin,
                boolean isEncrypted, Map<String, String> headers, String body) throws Exception {
            // Each call overwrites url and body, so they hold only the last request.
            FakeNetwork.url = url;
            FakeNetwork.body = body;
            HashMap<String, Object> result = new HashMap<String, Object>();
            // The answer text comes back as a UTF-8 byte stream under the key result.
            result.put("result", new ByteArrayInputStream(answer.getBytes("UTF-8")));
            return result;
        }
    }
}
