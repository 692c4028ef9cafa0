/*
 * Tests that the owner of the first project can remove a member from its members page. openMembers
 * goes from the project list through the project's info to the member list and checks each backend
 * call on the way. The test then checks the stored project after the change is saved.
 */
package com.huawei.honorcircle.page;

import static org.junit.Assert.assertFalse;

import com.huawei.honorcircle.page.fragment.ProjectMemberFragment;
import com.huawei.immc.honor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A project's members page, reached from the project list, as its owner 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProjectMembersTest extends PageTestBase {
    /**
     * Each step depends on the one before: the members button is only tapped after the project
     * info has been requested, and the row for wangtao must be shown before a test can long-press
     * it.
     */
    private void openMembers() {
        host.tapRow(R.id.project_list_item, "Store opening, Shenzhen");
        host.expect(host.called("honorcircle/project/findProjectInfo"));
        host.tap(R.id.project_member);
        host.expect(host.page() instanceof ProjectMemberFragment);
        host.expect(host.called("honorcircle/contacts/findProjectMemberList"));
        host.expect(host.until(5000, () -> host.shows("wangtao")));
    }

    @Test
    public void theOwnerRemovesAMember() {
        openMembers();
        // Long-pressing the member row opens a confirmation, and the removal is only sent once the
        // finish control is tapped, as updateProjectUser.
        host.longPressRow(R.id.layout_project_member_item, "wangtao");
        host.tap(host.activity.getString(R.string.dialog_base_confirm));
        host.tap(R.id.task_member_finish_tvoutlayout);
        host.expect(host.called("honorcircle/project/updateProjectUser"));
        // Member 10002 is the one shown as wangtao, so the stored member list must no longer
        // contain that id.
        assertFalse(host.project("P1001").optJSONArray("members").toString().contains("10002"));
    }
}
