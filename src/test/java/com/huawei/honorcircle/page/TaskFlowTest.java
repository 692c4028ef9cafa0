package com.huawei.honorcircle.page;

import android.widget.EditText;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    @Test
    public void showsNoStatusButtonsToAUserWhoMayNotAct() {
        openTask("T2", "Fit-out");
        host.expect(!host.view(R.id.taskdetail_btm_finishlayout).isShown()
                && !host.view(R.id.taskdetail_btm_arstatuslayout).isShown()
                && !host.view(R.id.btn_pic_camera).isShown());
    }
}
