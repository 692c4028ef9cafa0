package com.huawei.honorcircle.page;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.honorcircle.page.fragment.ResultRequestFragment;
import com.huawei.honorcircle.page.fragment.TaskAddPatnFragment;
import com.huawei.honorcircle.page.fragment.TaskCriticismFragment;
import com.huawei.honorcircle.page.fragment.TaskRelativeFragment;
import com.huawei.honorcircle.page.fragment.TaskSearchResultFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The lists that the project and task pages open, from the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskListsTest extends PageTestBase {
    private static TaskData task(String taskId) {
        TaskData task = new TaskData("P1001");
        task.setTaskId(taskId);
        return task;
    }

    @Test
    public void showsTheParticipantsOfATask() {
        host.open(new ProjectMemberFragment(5, "P1001", "T2", true, true, "Participants", false), "ProjectMemberFragment");
        host.expect(host.called("honorcircle/task/getParticipant"));
        host.expect(host.until(5000, () -> host.shows("Li Na")));
    }

    @Test
    public void showsTheExecutorsOfATask() {
        host.open(new ProjectMemberFragment(4, 2, "P1001", "T2", "T2-2", true, "Executor", false), "ProjectMemberFragment");
        host.expect(host.called("honorcircle/task/findUserInfoByNodeId"));
    }

    @Test
    public void offersTheProjectMembersAsOwner() {
        host.open(new TaskAddPatnFragment(0, "P1001", new ArrayList<String>()), "TaskAddPatnFragment");
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.expect(host.until(5000, () -> host.shows("Wang Tao")));
    }

    @Test
    public void filtersTheTasksOfAProjectByName() {
        TaskData search = task("0");
        search.setTaskName("Fit");
        host.open(new TaskSearchResultFragment(search), "TaskSearchResultFragment");
        host.expect(host.called("honorcircle/task/findTaskList"));
        host.expect(host.until(5000, () -> host.shows("Fit-out") && !host.shows("Sign the lease")));
    }

    @Test
    public void offersTheOtherTasksToLinkTo() {
        host.open(new TaskRelativeFragment(task("T3"), new ArrayList<TaskData>(), true), "TaskRelativeFragment");
        host.expect(host.called("honorcircle/task/findLinkedTask"));
        host.expect(host.until(5000, () -> host.shows("Sign the lease") && host.shows("Fit-out")));
    }

    @Test
    public void showsTheCommentsOfATask() {
        host.open(new TaskCriticismFragment(host.activity, "P1001", "T2"), "TaskCriticismFragment");
        host.expect(host.called("honorcircle/task/findForums"));
    }

    @Test
    public void showsTheExecutionResultOfATask() {
        host.open(new ResultRequestFragment("T2", "T2-2", true, true), "ResultRequestFragment");
        host.expect(host.called("honorcircle/task/executionResultsQuery"));
        host.expect(host.until(5000, () -> host.shows("CNY")));
    }
}
