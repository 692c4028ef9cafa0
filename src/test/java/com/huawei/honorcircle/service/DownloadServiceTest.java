package com.huawei.honorcircle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.DownloadConfiguration;
import com.huawei.honorcircle.downloader.DownloadManager;
import com.huawei.honorcircle.page.model.download.UpDownloadManager;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import stubs.edm.DocumentService;

/**
 * The file transfer service downloads a material that a page asks for and tells the page each
 * step as a local broadcast: started (4), then done (2), with the file in the user's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {
    private DocumentService docs;
    private Application app;
    private File folder;
    private final List<Integer> statuses = new ArrayList<Integer>();
    private TaskMaterialData reported;

    @Before
    public void signedInWithTheDocumentService() throws Exception {
        docs = new DocumentService().start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(docs.port()));
        app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "userName", "u7");
        SCTApplication.sdCardPath = app.getFilesDir().getAbsolutePath();
        // The user's folders, which a login makes.
        folder = new File(SCTApplication.sdCardPath + "/HONORCIRCLE/u7/download");
        folder.mkdirs();
        // The tests of one JVM share the download manager, which keeps the first context that
        // it is given; this test's application takes its place.
        Field context = DownloadManager.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(DownloadManager.getInstance(), null);
        // As the file page sets it up before it asks for downloads.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(5);
        configuration.setThreadNum(5);
        DownloadManager.getInstance().init(app, configuration);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported = (TaskMaterialData) intent.getSerializableExtra(DownloadService.EXTRA_FILE_INFO);
                statuses.add(reported.getMaterialStatus());
            }
        }, new IntentFilter(DownloadService.ACTION_DOWNLOAD_BROAD_CAST));
    }

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        docs.stop();
    }

    @Test
    public void aRequestedMaterialIsDownloadedAndReported() throws Exception {
        byte[] content = "quarterly plan".getBytes("UTF-8");
        docs.put("D7", "plan.pdf", content);

        download(material("D7", content.length));

        assertTrue(statuses.toString(), statuses.contains(4));
        assertEquals(Integer.valueOf(2), statuses.get(statuses.size() - 1));
        assertArrayEquals(content, read(new File(folder, "D7.pdf")));
    }

    /**
     * A paused download leaves its first bytes in "<id>.<suffix>.hw"; resumed, the server sends the
     * rest (206), and the material keeps the whole size, all of it loaded.
     */
    @Test
    public void aResumedDownloadKeepsTheWholeSize() throws Exception {
        byte[] content = "quarterly plan, second edition".getBytes("UTF-8");
        docs.put("D8", "plan.pdf", content);
        FileOutputStream partial = new FileOutputStream(new File(folder, "D8.pdf.hw"));
        partial.write(Arrays.copyOf(content, 10));
        partial.close();

        download(material("D8", content.length));

        assertEquals(Integer.valueOf(2), statuses.get(statuses.size() - 1));
        assertEquals(String.valueOf(content.length), reported.getFileSize());
        assertEquals(content.length, reported.getHasLoadsize());
        assertArrayEquals(content, read(new File(folder, "D8.pdf")));
    }

    /** A waiting upload that the manager starts counts as uploading. */
    @Test
    public void aStartedWaitingUploadIsUploading() {
        UpDownloadManager manager = UpDownloadManager.getInstance(app);
        try {
            TaskMaterialData waiting = material("U1", 10);
            manager.removeUploadTask("U1", waiting);
            manager.addUploadTask(waiting);
            assertTrue(manager.isUploading("U1"));
            assertFalse(manager.isWaitToUpload("U1"));
        } finally {
            manager.clearData();
        }
    }

    private static TaskMaterialData material(String id, int size) {
        TaskMaterialData material = new TaskMaterialData();
        material.setEdmFileId(id);
        material.setFileSuffix("pdf");
        material.setMaterialName("plan");
        material.setFileSize(String.valueOf(size));
        return material;
    }

    /** Asks the service for the download as the file page does, and waits for its end. */
    private void download(TaskMaterialData material) throws Exception {
        DownloadService.intentDownload(app, material.getEdmFileId(), material);
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        try {
            for (int i = 0; i < 500 && !statuses.contains(2) && !statuses.contains(3); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            service.destroy();
        }
    }

    private static byte[] read(File saved) throws Exception {
        byte[] bytes = new byte[(int) saved.length()];
        RandomAccessFile in = new RandomAccessFile(saved, "r");
        in.readFully(bytes);
        in.close();
        return bytes;
    }
}
