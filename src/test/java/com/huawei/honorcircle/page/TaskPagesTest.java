/*
 * Walks the task tree, task detail, child list, member list, followed tasks and voice input. Each
 * test asserts the page class it lands on, the backend request it triggers and the text it shows.
 * The tree tests expand a parent row before reading or tapping its child.
 */
package com.huawei.honorcircle.page;

import android.widget.TextView;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeFragment;
import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.honorcircle.page.fragment.SettingMyFocusFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.page.fragment.TaskChildFragment;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The task, member, settings and voice jobs, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskPagesTest extends PageTestBase {
    private static final String PROJECT = "Store opening, Shenzhen";

    @Test
    public void browsesTheTaskTreeOfAProject() {
        host.openProject(PROJECT);
        host.tap(R.id.project_tasks);
        // The tree page opens at once, while its task list and status counts load through separate
        // requests.
        host.expect(host.page() instanceof TaskManagerTreeFragment);
        host.expect(host.called("honorcircle/task/findTaskList"));
        host.expect(host.until(5000, () -> host.shows("Sign the lease") && host.shows("Fit-out")));
        host.expect(host.called("honorcircle/task/findAllTaskStatus"));
        host.tapRow(R.id.task_expand, "Fit-out");
        // Expanding Fit-out shows its child together with the text 2.1.
        host.expect(host.until(5000, () -> host.shows("Order the furniture") && host.shows("2.1")));
    }

    @Test
    public void namesATaskUnderReviewAlikeInTheTreeAndInItsDetail() throws Exception {
        // With T3 in review (1), the tree and the detail must show the same status label.
        host.task("T3").put("status", "1");
        host.openProject(PROJECT);
        host.tap(R.id.project_tasks);
        host.expect(host.called("honorcircle/task/findTaskList"));
        host.tapRow(R.id.task_expand, "Fit-out");
        host.expect(host.until(5000, () -> host.shows("Order the furniture")));
        // The status text is read from the child's tree row and then looked for on the detail.
        String inTree = ((TextView) host.row(R.id.task_status, "Order the furniture")).getText().toString();
        host.tapRow(R.id.item_left_layout, "Order the furniture");
        host.expect(host.called("honorcircle/task/findTaskInfo"));
        host.expect(host.until(5000, () -> host.page() instanceof TaskDetailFragment && host.shows(inTree)));
    }

    @Test
    public void opensATaskWithItsDescription() {
        host.openTask(PROJECT, "Fit-out");
        host.expect(host.until(5000, () -> host.shows("Shop fit-out")));
    }

    @Test
    public void listsTheChildTasksOfATask() {
        host.openTask(PROJECT, "Fit-out");
        host.tap(host.activity.getString(R.string.child_task));
        // Child tasks open on a page of their own.
        host.expect(host.page() instanceof TaskChildFragment);
        host.expect(host.until(5000, () -> host.shows("Order the furniture")));
    }

    @Test
    public void listsTheMembersOfAProject() {
        host.openProject(PROJECT);
        host.tap(R.id.project_member);
        host.expect(host.page() instanceof ProjectMemberFragment);
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.expect(host.until(5000, () -> host.shows("Li") && host.shows("wangtao")));
    }

    @Test
    public void listsTheTasksThatIFollow() {
        // Settings is reached through the main menu view found by its id.
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.tap(host.activity.getString(R.string.setting_myfocus));
        host.expect(host.page() instanceof SettingMyFocusFragment);
        host.expect(host.called("honorcircle/task/findCollectedTaskList"));
        host.expect(host.until(5000, () -> host.shows("Fit-out")));
    }

    @Test
    public void voiceInputTellsThatTheRecognizerIsOutOfReach() {
        host.tap(R.id.project_topbar_add_layout);
        host.tap(R.id.project_name_voice);
        host.expect(host.page() instanceof XFSpeechFragment);
        host.tap(R.id.xfspeech_normal_iv);
        // The recognizer cannot be reached, so the page shows the bad-network message.
        host.expect(host.until(5000, () -> host.shows(host.activity.getString(R.string.setting_network_bad))));
    }
}
