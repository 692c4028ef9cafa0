/*
 * Shows projects and their tasks as one flat RecyclerView list: a header row per project followed
 * by that project's task rows. updateList rebuilds the flat list from ProjectObject entries,
 * adding a synthetic TaskData with isTask false as each header. getItemViewType reads isTask to
 * choose the row kind, and onCreateViewHolder and onBindViewHolder switch on that same type, so
 * casts between holder classes always match. Tapping a task row opens a TaskDetailFragment through
 * MainActivity, so the context must be that activity.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.base.BaseRecyclerViewHolder;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class SettingMainPorjectLlistAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder>{

    private Context context;
    /**
     * Flat list in display order: a project header entry, then that project's tasks, then the next
     * header.
     */
    private List<TaskData> settingTaskList;
    //项目列表 标题View
    private final int ITEM_PROJECT = 1;
    //主任务列表
    private final int ITEM_TASK = 2;


    /**
     * The list starts empty, so nothing shows until updateList is called.
     */
    public SettingMainPorjectLlistAdapter(Context context) {
        this.context = context;
        settingTaskList = new ArrayList<>(15);
    }

    // 根据项目列表 刷新数据
    public void updateList(List<ProjectObject> list) {
        // Rebuilds from scratch on each call; the list argument must not be null because its size
        // is read directly.
        settingTaskList.clear();
        int projectCount = list.size();
        for(int i = 0; i < projectCount; i ++) {
            ProjectObject projectObject = list.get(i);

            // Example: project A with tasks t1 and t2 and project B with no tasks give [A, t1, t2,
            // B], four rows with headers at positions 0 and 3.
            TaskData projectTaskData = new TaskData();
            projectTaskData.setTask(false);
            projectTaskData.setTaskName(projectObject.getProjectTitle());
            settingTaskList.add(projectTaskData);
            // Task entries are added as they are; any entry whose isTask is false would be drawn
            // as a header row.
            settingTaskList.addAll(projectObject.getTaskDataList());
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        BaseRecyclerViewHolder viewHolder;
        // Only ITEM_PROJECT and ITEM_TASK come from getItemViewType; the default case falls back
        // to a task row.
        switch (viewType) {
            case ITEM_PROJECT:
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.seting_main_project_item, parent, false);
                viewHolder = new ProjectTitleHolder(itemView);
                break;

            case ITEM_TASK:
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.seting_main_task_item, parent, false);
                viewHolder = new TaskListHolder(itemView);
                break;

            default:
                itemView = LayoutInflater.from(context)
                        .inflate(R.layout.seting_main_task_item, parent, false);
                viewHolder = new TaskListHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        final TaskData taskData = settingTaskList.get(position);
        // Uses the same type lookup that chose the holder in onCreateViewHolder, so each cast
        // below matches the holder actually created.
        switch (getItemViewType(position)) {
            case ITEM_PROJECT: {
                final ProjectTitleHolder projectTitleHolder = (ProjectTitleHolder)holder;
                projectTitleHolder.bindView(taskData);
            }
            break;

            case ITEM_TASK: {
                final TaskListHolder taskListHolder = (TaskListHolder)holder;
                taskListHolder.bindView(taskData);
            }
            break;

            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row kind depends only on the entry's isTask flag.
        return settingTaskList.get(position).isTask() ? ITEM_TASK : ITEM_PROJECT;
    }

    @Override
    public int getItemCount() {
        return settingTaskList.size();
    }

    /** 进入任务详情界面
     * @param taskData 当前任务数据 */
    private void replaceToTaskDetail(TaskData taskData) {
        // Throws at the cast below if the context given to the constructor is not MainActivity.
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment(taskData);
        ((MainActivity) context).replaceFragment(taskDetailFragment, "TaskDetailFragment");
    }

    /**
     * Header row showing only the project title stored in the synthetic entry's task name.
     */
    private final class ProjectTitleHolder extends BaseRecyclerViewHolder{
        private TextView projectListTypeTitle;// 项目名称


        private ProjectTitleHolder(View itemView) {
            super(itemView);
            projectListTypeTitle = (TextView)itemView.findViewById(R.id.setting_main_project_name);

        }

        private void bindView(TaskData taskData) {
            projectListTypeTitle.setText(taskData.getTaskName());

        }
    }

    /**
     * Task row showing name, current handler, status and a progress label with its own background.
     */
    private final class TaskListHolder extends BaseRecyclerViewHolder{
        private View topItemView;
        private TextView taskName;//任务名称
        private TextView taskStatu;//状态
        private TextView taskProgress;//进度
        private TextView taskPersonName;//人员姓名


        private TaskListHolder(View itemView) {
            super(itemView);
            this.topItemView = itemView;
            taskName = (TextView)itemView.findViewById(R.id.setting_main_task_name);
            taskStatu = (TextView)itemView.findViewById(R.id.setting_main_task_status);
            taskProgress = (TextView)itemView.findViewById(R.id.setting_main_task_progress);
            taskPersonName = (TextView)itemView.findViewById(R.id.setting_main_task_person_name);
        }

        private void bindView(final TaskData taskData) {
            taskName.setText(taskData.getTaskName());
            String name = taskData.getCurrentHandlerName();
            taskPersonName.setText(name);
            taskStatu.setText(taskData.getStatus());
            taskProgress.setText(taskData.getTaskProgress());
            // The progress background is a resource id from the task data, applied on every bind
            // so recycled rows do not keep an old color.
            taskProgress.setBackgroundResource(taskData.getTaskProgressBgId());
            setStatuColor(taskData);
            // 任务项点击事件
            topItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replaceToTaskDetail(taskData);
                }
            });
        }

        // 任务状态颜色, 目前只记录日志
        private void setStatuColor(TaskData taskData) {
            // Only logs; the status text keeps its layout color.
            Log.i("设置状态颜色");
        }
    }
}
