/*
 * Tests that changes on task and settings pages reach the backend held in host.backend: following,
 * renaming, deleting and remarking tasks, choosing a template, sending feedback and the list of
 * the user's projects. Each test opens its page through the host, acts, checks that the expected
 * backend path was called and then reads the changed record from the store. Tasks are opened by
 * their path from the project name down, so "Order the furniture" is the child of "Fit-out".
 */
package com.huawei.honorcircle.page;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeFragment;
import com.huawei.honorcircle.page.fragment.SettingMainProjectFragment;
import com.huawei.honorcircle.page.fragment.SettingSuggestFragment;
import com.huawei.honorcircle.page.fragment.TaskBuildFragment;
import com.huawei.honorcircle.page.fragment.TaskRemarkFragment;
import com.huawei.honorcircle.view.PrivateAndLawLayout;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Changes made on the task and settings pages reach the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskActionsTest extends PageTestBase {
    @Test
    public void unfollowsAFollowedTask() {
        // "Fit-out" is task T2, which the signed-in user follows, so tapping the follow control
        // removes the user from its followers.
        host.openTask("Store opening, Shenzhen", "Fit-out");
        host.tap(R.id.newtask_detail_focus_layout);
        host.expect(host.called("honorcircle/task/taskCollectionHandler"));
        host.expect(!host.task("T2").optJSONArray("followers").toString().contains(PageHost.USER_ID));
    }

    @Test
    public void renamesATaskInProgressKeepingItsDescriptionAndTheTreeShowsTheNewName() {
        host.openTask("Store opening, Shenzhen", "Fit-out");
        // Tapping the task name opens the name editor; saving it from the top bar sends
        // updateTaskInfo.
        host.tap(R.id.id_tv_task_name);
        host.type(R.id.newtask_detail_name_editext, "Shop fit-out works");
        host.tap(R.id.newtask_detail_topabr_rightlayout);
        host.expect(host.called("honorcircle/task/updateTaskInfo"));
        host.expect(host.task("T2").optString("taskName").equals("Shop fit-out works"));
        // Only taskName may change: the content of T2 must keep its earlier text.
        host.expect(host.task("T2").optString("content").equals("Shop fit-out"));
        host.expect(host.until(5000, () -> host.shows("Shop fit-out")));
        // The first child of the top bar's left layout is the back control, which leads back to
        // the task tree.
        host.tap(host.first(CommonTopBar.class).getLeftLayout().getChildAt(0));
        // The tree must show the new name, so the rename reaches it too.
        host.expect(host.page() instanceof TaskManagerTreeFragment && host.shows("Shop fit-out works"));
    }

    @Test
    public void deletesATaskWithoutChildren() {
        // "Order the furniture" is task T3, which has no children, so it can be deleted.
        host.openTask("Store opening, Shenzhen", "Fit-out", "Order the furniture");
        host.tap(R.id.newtask_detail_delete_layout);
        host.tap("Yes");
        host.expect(host.called("honorcircle/task/deleteTask"));
        // The store returns null once T3 has been removed.
        host.expect(host.task("T3") == null);
    }

    @Test
    public void addsARemarkToATask() {
        host.openTask("Store opening, Shenzhen", "Fit-out", "Order the furniture");
        host.tap(R.id.taskdetail_btm_addmark_layout);
        host.expect(host.page() instanceof TaskRemarkFragment);
        host.type(R.id.taskdetail_remark_edit, "Chairs arrive on Monday");
        host.tap(host.first(CommonTopBar.class).getRightLayout());
        host.expect(host.called("honorcircle/task/addTaskRemark"));
        // The remark typed on the remark page is saved through addTaskRemark into the remarks of
        // T3.
        host.expect(host.task("T3").optJSONArray("remarks").toString().contains("Chairs arrive on Monday"));
    }

    @Test
    public void picksATemplateForANewProject() {
        host.tap(R.id.project_topbar_add_layout);
        // The page is kept so that the check after the template list can compare it with the page
        // then shown.
        TaskBuildFragment page = (TaskBuildFragment) host.page();
        host.tap(R.id.project_build_template);
        host.expect(host.until(10000, () -> host.shows("Training course")));
        host.tapRow(R.id.newtask_choosemodel_use, "Training course");
        // The chosen template must show on the same build page instance once the list closes.
        host.expect(host.until(5000, () -> host.page() == page && host.shows("Training course")));
    }

    @Test
    public void sendsFeedback() {
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.tap(host.activity.getString(R.string.setting_ll));
        host.tap(host.activity.getString(R.string.setting_suggest));
        host.expect(host.page() instanceof SettingSuggestFragment);
        host.type(R.id.phone_email, "lina@example");
        // The agreement box is ticked before the text is typed and the feedback is sent from the
        // top bar.
        host.tap(host.first(PrivateAndLawLayout.class).getCheckBox());
        host.type(R.id.setting_suggest_item_et, "The search needs a date range");
        host.tap(host.first(CommonTopBar.class).getRightLayout());
        host.expect(host.called("honorcircle/home/createOpinion"));
        // The feedback text is searched for in the string form of the stored opinions.
        host.expect(host.backend.store.opinions.toString().contains("The search needs a date range"));
    }

    @Test
    public void listsMyProjectsWithMyTasks() {
        host.tap(host.activity.findViewById(R.id.main_menu_setting));
        host.tap(R.id.goto_project_list_layout);
        host.expect(host.page() instanceof SettingMainProjectFragment);
        host.expect(host.called("honorcircle/project/findProjectAndTaskList"));
        // The page shows a project together with one of its tasks, "Sign the lease", both loaded
        // by findProjectAndTaskList.
        host.expect(host.until(5000, () -> host.shows("Store opening, Shenzhen") && host.shows("Sign the lease")));
    }
}
