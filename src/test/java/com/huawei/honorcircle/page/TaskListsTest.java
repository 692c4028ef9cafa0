/*
 * Opens the participant, executor, member, link, comment and result lists from the project and
 * task pages. It checks that each one sends its backend request and shows the expected entries.
 * Every test starts from host.openProject or host.openTask and reaches the list by tapping a view
 * id or a visible label.
 */
package com.huawei.honorcircle.page;

import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists that the project and task pages open, from the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskListsTest extends PageTestBase {
    private static final String PROJECT = "Store opening, Shenzhen";

    @Test
    public void showsTheParticipantsOfATask() {
        host.openTask(PROJECT, "Fit-out");
        host.tap(R.id.task_participant_layout);
        // The participants come from getParticipant and include the signed-in user.
        host.expect(host.called("honorcircle/task/getParticipant"));
        host.expect(host.until(5000, () -> host.shows("Li Na")));
    }

    @Test
    public void showsTheExecutorsOfATask() {
        host.openTask(PROJECT, "Fit-out");
        host.tap(host.activity.getString(R.string.task_detail_executor));
        host.expect(host.called("honorcircle/task/findUserInfoByNodeId"));
        // Executors come from findUserInfoByNodeId and open on the member page.
        host.expect(host.until(5000, () -> host.page() instanceof ProjectMemberFragment && host.shows("Wang Tao")));
    }

    @Test
    public void offersTheProjectMembersAsOwner() {
        host.openProject(PROJECT);
        host.tap(R.id.project_pm_layout);
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.expect(host.until(5000, () -> host.shows("Wang Tao")));
    }

    @Test
    public void filtersTheTasksOfAProjectByName() {
        host.openProject(PROJECT);
        host.tap(R.id.project_tasks);
        host.expect(host.until(5000, () -> host.shows("Sign the lease")));
        host.tap(R.id.topbar_right_one_layout);
        // Typing part of a name, "Fit", keeps Fit-out in the results and drops Sign the lease.
        host.type(R.id.edit_search_key_name, "Fit");
        host.tap(R.id.task_screen_confirm);
        // The result page is matched by its simple class name rather than by an instanceof check.
        host.expect(host.until(5000, () -> host.page().getClass().getSimpleName().equals("TaskSearchResultFragment")
                && host.shows("Fit-out") && !host.shows("Sign the lease")));
    }

    @Test
    public void theTreeBarsCounterListsAChildTask() throws Exception {
        // T3 is set to status 3, so the pending-audit bar's list must include this child task.
        host.task("T3").put("status", "3");
        host.openProject(PROJECT);
        host.tap(R.id.project_tasks);
        host.expect(host.called("honorcircle/task/findAllTaskStatus"));
        host.tap(R.id.task_tree_state_pendingaudit);
        host.expect(host.until(5000, () -> host.page().getClass().getSimpleName().equals("TaskSearchResultFragment")
                && host.shows("Order the furniture")));
    }

    @Test
    public void offersTheOtherTasksToLinkTo() {
        host.openTask(PROJECT, "Fit-out", "Order the furniture");
        host.tap(host.activity.getString(R.string.related_task));
        host.expect(host.called("honorcircle/task/findLinkedTask"));
        // Both other tasks of the project are offered as link targets.
        host.expect(host.until(5000, () -> host.shows("Sign the lease") && host.shows("Fit-out")));
    }

    @Test
    public void opensALinkableTaskFromItsName() {
        host.openTask(PROJECT, "Fit-out", "Order the furniture");
        host.tap(host.activity.getString(R.string.related_task));
        host.expect(host.until(5000, () -> host.shows("Sign the lease")));
        host.tap("Sign the lease");
        // Tapping a link target opens its detail, recognised here by its description.
        host.expect(host.until(5000, () -> host.page() instanceof TaskDetailFragment && host.shows("Lease for the shop")));
    }

    @Test
    public void showsTheCommentsOfATask() {
        host.openTask(PROJECT, "Fit-out");
        host.tap(R.id.image_mainmenu_notice);
        // Only the findForums request is checked, not what the page shows.
        host.expect(host.called("honorcircle/task/findForums"));
    }

    @Test
    public void showsTheExecutionResultOfATask() {
        host.openTask(PROJECT, "Fit-out");
        host.tap(R.id.id_tv_task_detail_request_detail);
        host.expect(host.called("honorcircle/task/executionResultsQuery"));
        // The result page shows the currency CNY.
        host.expect(host.until(5000, () -> host.shows("CNY")));
    }
}
