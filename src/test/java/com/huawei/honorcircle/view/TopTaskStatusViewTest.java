/*
 * Builds the status view in code, with no attribute set, and hooks a listener that records every
 * status code it reports, in order. The test fills the view from an AllTaskStatuObject whose
 * counts are strings, reads two of the count labels back, then taps the four state areas and
 * compares the recorded codes. The listener has to be set before the taps, because the codes are
 * collected only through it.
 */
package com.huawei.honorcircle.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The status bar above a task tree: four counts from findAllTaskStatus, and a tap on a state
 * reports its status code (2 in progress, 3 pending approval, 4 pending review, 5 completed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopTaskStatusViewTest {

    @Test
    public void showsTheCountsAndReportsTheTappedState() {
        TopTaskStatusView view = new TopTaskStatusView(RuntimeEnvironment.getApplication(), null);
        // This is final so that the anonymous listener can append to it; it keeps the codes in the
        // order the taps happened.
        final List<Integer> codes = new ArrayList<Integer>();
        view.setTopStatusItemClickListener(new TopTaskStatusView.TopStatusItemClickListener() {
            @Override
            public void topStatusItemClick(int statuCode) {
                codes.add(statuCode);
            }
        });
        // The four counts are distinct values (7, 2, 1, 12), so a label showing the wrong field
        // would fail rather than match by chance.
        AllTaskStatuObject counts = new AllTaskStatuObject();
        counts.setProcessing("7");
        counts.setWaitAcceptance("2");
        counts.setWaitRecheck("1");
        counts.setCompleted("12");
        view.setTopTaskStatusView(counts);

        // Only the in-progress and completed labels are checked here; the pending counts 2 and 1
        // are set but never asserted.
        assertEquals("7", ((TextView) view.findViewById(R.id.task_tree_state_doing_num)).getText().toString());
        assertEquals("12", ((TextView) view.findViewById(R.id.task_tree_state_complete_num)).getText().toString());
        // performClick calls the click listener synchronously, so codes is complete by the time
        // the final assertion runs.
        view.findViewById(R.id.task_tree_state_doing).performClick();
        view.findViewById(R.id.task_tree_state_pendingaudit).performClick();
        view.findViewById(R.id.task_tree_state_pendingreview).performClick();
        view.findViewById(R.id.task_tree_state_complete).performClick();
        // List equality checks both the values and their order: tapping doing, audit, review and
        // complete must give exactly 2, 3, 4, 5.
        assertEquals(Arrays.asList(2, 3, 4, 5), codes);
    }
}
