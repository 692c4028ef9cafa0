/*
 * Drives the task detail page through the status, member, date, comment, result and photo actions
 * of a user allowed to act, and checks both the screen and the task record that host holds. Each
 * test opens a task with host.openTask and taps or types by view id or visible text. It then
 * asserts which backend path was requested and how the task's JSON fields changed. holdsRole edits
 * a task's status and nodes before the page opens, so it has to run before openTask. reopen
 * follows a status change back through the task tree and into the detail again.
 */
package com.huawei.honorcircle.page;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeFragment;
import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.immc.honor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** What the task detail lets the user who may act do, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskFlowTest extends PageTestBase {
    /**
     * The project whose tasks every test here opens: going by what each test reads back, T2 is
     * Fit-out, T3 is its child Order the furniture, and T4 is Shop signage.
     */
    private static final String PROJECT = "Store opening, Shenzhen";

    /** On the backend: the task is in this status (1 review, 3 acceptance, 4 recheck) and Li Na holds its role. */
    private void holdsRole(String taskId, int status) throws JSONException {
        // Status is stored as a string because the tests read it back with optString. The nodes
        // key joins id and status, so holdsRole("T4", 1) writes {"T4-1": [USER_ID]} and puts the
        // user in the node for that step.
        host.task(taskId).put("status", String.valueOf(status))
                .put("nodes", new JSONObject().put(taskId + "-" + status, new JSONArray().put(PageHost.USER_ID)));
    }

    /** After a status change the detail goes back to the task tree; the user opens the task again. */
    private void reopen(String name, String status) {
        // Waits for the task's row on the tree page so the tap below finds it, then waits for the
        // detail to show the expected status text.
        host.expect(host.until(5000, () -> host.page() instanceof TaskManagerTreeFragment && host.shows(name)));
        host.tapRow(R.id.item_left_layout, name);
        host.expect(host.until(5000, () -> host.page() instanceof TaskDetailFragment && host.shows(status)));
    }

    @Test
    public void completesATaskAsItsExecutorWithARemark() {
        host.openTask(PROJECT, "Shop signage");
        host.tap(R.id.taskdetail_btm_finishlayout);
        // Tapping finish first sends findCanSubmit; the remark is typed only after that request.
        host.expect(host.called("honorcircle/task/findCanSubmit"));
        host.type(R.id.edit_input_remark, "The sign is up");
        host.tap(R.id.btn_task_pass);
        host.expect(host.called("honorcircle/task/updateTaskStatus"));
        // Completing T4 moves it to status 3, acceptance, so after the reopen its detail reads
        // pending acceptance.
        host.expect("3".equals(host.task("T4").optString("status")));
        reopen("Shop signage", host.activity.getString(R.string.task_status_pending_acceptence));
        // The remark typed while completing shows on the reopened detail.
        host.expect(host.until(5000, () -> host.shows("The sign is up")));
    }

    @Test
    public void asksBeforeCompletingATaskWithOpenChildTasks() throws Exception {
        // The user is made a handler of Fit-out so its finish button shows; the page then warns
        // that its one child task is still open.
        host.task("T2").put("handlers", new JSONArray().put(PageHost.USER_ID));
        host.openTask(PROJECT, "Fit-out");
        host.tap(R.id.taskdetail_btm_finishlayout);
        host.expect(host.called("honorcircle/task/findCanSubmit"));
        host.expect(host.until(5000, () -> host.shows("1 child task(s) not completed yet. Complete the task anyway?")));
        // Confirming the warning opens the pass dialog, which is then submitted without a remark.
        host.tap(host.activity.getString(R.string.task_status_pass_yes));
        host.tap(R.id.btn_task_pass);
        host.expect(host.called("honorcircle/task/updateTaskStatus"));
        // Nobody accepts or rechecks Fit-out: completing it ends its flow.
        host.expect("5".equals(host.task("T2").optString("status")));
    }

    @Test
    public void approvesATaskAsItsReviewer() throws Exception {
        // Puts T4 in review (1) with the user in node T4-1, so the approve action shows.
        holdsRole("T4", 1);
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.task_detail_approve));
        host.tap(R.id.btn_task_pass);
        host.expect(host.called("honorcircle/task/updateTaskStatus"));
        reopen("Shop signage", host.activity.getString(R.string.task_status_doing));
        // Approving moves T4 from status 1 to 2, which the detail shows as doing.
        host.expect("2".equals(host.task("T4").optString("status")));
    }

    @Test
    public void rejectsAnAcceptanceOnlyWithARemark() throws Exception {
        // Puts T4 in acceptance (3) with the user in node T4-3, so the reject action shows.
        holdsRole("T4", 3);
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.task_detail_reject));
        host.tap(R.id.btn_task_pass);
        // A reject with an empty remark sends nothing: the backend's list of requested paths still
        // lacks updateTaskStatus.
        host.expect(!host.backend.calls.contains("honorcircle/task/updateTaskStatus"));
        host.type(R.id.edit_input_remark, "The colour is wrong");
        host.tap(R.id.btn_task_pass);
        host.expect(host.called("honorcircle/task/updateTaskStatus"));
        reopen("Shop signage", host.activity.getString(R.string.task_status_doing));
        // The rejected acceptance puts T4 back to doing and keeps the remark in its remarks array.
        host.expect(host.task("T4").optJSONArray("remarks").toString().contains("The colour is wrong"));
    }

    @Test
    public void namesTheReviewerOfATaskToBeAssigned() {
        // The three names walk from the project through Fit-out to its child.
        host.openTask(PROJECT, "Fit-out", "Order the furniture");
        host.tap(host.activity.getString(R.string.task_detail_reviewer));
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        // Picks a member from the list, then goes back to the member page to finish.
        host.tapRow(R.id.partner_add_item, "Li Na");
        host.tap(R.id.search_record_backimage);
        host.expect(host.until(5000, () -> host.page() instanceof ProjectMemberFragment));
        host.tap(R.id.task_member_finish_tvoutlayout);
        host.expect(host.called("honorcircle/task/updateProcessNodeHandler"));
        // Naming a reviewer through updateProcessNodeHandler sets T3 to status 1, which the detail
        // shows as waiting for check.
        host.expect("1".equals(host.task("T3").optString("status")));
        // "‹" is the visible text of the back control.
        host.tap("‹");
        host.expect(host.until(5000, () -> host.page() instanceof TaskDetailFragment
                && host.shows(host.activity.getString(R.string.task_status_waitingcheck))));
    }

    @Test
    public void asksForTheDatesBeforeNamingTheReviewerOfATaskWithoutThem() throws JSONException {
        // With both dates cleared, the reviewer action shows a toast and stays on the detail
        // instead of opening the member list.
        host.task("T3").put("startDate", "").put("endDate", "");
        host.openTask(PROJECT, "Fit-out", "Order the furniture");
        host.tap(host.activity.getString(R.string.task_detail_reviewer));
        host.expect("Set the start and end dates of the task first".equals(ShadowToast.getTextOfLatestToast())
                && host.page() instanceof TaskDetailFragment);
    }

    @Test
    public void refusesAStartDateAfterTheEndDateOfATaskWithoutAStartDate() throws Exception {
        // Only the start date is cleared; the end date stays, so the picked start date falls after
        // it.
        host.task("T3").put("startDate", "");
        host.openTask(PROJECT, "Fit-out", "Order the furniture");
        host.tap(R.id.task_start_time);
        host.pickDate(2026, 11, 20);
        // The date is refused with a toast and is not saved: no updateTaskInfo request is made.
        host.expect(host.activity.getString(R.string.end_date_must_later_than_start_date).equals(ShadowToast.getTextOfLatestToast())
                && !host.backend.calls.contains("honorcircle/task/updateTaskInfo"));
    }

    @Test
    public void addsAParticipant() {
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.task_detail_actor));
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.tapRow(R.id.partner_add_item, "Wang Tao");
        host.tap(R.id.search_record_backimage);
        host.expect(host.until(5000, () -> host.page() instanceof ProjectMemberFragment));
        host.tap(R.id.task_member_finish_tvoutlayout);
        host.expect(host.called("honorcircle/task/updateParticipant"));
        // Adding a participant puts id 10002 into T4's participants, and the name shows on the
        // detail after going back.
        host.expect(host.task("T4").optJSONArray("participants").toString().contains("10002"));
        host.tap("‹");
        host.expect(host.until(5000, () -> host.page() instanceof TaskDetailFragment && host.shows("Wang Tao")));
    }

    @Test
    public void handsATaskOver() {
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.task_detail_handover));
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.tapRow(R.id.partner_add_item, "Wang Tao");
        // Handover asks for confirmation before it calls the backend.
        host.tap(host.activity.getString(R.string.yes));
        host.expect(host.called("honorcircle/task/handover"));
        // The handlers array is replaced rather than added to: it holds only 10002, so the user is
        // no longer a handler.
        host.expect("[\"10002\"]".equals(host.task("T4").optJSONArray("handlers").toString()));
        reopen("Shop signage", host.activity.getString(R.string.task_status_doing));
        // Having handed the task over, the user no longer sees the finish button.
        host.expect(!host.view(R.id.taskdetail_btm_finishlayout).isShown());
    }

    @Test
    public void commentsOnATaskWithAtMost300Characters() throws Exception {
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.criticism_hint));
        StringBuilder text = new StringBuilder();
        // 35 blocks of 10 digits make 350 characters; the stored comment must hold only the first
        // 300.
        for (int i = 0; i < 35; i++) {
            text.append("0123456789");
        }
        host.type(R.id.input_criticism_context_view, text.toString());
        host.tap(R.id.criticism_show_send_butotn);
        host.expect(host.called("honorcircle/task/addForum"));
        // The first stored forum entry is the comment as it was sent.
        String sent = host.task("T4").getJSONArray("forums").getJSONObject(0).getString("forumContent");
        host.expect(sent.equals(text.substring(0, 300)) && host.until(5000, () -> host.shows(sent)));
    }

    @Test
    public void showsThePropertiesOfATask() {
        host.openTask(PROJECT, "Shop signage");
        host.tap(host.activity.getString(R.string.task_property));
        host.expect(host.called("honorcircle/task/getTaskExtAttr"));
        // An extended attribute shows as its name, " : ", then its value.
        host.expect(host.until(5000, () -> host.shows("Supplier : Signs Ltd")));
    }

    @Test
    public void reportsTheExecutionResultAsItsExecutor() {
        openTheResultsAmount();
        host.type(R.id.result_request_num_editext, "12");
        host.tap(R.id.newtask_detail_finish_layout);
        host.expect(host.called("honorcircle/task/executionResultsFeedback"));
        JSONObject result = host.task("T4").optJSONObject("result");
        // An amount of 12 is stored as actualAmount "12", and the money is written with two
        // decimals as "12.00".
        host.expect(result != null && "12".equals(result.optString("actualAmount")) && "12.00".equals(result.optString("actualMoney")));
    }

    /** Opens the task's execution result as its executor and taps its amount to edit it. */
    private void openTheResultsAmount() {
        host.openTask(PROJECT, "Shop signage");
        // Opening the result loads it with executionResultsQuery before its amount can be tapped.
        host.tap(R.id.id_tv_task_detail_request_detail);
        host.expect(host.called("honorcircle/task/executionResultsQuery"));
        host.tap(R.id.result_request_num_tv);
    }

    @Test
    public void takesADecimalPointAloneAsNoAmountYet() {
        openTheResultsAmount();
        host.type(R.id.result_request_num_editext, ".");
        // A lone "." is not a number yet, so the money text stays empty.
        host.expect(((TextView) host.view(R.id.result_request_money_tv)).getText().length() == 0);
    }

    @Test
    public void takesAQuickPhotoIntoTheTaskFiles() throws Exception {
        host.device();
        host.openTask(PROJECT, "Shop signage");
        host.tap(R.id.btn_pic_camera);
        host.takePhoto();
        host.expect(host.called("honorcircle/fileManage/uploadFile"));
        // The photo is uploaded as a jpg tied to T4, and it is the only stored file.
        host.expect(host.backend.store.files.length() == 1
                && "T4".equals(host.backend.store.files.getJSONObject(0).optString("taskId"))
                && "jpg".equals(host.backend.store.files.getJSONObject(0).optString("fileSuffix")));
    }

    @Test
    public void takesAQuickPhotoWithACameraThatAnswersAnIntentWithoutData() throws Exception {
        host.device();
        host.openTask(PROJECT, "Shop signage");
        host.tap(R.id.btn_pic_camera);
        // A camera result Intent carrying no data still leads to exactly one uploaded file.
        host.takePhoto(new Intent());
        host.expect(host.called("honorcircle/fileManage/uploadFile") && host.backend.store.files.length() == 1);
    }

    @Test
    public void showsNoStatusButtonsToAUserWhoMayNotAct() {
        host.openTask(PROJECT, "Fit-out");
        // Without the handler entry that asksBeforeCompletingATaskWithOpenChildTasks adds, the
        // user may not act on Fit-out, so the finish, status, camera and remark controls are all
        // hidden.
        host.expect(!host.view(R.id.taskdetail_btm_finishlayout).isShown()
                && !host.view(R.id.taskdetail_btm_arstatuslayout).isShown()
                && !host.view(R.id.btn_pic_camera).isShown()
                && !host.view(R.id.taskdetail_btm_addmark_layout).isShown());
    }
}
