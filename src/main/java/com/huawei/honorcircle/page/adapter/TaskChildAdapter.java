/*
 * Shows TaskData child tasks in a RecyclerView and keeps them in step with task-tree changes made
 * elsewhere. An inner TaskManagerTreeUpdateListener, handed out by
 * getTaskManagerTreeUpdateListener, removes a row, copies edited fields into matching rows, or
 * fetches fresh status from the server and then copies it in. Each bind sets the last-row and edit
 * flags on the data object and passes the object and the presenter to the binding. The holder then
 * colors the status views and shows the relation choose icon according to the edit and relation
 * flags. Removal reports the remaining count to a RemoveDataListener and tells the tree listener
 * when the list becomes empty.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.vpcontract.TaskChildContract;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseBindingHolder;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.NewtaskChildtaskItemLayoutBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskChildAdapter extends BaseAdapter<TaskData, TaskChildAdapter.ViewHolder> {
    private Context mContex;
    private TaskChildContract.Presenter itemClicklistener;
    /**
     * Copied into every row's edit status at bind time. setEdit changes it and redraws all rows.
     */
    private boolean isEdit = false;

    /**
     * When false, bind hides the choose area on every row, regardless of edit or relation state.
     */
    private boolean isNeedShowChoose = false;

    private UnitActionUtil unitActionUtil;

    /**
     * 删除Item后刷新结果
     */
    private RemoveDataListener removeDataListener;

    /**
     * This constructor sets neither removeDataListener nor treeUpdateListener. remove calls both,
     * so removal relies on the five-argument constructor.
     */
    public TaskChildAdapter(Context context, List<TaskData> datas, TaskChildContract.Presenter presenter) {
        super(context);
        mContex = context;
        dataList.addAll(datas);
        itemClicklistener = presenter;
        unitActionUtil = new UnitActionUtil(context);
    }

    /**
     * Keeps two listeners: removeDataListener hears the remaining row count after a removal, and
     * treeUpdateListener hears the max-level update when the list becomes empty.
     */
    public TaskChildAdapter(Context context, List<TaskData> datas, TaskChildContract.Presenter presenter, RemoveDataListener datalistener, TaskManagerTreeUpdateListener updateListener) {
        super(context);
        mContex = context;
        dataList.addAll(datas);
        itemClicklistener = presenter;
        unitActionUtil = new UnitActionUtil(context);
        removeDataListener = datalistener;
        treeUpdateListener = updateListener;
    }

    public void setNeedShowChoose(boolean isNeedShowChoose) {
        this.isNeedShowChoose = isNeedShowChoose;
    }

    /**
     * 任务树更新监听:
     * type = 2		删除taskData指定的子数据
     * type = 3		详情页面任务修改
     * type = 4		详情页面任务状态修改
     */
    public TaskManagerTreeUpdateListener getTaskManagerTreeUpdateListener(){

        return taskManagerTreeUpdateListener;
    }

    /**
     * Dispatches tree updates by type. Any other type value is ignored, and so is every max-level
     * update.
     */
    private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener = new TaskManagerTreeUpdateListener() {

        @Override
        public void updataTaskTree(int type, final TaskData taskData) {

            switch (type) {
                case TaskManagerTreeUpdateListener.DELETE_TASK:	//type = 2	删除taskData指定的子数据
                    //删除响应子数据
                    remove(taskData, getCurrentPosition(taskData.getTaskId()));
                    break;
                case TaskManagerTreeUpdateListener.UPDATE_TASK:	//type = 3	detail页面任务修改
                    taskDetailUpdateTask(taskData);
                    break;
                case TaskManagerTreeUpdateListener.UPDATE_TASK_STATUS: //type = 4 detail页面任务状态修改
                    taskDetailUpdateTaskStatus(taskData);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updataTaskMaxLevel(int type, TaskData taskData, int maxLevel) {
        }
    };
    private TaskManagerTreeUpdateListener treeUpdateListener;

    /**
     * The row is looked up again by task id and removed with an item-removed notice. The new size
     * is then reported, along with whether currentState equals 3. When the last row goes, the tree
     * listener gets a max-level update with level 0. The task must be present in the list.
     */
    public void remove(final TaskData taskData, int position) {
        int currentPosition = getCurrentPosition(taskData.getTaskId());
        Log.d("removeData currentPosition = " + currentPosition);
        dataList.remove(currentPosition);
        notifyItemRemoved(currentPosition);
        //删除操作结束,返回删除后的结果数
        final int size = dataList.size();
        removeDataListener.removeData(size, currentState == 3);
        if (size == 0) {
            treeUpdateListener.updataTaskMaxLevel(TaskManagerTreeUpdateListener.UPDATE_TASK_MAX_LEVEL_STATUS, taskData, 0);
        }
    }

    /**
     * Compares task ids case-insensitively and returns the first match. A blank id or no match
     * gives -1. For example, id "ab" matches a row whose id is "AB".
     */
    private int getCurrentPosition(String id) {
        if (!StringUtils.isBlank(id)) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (id.equalsIgnoreCase(dataList.get(i).getTaskId())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Matches ids case-sensitively, unlike getCurrentPosition, and updates and redraws every
     * matching row, not just the first one.
     */
    private void taskDetailUpdateTask(TaskData taskData) {
        String taskId = taskData.getTaskId();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            TaskData data = dataList.get(i);
            if (taskId.equals(data.getTaskId())) {
                data.updateTaskData(mContex, taskData);
                Log.d("detailUpdateTask =" + data.getTaskProgress() + taskData.getCurrentHandlerName() + "taskData =" +data.getCurrentHandlerName());
                notifyItemChanged(i);
            }
        }
    }

    private void taskDetailUpdateTaskStatus(final TaskData taskData) {
        // The request is built as a JSON string stored under a single map key. A JSONException is
        // only logged, so the request still goes out with whatever fields were put before the
        // failure.
        Map<String, String> map = new HashMap<>(15);
        JSONObject obj = new JSONObject();
        try {
            obj.put("projectId", taskData.getProjectId());
            obj.put("taskId", taskData.getTaskId());
            obj.put("loginUserId", PreferencesUtils.getString(mContex, "userId"));
            obj.put("language", SCTApplication.appLanguage + "");
        } catch (JSONException e) {
            Log.e(e.getMessage());
        }
        map.put("requestParamaters", obj.toString());
        // Posts a task-detail request. On a non-null result, the callback copies the status code,
        // handler name, progress and progress resource ids into the passed TaskData, then reuses
        // taskDetailUpdateTask to copy them into matching rows and redraw those rows. A null
        // result changes nothing.
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(mContex, map, TaskManagerTreeAction.POST_TASK_DETAIL, false);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int result, Object object) {
                if (object != null) {
                    TaskData remoteTaskData= (TaskData) object;
                    taskData.setStatuCode(remoteTaskData.getStatuCode());
                    taskData.setCurrentHandlerName(remoteTaskData.getCurrentHandlerName());
                    taskData.setTaskProgressId(remoteTaskData.getTaskProgressId());
                    taskData.setTaskProgressBgId(remoteTaskData.getTaskProgressBgId());
                    taskData.setTaskProgress(remoteTaskData.getTaskProgress());
                    taskDetailUpdateTask(taskData);
                }
            }
        }, new HashMap(15));
    }

    /**
     * Every row is redrawn because each bind copies this flag into its row's data.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * A null list clears the adapter, and any call redraws every row.
     */
    public void refreshDatas(List<TaskData> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        } else {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty lists are ignored; otherwise the rows are appended and every row is rebound.
     */
    public void refreshLoadMoreDatas(List<TaskData> list) {
        if (!ListUtils.isEmpty(list)) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one row as an insertion and rebinds the former last row, so it recomputes its
     * last-one flag. Example: adding to 2 rows gives size 3, position 2 is inserted and 1 rebinds.
     */
    public void refreshAddDatas(TaskData data) {
        if (data != null) {
            dataList.add(data);
            notifyItemInserted(dataList.size() - 1);
            if (dataList.size() >= 2) {
                notifyItemChanged(dataList.size() - 2);
            } else {
                // With only one row after the add, that row is refreshed as well.
                notifyItemRangeChanged(0, 1);
            }
        }
    }

    /**
     * Inserts at the top with a single insertion notice. The other rows keep their bound state
     * until they are rebound.
     */
    public void refreshAddHeadOneDatas(TaskData data) {
        if (data != null) {
            dataList.add(0, data);
            notifyItemInserted(0);
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by callers reach the
     * adapter without any change notice.
     */
    public List<TaskData> getDatas() {
        return dataList;
    }

    /**
     * 同步状态
     */
    public void refreshItemStatus(List<TaskData> list) {
        // For each given item, finds its equal in dataList with indexOf, so matching uses
        // TaskData.equals. Only the relation flag is copied, and that row is redrawn; items that
        // are not found are skipped.
        if (dataList != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                int index = dataList.indexOf(list.get(i));
                if (index != -1) {
                    dataList.get(index).setRelativeTask(list.get(i).isRelativeTask());
                    notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        NewtaskChildtaskItemLayoutBinding itemBinding= NewtaskChildtaskItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(itemBinding.getRoot());
        holder.setBinding(itemBinding);
        return holder;
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, int position) {
        // The last-row flag needs at least two rows. With 3 rows, position 2 is last; a single row
        // is never marked. The bound check guards the else branch.
        if (dataList.size() > 1 && position == dataList.size() - 1) {
            dataList.get(position).setLastOne(true);
        } else if (position < dataList.size()) {
            dataList.get(position).setLastOne(false);
        }
        //设置编辑状态
        dataList.get(position).setEditStatus(isEdit);
        // Hands the data and the presenter to the binding by numeric id and executes the pending
        // bindings. This makes any text the layout binds already present when onBindView reads the
        // handler name view.
        holder.getBinding().setVariable(13, dataList.get(position));
        holder.getBinding().setVariable(1, itemClicklistener);
        holder.getBinding().executePendingBindings();
        holder.onBindView(position);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public class ViewHolder  extends BaseBindingHolder {
        private ViewDataBinding binding;

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Caches the generated binding's views for onBindView. createCustomViewHolder calls this
         * method, not the empty setmBinding.
         */
        public void setBinding(NewtaskChildtaskItemLayoutBinding Binding) {
            this.binding = Binding;
            newtaskChildChooseRelativeParent = Binding.newtaskChildChooseRelativeParent;
            newtaskChildChooseRelative = Binding.newtaskChildChooseRelative;
            taskStatusTex = Binding.taskStatusText;
            taskHandlertv = Binding.newtaskChildtaskCurenthandlerTv;
            taskHandlerNametv = Binding.newtaskChildtaskCurenthandlerNametv;
            taskProgressTex = Binding.newtaskChildProgress;
        }

        @Override
        public void setmBinding(ViewDataBinding mBinding) {

        }

        private LinearLayout newtaskChildChooseRelativeParent;

        private IconTextView newtaskChildChooseRelative;

        private TextView taskStatusTex;
        private TextView taskHandlertv;
        private TextView taskHandlerNametv;
        private TextView taskProgressTex;

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onBindView() {

        }

        /**
         * Status colors are set through MainActivity, so the adapter's context must be a
         * MainActivity.
         */
        private void onBindView(int position) {

            int chooseRes = R.string.relative_choose_icon;
            int unChooseRes = R.string.relative_unchoose_icon;
            TaskData data = dataList.get(position);
            if (null != data) {
                ((MainActivity) mContex).setStatuColor(taskStatusTex, data);

                taskProgressTex.setBackgroundResource(data.getTaskProgressBgId());

                if (isShowTaskHandlerAndStatus(data)) {
                    taskHandlerNametv.setVisibility(View.VISIBLE);

                    ((MainActivity) mContex).setStatuColor(taskHandlertv, data);
                    ((MainActivity) mContex).setStatuColor(taskHandlerNametv, data);
                } else {
                    taskHandlerNametv.setVisibility(View.GONE);
                }

                // Outside choose mode, the choose area is hidden, its icon is cleared, and nothing
                // further is set for the row.
                if (!isNeedShowChoose) {
                    newtaskChildChooseRelativeParent.setVisibility(View.GONE);
                    newtaskChildChooseRelative.setText("");
                    return;
                }
                //编辑状态
                if (data.isEditStatus()) {
                    // In edit mode every row shows an icon: the chosen icon if the row is related,
                    // the unchosen icon otherwise.
                    int hasRES;
                    if (!data.isRelativeTask()) {//未选中
                        hasRES = unChooseRes;
                    } else {
                        hasRES = chooseRes;
                    }
                    newtaskChildChooseRelative.setText(mContex.getResources().getString(hasRES));
                    newtaskChildChooseRelativeParent.setVisibility(View.VISIBLE);
                    newtaskChildChooseRelative.setVisibility(View.VISIBLE);
                    newtaskChildChooseRelative.setTextColor(mContex.getResources().getColor(R.color.detailrejectbg));
                } else {//非编辑状态，只显示选中的
                    // Outside edit mode, only related rows show the chosen icon. Other rows keep
                    // their space through INVISIBLE instead of collapsing.
                    if (data.isRelativeTask()) {
                        newtaskChildChooseRelativeParent.setVisibility(View.VISIBLE);
                        newtaskChildChooseRelative.setVisibility(View.VISIBLE);
                        newtaskChildChooseRelative.setText(mContex.getResources().getString(chooseRes));
                        newtaskChildChooseRelative.setTextColor(mContex.getResources().getColor(R.color.detailrejectbg));
                    } else {
                        newtaskChildChooseRelative.setText("");
                        newtaskChildChooseRelativeParent.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        /**
         * 处理人不为空且任务状态不为5时，显示处理人及状态
         */
        private boolean isShowTaskHandlerAndStatus(TaskData data) {
            // Reads the text currently in the name view rather than the data, so it depends on
            // executePendingBindings having run first.
            return !StringUtils.isEmpty(taskHandlerNametv.getText().toString())
                    && data.getStatuCode() != 5;
        }
    }

    /**
     * 删除Item后返回剩余条目数及加载状态
     */
    public interface RemoveDataListener {
        /**
         * isLoadEnd is true when the adapter's currentState is 3 at the moment of removal.
         */
        void removeData(int currentSize, boolean isLoadEnd);
    }
}
