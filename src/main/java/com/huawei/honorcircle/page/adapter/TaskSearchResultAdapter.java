/*
 * Shows task search results in a recycler view, one row per task with a 1-based number, name,
 * status, progress badge and current handler. Status colouring and navigation go through the
 * hosting MainActivity. Tapping a row opens a TaskDetailFragment for that task, given the tree
 * update listener held by this adapter. updateList replaces the results and loadMoreList appends a
 * page; both ignore null.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.immc.honor.R;

import java.util.List;

public class TaskSearchResultAdapter extends BaseAdapter<TaskData, TaskSearchResultAdapter.ItemHolder> {

    /**
     * Read when a row is clicked, not when it is bound, so a listener set after binding still
     * reaches the detail fragment.
     */
    private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;
    private Context context;

    public void setTaskManagerTreeUpdateListener(TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
    }

    /**
     * The context must be a MainActivity, since rows cast it to call setStatuColor and
     * replaceFragment.
     */
    public TaskSearchResultAdapter(Context context, List<TaskData> list) {
        super(context);
        this.context = context;
        dataList.addAll(list);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    @Override
    public ItemHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_manager_result_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void bindCustomViewHolder(ItemHolder holder, int position) {
        ItemHolder itemHolder = holder;
        itemHolder.bindView(position);
    }

    public class ItemHolder extends BaseHolder {

        private View itemResultView;
        private TextView numText;
        private TextView titleText;
        private TextView stateText;
        private TextView taskProgress;
        private TextView taskPersonName;


        ItemHolder(View itemView) {
            super(itemView);
            itemResultView = itemView;
            titleText = (TextView) itemResultView.findViewById(R.id.task_title);
            numText = (TextView) itemResultView.findViewById(R.id.task_num);
            stateText = (TextView) itemResultView.findViewById(R.id.task_status);
            taskProgress = (TextView) itemResultView.findViewById(R.id.task_result_progress);
            taskPersonName = (TextView) itemResultView.findViewById(R.id.task_currenthandler_name);
        }

        public void bindView(int position) {
            final TaskData taskData = dataList.get(position);
            // Numbering is 1-based from the position, e.g. position 0 shows "1".
            numText.setText((position + 1) + "");
            titleText.setText(taskData.getTaskName());
            stateText.setText(taskData.getStatus());
            taskProgress.setText(taskData.getTaskProgress());
            // The badge background comes from a drawable resource id supplied by the task item.
            taskProgress.setBackgroundResource(taskData.getTaskProgressBgId());
            String name = taskData.getCurrentHandlerName();
            taskPersonName.setText(name);
            ((MainActivity) context).setStatuColor(stateText, taskData);

            itemResultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment tag appends the task id, e.g. id 42 gives
                    // "TaskDetailFragment42", so each task's detail page gets its own tag.
                    TaskDetailFragment taskDetailFragment = new TaskDetailFragment(taskData);
                    taskDetailFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
                    ((MainActivity) context).replaceFragment(taskDetailFragment, "TaskDetailFragment" + taskData.getTaskId());
                }
            });
        }
    }

    /**
     * Null leaves the current results in place rather than clearing them.
     */
    public void updateList(List<TaskData> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void loadMoreList(List<TaskData> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
