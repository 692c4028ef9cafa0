package com.huawei.honorcircle.page;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.huawei.honorcircle.SCTApplication;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.page.model.document.CameraEdmAction;
import com.huawei.immc.honor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.edm.DocumentService;

/** What the task detail lets the user who may act do, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskFlowTest extends PageTestBase {
    private void openTask(String taskId, String name) {
        TaskData task = new TaskData("P1001");
        task.setTaskId(taskId);
        host.open(new TaskDetailFragment(task), "TaskDetailFragment");
        host.expect(host.called("honorcircle/task/findTaskInfo"));
        host.expect(host.until(5000, () -> host.shows(name)));
    }

    @Test
    public void completesATaskAsItsExecutor() {
        openTask("T4", "Shop signage");
        host.tap(R.id.taskdetail_btm_finishlayout);
        host.expect(host.called("honorcircle/task/findCanSubmit"));
        ((EditText) host.view(R.id.edit_input_remark)).setText("The sign is up");
        host.tap(R.id.btn_task_pass);
        host.expect(host.called("honorcircle/task/updateTaskStatus"));
        host.expect("3".equals(host.task("T4").optString("status"))
                && host.task("T4").optJSONArray("remarks").toString().contains("The sign is up"));
        openTask("T4", "Shop signage");
        host.expect(host.until(5000, () -> host.shows("Pending acceptance")));
    }

    /**
     * The device as a photo on site needs it: storage, a location fix, a camera, the permissions
     * granted, the folder that the login makes; the document service on the backend's server.
     */
    private void device() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        new File(SCTApplication.sdCardPath + "/HONORCIRCLE/lina").mkdirs();
        new DocumentService().attach(host.backend.server());
        // The photo helper is made once per process, with the screen that first asks for it.
        Field helper = CameraEdmAction.class.getDeclaredField("sCameraEdmAction");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** The camera app: it writes its picture where the app asked and answers OK without data, as Android does. */
    private void takePhoto() throws Exception {
        Intent capture = shadowOf(host.activity).getNextStartedActivity();
        host.expect(capture != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.getAction()));
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host.activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    @Test
    public void takesAQuickPhotoIntoTheTaskFiles() throws Exception {
        device();
        openTask("T4", "Shop signage");
        host.tap(R.id.btn_pic_camera);
        takePhoto();
        host.expect(host.called("honorcircle/fileManage/uploadFile"));
        host.expect(host.backend.store.files.length() == 1
                && "T4".equals(host.backend.store.files.getJSONObject(0).optString("taskId"))
                && "jpg".equals(host.backend.store.files.getJSONObject(0).optString("fileSuffix")));
    }

    @Test
    public void showsNoStatusButtonsToAUserWhoMayNotAct() {
        openTask("T2", "Fit-out");
        host.expect(!host.view(R.id.taskdetail_btm_finishlayout).isShown()
                && !host.view(R.id.taskdetail_btm_arstatuslayout).isShown()
                && !host.view(R.id.btn_pic_camera).isShown());
    }
}
