/*
 * Tests the attachments of a task: uploading camera photos, the album preview's original-picture
 * box, downloading and opening, approving, renaming and deleting a file. openFiles puts one
 * document into host.documents and its file record F1 into the backend store, then opens the
 * attachment page of "Shop signage"; every test except the preview one then acts on that row. Each
 * change is checked in two places: the recorded backend call and the stored record, found by
 * file().
 */
package com.huawei.honorcircle.page;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.huawei.honorcircle.page.fragment.MaterialBigPictureFragment;
import com.huawei.honorcircle.page.fragment.PrjTaskFileFragment;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.util.ModelCacheUtils;
import com.huawei.immc.honor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The attachments of a task, kept by the backend and the document service stand-ins, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskFilesTest extends PageTestBase {
    private static final String PROJECT = "Store opening, Shenzhen";

    /** The attachments of "Shop signage", whose executor Li Na is, with a plan that Wang Tao put there. */
    private void openFiles() throws Exception {
        host.device();
        // The content "%PDF-1.4 plan" is 13 bytes in UTF-8, which matches the fileSize of "13" in
        // the record below.
        host.documents.put("D1", "plan.pdf", "%PDF-1.4 plan".getBytes("UTF-8"));
        // F1 is tied to task T4 and to document D1, so the attachment row is "plan.pdf" and
        // downloading it reads the bytes put in above.
        host.backend.store.files.put(new JSONObject().put("fileId", "F1").put("projectId", "P1001").put("taskId", "T4")
                .put("fileName", "plan").put("fileSuffix", "pdf").put("fileSize", "13").put("edmFileId", "D1")
                .put("approveStatus", "2").put("createdBy", PageHost.USER_ID).put("uploadType", "2"));
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.related_attachment));
        host.expect(host.called("honorcircle/task/findTaskLinkedFile"));
        host.expect(host.until(5000, () -> host.page() instanceof PrjTaskFileFragment && host.shows("plan.pdf")));
    }

    /**
     * Scans the stored files in order and returns the first with that fileId, or null when no file
     * has it.
     */
    private JSONObject file(String fileId) throws Exception {
        for (int i = 0; i < host.backend.store.files.length(); i++) {
            if (fileId.equals(host.backend.store.files.getJSONObject(i).optString("fileId"))) {
                return host.backend.store.files.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void uploadsAPhotoToTheTask() throws Exception {
        openFiles();
        host.tap(R.id.btn_alter_pic_camera);
        host.takePhoto();
        host.expect(host.called("honorcircle/fileManage/uploadFile"));
        // F1 is at index 0, so the uploaded photo is the record added after it, at index 1.
        JSONObject uploaded = host.backend.store.files.getJSONObject(1);
        // The upload must reach both the document service, under the record's edmFileId, and the
        // list, as the stored name plus ".jpg".
        host.expect(host.documents.get(uploaded.getString("edmFileId")) != null
                && host.until(5000, () -> host.shows(uploaded.optString("fileName") + ".jpg")));
    }

    @Test
    public void uploadsAPhotoThatTheCameraAnswersWithAnEmptyIntent() throws Exception {
        openFiles();
        host.tap(R.id.btn_alter_pic_camera);
        // The camera answers with an Intent that carries no data; the upload must still happen,
        // leaving two stored files.
        host.takePhoto(new Intent());
        host.expect(host.called("honorcircle/fileManage/uploadFile") && host.backend.store.files.length() == 2);
    }

    /** The original-picture box that the user ticks in the album preview is ticked again when the preview opens again. */
    @Test
    public void keepsTheOriginalPictureChoiceOfThePreview() throws Exception {
        openFiles();
        // Clears the cached models first, so the ticked state can only come from the first
        // preview.
        ModelCacheUtils.clearModels();
        File picture = new File(Environment.getExternalStorageDirectory(), "sign.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a 40 by 30 pixel JPEG at quality 90 to external storage for the preview to
            // show.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<AbstractModel> photos = Collections.singletonList(new AbstractModel(picture.getPath(), "sign.jpg", 0, picture.length()));
        host.open(new MaterialBigPictureFragment(photos, null, host.activity, 0, new ArrayList<AbstractModel>(), 2), "MaterialBigPictureFragment");
        host.tap(R.id.original);
        // The back key closes the first preview before a new preview is opened on the same photo
        // list.
        host.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Gives the back step time to finish, so the second open does not meet the first preview.
        host.pass(300);
        host.open(new MaterialBigPictureFragment(photos, null, host.activity, 0, new ArrayList<AbstractModel>(), 2), "MaterialBigPictureFragment");
        host.expect(((CheckBox) host.view(R.id.original)).isChecked());
    }

    @Test
    public void downloadsAndOpensAFile() throws Exception {
        openFiles();
        // The first tap on the row's right control downloads the file, after which that control
        // shows the open_status text.
        host.tapRow(R.id.right_layout_control, "plan.pdf");
        String open = host.activity.getString(R.string.open_status);
        host.expect(host.until(10000, () -> host.shows(open)));
        // The second tap opens the file, which starts a chooser Intent.
        host.tapRow(R.id.right_layout_control, "plan.pdf");
        Intent chooser = shadowOf(host.activity).getNextStartedActivity();
        host.expect(chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction()));
    }

    @Test
    public void approvesAFileAsTheTasksAcceptor() throws Exception {
        // Putting T4 into status "3", with the signed-in user in node "T4-3", makes that user the
        // acceptor that the approve action needs.
        host.task("T4").put("status", "3").put("nodes", new JSONObject().put("T4-3", new org.json.JSONArray().put(PageHost.USER_ID)));
        openFiles();
        host.longPressRow(R.id.right_layout_control, "plan.pdf");
        host.tap(host.activity.getString(R.string.task_attachment_file_approve));
        host.expect(host.called("honorcircle/fileManage/updateFile"));
        // Approving changes approveStatus from "2", as openFiles stored it, to "0".
        host.expect("0".equals(file("F1").optString("approveStatus")));
    }

    @Test
    public void renamesAFile() throws Exception {
        openFiles();
        host.longPressRow(R.id.right_layout_control, "plan.pdf");
        host.tap(host.activity.getString(R.string.task_attachment_file_rename));
        host.type(R.id.edit_search_record, "sign plan");
        host.tap(host.activity.getString(R.string.edit_dialog_confirm));
        host.expect(host.called("honorcircle/fileManage/updateFile"));
        // The new name is stored without the suffix, while the row shows it with ".pdf".
        host.expect("sign plan".equals(file("F1").optString("fileName")) && host.until(5000, () -> host.shows("sign plan.pdf")));
    }

    @Test
    public void deletesAFile() throws Exception {
        openFiles();
        host.longPressRow(R.id.right_layout_control, "plan.pdf");
        host.tap(host.activity.getString(R.string.task_attachment_file_invalidate));
        host.tap(host.activity.getString(R.string.edit_dialog_confirm));
        host.expect(host.called("honorcircle/fileManage/updateFile"));
        // Invalidating does not remove the record: it is marked with disabled "1" and the row
        // leaves the list.
        host.expect("1".equals(file("F1").optString("disabled")) && host.until(5000, () -> !host.shows("plan.pdf")));
    }
}
