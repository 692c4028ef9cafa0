package com.huawei.honorcircle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.PreferencesUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void aRequestedMaterialIsDownloadedAndReported() throws Exception {
        DocumentService docs = new DocumentService().start(0);
        ServiceController<DownloadService> service = null;
        try {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(docs.port()));
            byte[] content = "quarterly plan".getBytes("UTF-8");
            docs.put("D7", "plan.pdf", content);
            Application app = RuntimeEnvironment.getApplication();
            PreferencesUtils.putString(app, "userName", "u7");
            SCTApplication.sdCardPath = app.getFilesDir().getAbsolutePath();
            // The user's folders, which a login makes.
            new File(SCTApplication.sdCardPath + "/HONORCIRCLE/u7/download").mkdirs();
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
            final List<Integer> statuses = new ArrayList<Integer>();
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    TaskMaterialData data = (TaskMaterialData) intent.getSerializableExtra(DownloadService.EXTRA_FILE_INFO);
                    statuses.add(data.getMaterialStatus());
                }
            }, new IntentFilter(DownloadService.ACTION_DOWNLOAD_BROAD_CAST));
            TaskMaterialData material = new TaskMaterialData();
            material.setEdmFileId("D7");
            material.setFileSuffix("pdf");
            material.setMaterialName("plan");
            material.setFileSize(String.valueOf(content.length));

            DownloadService.intentDownload(app, "D7", material);
            Intent started = shadowOf(app).getNextStartedService();
            service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);

            for (int i = 0; i < 500 && !statuses.contains(2) && !statuses.contains(3); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(statuses.toString(), statuses.contains(4));
            assertEquals(Integer.valueOf(2), statuses.get(statuses.size() - 1));
            File saved = new File(SCTApplication.sdCardPath + "/HONORCIRCLE/u7/download/D7.pdf");
            byte[] bytes = new byte[(int) saved.length()];
            RandomAccessFile in = new RandomAccessFile(saved, "r");
            in.readFully(bytes);
            in.close();
            assertArrayEquals(content, bytes);
        } finally {
            if (service != null) {
                service.destroy();
            }
            docs.stop();
        }
    }
}
