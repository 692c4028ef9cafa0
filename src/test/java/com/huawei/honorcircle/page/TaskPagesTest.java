package com.huawei.honorcircle.page;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeFragment;
import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.honorcircle.page.fragment.SettingMyFocusFragment;
import com.huawei.honorcircle.page.fragment.TaskChildFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The task, member, settings and voice jobs, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TaskPagesTest extends PageTestBase {
    private static TaskData task(String projectId, String taskId) {
        TaskData task = new TaskData(projectId);
        task.setTaskId(taskId);
        return task;
    }

    @Test
    public void browsesTheTaskTreeOfAProject() {
        ProjectObject project = new ProjectObject();
        project.setProjectId("P1001");
        project.setProjectTitle("Store opening, Shenzhen");
        project.setProjectOwnerId(PageHost.USER_ID);
        host.open(new TaskManagerTreeFragment(project), "TaskManagerTreeFragment");
        host.expect(host.called("honorcircle/task/findTaskList"));
        host.expect(host.until(5000, () -> host.shows("Sign the lease") && host.shows("Fit-out")));
        host.expect(host.called("honorcircle/task/findAllTaskStatus"));
    }

    @Test
    public void opensATaskWithItsDescription() {
        host.open(new TaskDetailFragment(task("P1001", "T2")), "TaskDetailFragment");
        host.expect(host.called("honorcircle/task/findTaskInfo"));
        host.expect(host.until(5000, () -> host.shows("Fit-out") && host.shows("Shop fit-out")));
    }

    @Test
    public void listsTheChildTasksOfATask() {
        host.open(new TaskChildFragment(task("P1001", "T2"), 1), "TaskChildFragment");
        host.expect(host.called("honorcircle/task/findTaskList"));
        host.expect(host.until(5000, () -> host.shows("Order the furniture")));
    }

    @Test
    public void listsTheMembersOfAProject() {
        host.open(new ProjectMemberFragment("P1001", "Store opening, Shenzhen", "Members", 2, true), "ProjectMemberFragment");
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.expect(host.until(5000, () -> host.shows("Li") && host.shows("wangtao")));
    }

    @Test
    public void listsTheTasksThatIFollow() {
        host.open(new SettingMyFocusFragment(), "SettingMyFocusFragment");
        host.expect(host.called("honorcircle/task/findCollectedTaskList"));
        host.expect(host.until(5000, () -> host.shows("Fit-out")));
    }

    @Test
    public void voiceInputTellsThatTheRecognizerIsOutOfReach() {
        host.open(new XFSpeechFragment(), "XFSpeechFragment");
        host.tap(R.id.xfspeech_normal_iv);
        host.expect(host.until(5000, () -> host.shows(host.activity.getString(R.string.setting_network_bad))));
    }
}
