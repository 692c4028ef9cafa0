package com.huawei.honorcircle.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import stubs.edm.DocumentService;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    /**
     * The proxy properties are JVM-wide, so they are cleared after each test; otherwise later
     * tests would send their HTTP traffic to a port whose server has already stopped.
     */
    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * A material is downloaded from the document service with the URL and token that the connect
     * step gets, resuming after the bytes of an earlier try, and lands under its EDM id.
     */
    @Test
    public void downloadResumesAndCompletesTheMaterial() throws Exception {
        // The service is started on port 0 and its real port is read back with port(), so the test
        // never relies on a fixed port being free.
        DocumentService docs = new DocumentService().start(0);
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(docs.port()));
            // Sixteen bytes, which is the file size reported to the manager further down.
            byte[] content = "0123456789abcdef".getBytes("UTF-8");
            docs.put("D1", "plan.pdf", content);
            Application app = RuntimeEnvironment.getApplication();
            PreferencesUtils.putString(app, "userName", "u1");
            SCTApplication.sdCardPath = app.getFilesDir().getAbsolutePath();
            // The folder is built from sdCardPath and the stored userName "u1", so it has to match
            // the place where the manager writes.
            File folder = new File(SCTApplication.sdCardPath + "/HONORCIRCLE/u1/download");
            folder.mkdirs();
            // A leftover "D1.pdf.hw" holding the first 6 bytes ("012345") makes the manager
            // resume. Only bytes 6 to 15 ("6789abcdef") should be fetched, and the saved file
            // matches the content only if they are appended after this prefix.
            RandomAccessFile partial = new RandomAccessFile(new File(folder, "D1.pdf.hw"), "rw");
            partial.write(content, 0, 6);
            partial.close();

            DownloadConfiguration configuration = new DownloadConfiguration();
            // With one thread, the download runs as a single stream.
            configuration.setMaxThreadNum(1);
            DownloadManager.getInstance().init(app, configuration);
            TaskMaterialData data = new TaskMaterialData();
            data.setEdmFileId("D1");
            data.setFileSuffix("pdf");
            data.setMaterialName("plan");
            data.setFileSize(String.valueOf(content.length));
            final List<String> events = new ArrayList<String>();
            DownloadManager.getInstance().download("D1", data, new Recorder(events));

            // Polls at most 500 times with a 10 ms sleep each, about five seconds in all, and
            // stops early on "completed" or "failed". Idling the main looper runs anything the
            // download has posted to it.
            for (int i = 0; i < 500 && !events.contains("completed") && !events.contains("failed"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            assertEquals("completed", events.get(events.size() - 1));
            // The finished file is D1.pdf, named after the EDM id and suffix rather than the
            // material name "plan".
            File done = new File(folder, "D1.pdf");
            byte[] saved = new byte[(int) done.length()];
            RandomAccessFile in = new RandomAccessFile(done, "r");
            in.readFully(saved);
            in.close();
            // An exact match means the 6 kept bytes and the 10 resumed bytes were joined in order,
            // with nothing fetched twice.
            assertArrayEquals(content, saved);
        } finally {
            // The service is stopped in finally, so a failed assertion does not leave its port
            // bound.
            docs.stop();
        }
    }

    /**
     * With one download at a time, a second material waits and starts when the first has ended.
     */
    @Test
    public void secondDownloadWaitsForTheFirst() throws Exception {
        DocumentService docs = new DocumentService().start(0);
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(docs.port()));
            docs.put("D2", "a.txt", "first".getBytes("UTF-8"));
            docs.put("D3", "b.txt", "second".getBytes("UTF-8"));
            Application app = RuntimeEnvironment.getApplication();
            PreferencesUtils.putString(app, "userName", "u1");
            SCTApplication.sdCardPath = app.getFilesDir().getAbsolutePath();
            new File(SCTApplication.sdCardPath + "/HONORCIRCLE/u1/download").mkdirs();
            DownloadConfiguration configuration = new DownloadConfiguration();
            // One allowed download forces D3 to queue behind D2.
            configuration.setMaxThreadNum(1);
            DownloadManager.getInstance().init(app, configuration);

            List<String> first = new ArrayList<String>();
            List<String> second = new ArrayList<String>();
            DownloadManager.getInstance().download("D2", material("D2", "txt"), new Recorder(first));
            DownloadManager.getInstance().download("D3", material("D3", "txt"), new Recorder(second));
            // Only the second list is watched, because D3 can end only after D2 has ended.
            for (int i = 0; i < 500 && !second.contains("completed") && !second.contains("failed"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // The first event for D3 must be "waited", which shows that it was queued instead of
            // starting at once.
            assertEquals("waited", second.get(0));
            assertEquals("completed", first.get(first.size() - 1));
            assertEquals("completed", second.get(second.size() - 1));
        } finally {
            docs.stop();
        }
    }

    /**
     * Unlike the first test, no file size is set here, and the EDM id doubles as the material
     * name.
     */
    private static TaskMaterialData material(String edmId, String suffix) {
        TaskMaterialData data = new TaskMaterialData();
        data.setEdmFileId(edmId);
        data.setFileSuffix(suffix);
        data.setMaterialName(edmId);
        return data;
    }

    /**
     * Records each callback as one word, in arrival order; progress is left out so the last entry
     * is always a terminal or state event.
     */
    private static class Recorder implements CallBack {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onFailed(DownloadException exception) {
            events.add("failed");
        }

        @Override
        public void onConnected(long total, boolean isAccessPartialContent) {
            events.add("connected");
        }

        @Override
        public void onStarted() {
            events.add("started");
        }

        @Override
        public void onProgress(long finished, long total, int progress) {
        }

        @Override
        public void onCompleted() {
            events.add("completed");
        }

        @Override
        public void onDownloadPaused() {
            events.add("paused");
        }

        @Override
        public void onDownloadCanceled() {
            events.add("canceled");
        }

        @Override
        public void onWaited() {
            events.add("waited");
        }
    }
}
