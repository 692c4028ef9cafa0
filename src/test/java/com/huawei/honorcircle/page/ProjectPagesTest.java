/*
 * Tests the project tab against the backend held in host.backend: listing, pinning and unpinning,
 * search, creating, opening, renaming and deleting projects. Each test acts through the host,
 * checks that the expected backend path was called, and then reads the backend's store to see the
 * change. Some tests add records to host.backend.store before acting, so the first list load
 * already includes them.
 */
package com.huawei.honorcircle.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.honorcircle.page.fragment.TaskBuildFragment;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.immc.honor.R;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The project jobs of the project tab, against the backend stand-in, as user 10001 (Li Na). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProjectPagesTest extends PageTestBase {
    @Test
    public void listsMyPinnedAndOtherProjects() {
        // The last of these three lines is the section heading that the pinned and other projects
        // are listed under.
        host.expect(host.shows("Store opening, Shenzhen"));
        host.expect(host.shows("Retail training, Q1"));
        host.expect(host.shows("My projects"));
    }

    @Test
    public void theOwnerPinsAProjectFromItsLongPress() {
        // P1003 is the project named "Partner onboarding"; confirming the long-press dialog with
        // "Yes" pins it, which adds the signed-in user to its topUsers.
        host.longPress(host.row(R.id.project_list_item, "Partner onboarding"));
        host.tap("Yes");
        host.expect(host.called("honorcircle/project/updateProjectInfo"));
        host.expect(host.project("P1003").optJSONArray("topUsers").toString().contains(PageHost.USER_ID));
    }

    @Test
    public void unpinningAfterASecondPageShowsTheProjectOnce() throws Exception {
        // Adds ten projects owned by the signed-in user, P191 to P1910, named "Pilot 1" to "Pilot
        // 10", so the list needs more than one page.
        for (int i = 1; i <= 10; i++) {
            host.backend.store.projects.add(new JSONObject().put("projectId", "P19" + i).put("projectName", "Pilot " + i)
                    .put("projectOwner", PageHost.USER_ID).put("lastUpdateDate", "2026-01-" + (10 + i)));
        }
        host.longPress(host.row(R.id.project_list_item, "Partner onboarding"));
        host.tap("Yes");
        // Pinning reloads the list, and "Pilot 2" is expected on that first page while "Pilot 1"
        // is not yet loaded.
        host.expect(host.called("honorcircle/project/updateProjectInfo") && host.until(5000, () -> host.shows("Pilot 2")));
        // The recorded calls are cleared so that the next check only counts the load caused by the
        // drag.
        host.backend.calls.clear();
        // Dragging the pull-to-refresh view up loads the second page, which brings in "Pilot 1".
        host.dragUp(host.first(PullFreshLoadView.class));
        host.expect(host.called("honorcircle/project/findProjectList") && host.until(5000, () -> host.shows("Pilot 1")));
        host.backend.calls.clear();
        // The pin image in the pinned row unpins it, which makes the list reload; two
        // findProjectList calls are expected before the rows are counted.
        host.tap(host.row(R.id.top_image, "Partner onboarding"));
        host.expect(host.until(10000, () -> Collections.frequency(host.backend.calls, "honorcircle/project/findProjectList") == 2));
        // The extra pause lets a late reload land, so that a project shown twice would be counted.
        host.pass(1000);
        // After the unpin the project must appear exactly once, not both as pinned and in the
        // other projects.
        assertEquals(1, Collections.frequency(host.texts(), "Partner onboarding"));
    }

    @Test
    public void searchesProjectsByName() {
        host.tap(R.id.project_topbar_search_layout);
        host.type(R.id.edit_search_record, "Retail");
        host.tap(R.id.tex_search_confirm);
        host.expect(host.until(10000, () -> host.shows("Retail training, Q1")));
        host.expect(!host.shows("Partner onboarding"));
    }

    @Test
    public void createsAProjectThatTheListThenShows() throws Exception {
        host.tap(R.id.project_topbar_add_layout);
        host.expect(host.page() instanceof TaskBuildFragment);
        host.type(R.id.newtask_name_edit, "Warehouse move");
        // The page is kept so that, after the dimension list, the test can check that it returned
        // to this same instance and not to a new one.
        TaskBuildFragment page = (TaskBuildFragment) host.page();
        host.tap(R.id.task_end_time);
        host.pickDate(2027, 0, 31);
        host.tap(R.id.project_data_dimension);
        host.expect(host.until(10000, () -> host.shows("Retail")));
        host.tapRow(R.id.data_dimension_use, "Retail");
        // The chosen dimension must show on the original build page once the picker closes.
        host.expect(host.until(5000, () -> host.page() == page && host.shows("Retail")));
        host.tap(host.first(CommonTopBar.class).getRightLayout());
        host.expect(host.called("honorcircle/project/addProject"));
        // Scans the stored projects and keeps the last one named "Warehouse move"; the created
        // project must belong to the signed-in user.
        JSONObject created = null;
        for (JSONObject project : host.backend.store.projects) {
            if (project.optString("projectName").equals("Warehouse move")) {
                created = project;
            }
        }
        assertEquals(PageHost.USER_ID, created.optString("projectOwner"));
    }

    @Test
    public void opensAProjectWithItsOwnerAndMembers() {
        host.openProject("Partner onboarding");
        host.expect(host.page() instanceof TaskBuildFragment);
        host.expect(host.until(5000, () -> host.shows("Li Na")));
    }

    @Test
    public void listsTheProjectDocumentsWhenOneCameWithoutASize() throws Exception {
        // This file record has no fileSize, unlike the one in TaskFilesTest; the documents list
        // must still show it under its name and suffix, "plan.pdf".
        host.backend.store.files.put(new JSONObject().put("fileId", "F1").put("projectId", "P1001").put("taskId", "T4")
                .put("fileName", "plan").put("fileSuffix", "pdf").put("edmFileId", "D1").put("approveStatus", "2"));
        host.openProject("Store opening, Shenzhen");
        host.tap(R.id.project_document);
        host.expect(host.called("honorcircle/project/findProjectDocs"));
        host.expect(host.until(5000, () -> host.shows("plan.pdf")));
    }

    @Test
    public void theOwnerRenamesAProject() {
        host.openProject("Partner onboarding");
        host.type(R.id.newtask_name_edit, "Dealer onboarding");
        host.tap(host.first(CommonTopBar.class).getRightLayout());
        host.expect(host.called("honorcircle/project/updateProjectInfo"));
        // Typing over the name field of the open project and saving it sends updateProjectInfo,
        // which renames P1003 in the store.
        assertEquals("Dealer onboarding", host.project("P1003").optString("projectName"));
    }

    @Test
    public void theOwnerDeletesAProject() {
        host.openProject("Partner onboarding");
        host.tap(R.id.project_operation_delete);
        host.tap(host.activity.getString(R.string.dialog_base_confirm));
        host.expect(host.called("honorcircle/project/deactiveProject"));
        // After deactiveProject the store no longer returns P1003, so host.project gives null.
        assertNull(host.project("P1003"));
    }
}
