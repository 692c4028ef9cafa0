/*
 * Lists the tasks the user follows in a data-binding RecyclerView built on the shared recycler
 * BaseAdapter. Row clicks and long clicks go to the presenter, and a click also passes
 * taskManagerTreeUpdateListener so the opened screen can report back add, delete, update and
 * status changes. The adapter applies these to dataList, matching entries by task id. A status
 * change re-fetches the task through a TaskManagerTreeAction request run by UnitActionUtil, copies
 * the returned fields onto the task, then refreshes the matching row. After list changes the
 * empty-state layout is updated, and an emptied list makes the fragment refresh; only the
 * five-argument constructor sets the collaborators these steps use.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.fragment.SettingMyFocusFragment;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.vpcontract.SettingMyFocusContact;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseBindingHolder;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.databinding.SettingMyfocusItemLayoutBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingMyFocusAdapter extends BaseAdapter<TaskData, SettingMyFocusAdapter.ViewHolder>{

	private Context mContex;

	private OnScrollToPositionListener onScrollToPositionListener;

	private ShowDefaultNoDataBg showDefaultNoDataBg;

	private SettingMyFocusContact.Presenter itemClicklistener;

	private UnitActionUtil unitActionUtil;

	private SettingMyFocusFragment settingMyFocusFragment;

	/**
	 * Returns the live backing list, so edits made by callers change what the adapter shows.
	 */
	public List<TaskData> getdataList(){
		return dataList;
	}

	/**
	 * Leaves the listeners, request helper, empty-state view and fragment unset; only the
	 * five-argument constructor fills them.
	 */
	public SettingMyFocusAdapter(Context context) {
		super(context);
	}

	public SettingMyFocusAdapter(Context context, SettingMyFocusContact.Presenter itemClickListener,
								 OnScrollToPositionListener onScrollToPositionListener, ShowDefaultNoDataBg showDefaultNoDataBgLayout
			, SettingMyFocusFragment settingMyFocusFragment) {
		super(context);
		this.mContex = context;
		this.itemClicklistener = itemClickListener;
		this.onScrollToPositionListener = onScrollToPositionListener;
		showDefaultNoDataBg = showDefaultNoDataBgLayout;
		// Request helper used only for the status re-fetch in taskDetailUpdateTaskStatus.
		unitActionUtil = new UnitActionUtil(context);
		this.settingMyFocusFragment = settingMyFocusFragment;
	}

	@Override
	public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		 // The binding is inflated against the parent without attaching; the RecyclerView attaches
		 // the root view later.
		 SettingMyfocusItemLayoutBinding binding = SettingMyfocusItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		ViewHolder holder = new ViewHolder(binding.getRoot());
		holder.setmBinding(binding);
		return holder;
	}

	@Override
	public void bindCustomViewHolder(ViewHolder holder, int position) {
		 // Passes the item's TaskData and the presenter into the binding; executePendingBindings
		 // applies them at once, so the view is current before onBindView sets the background and
		 // listeners.
		 holder.getBinding().setVariable(13, dataList.get(position));
		 holder.getBinding().setVariable(1, itemClicklistener);
		 holder.getBinding().executePendingBindings();
		 holder.onBindView(holder.getLayoutPosition());
	}

	@Override
	public int getCustomViewType(int position) {
		return 0;
	}

	/**
	 * 删除我关注的任务
	 * @param data 删除的TaskData
	 */
	public void remove(TaskData data, int position) {

	    // The row is found by task id, not by the position argument, because earlier removals
	    // shift positions; the task must be in the list, since a miss returns -1 and List.remove
	    // rejects that index.
	    int currentPosition = getCurrentPosition(data.getTaskId());
	    Log.d(" currentPosition = " + currentPosition);
		dataList.remove(currentPosition);
		notifyItemRemoved(currentPosition);

	    int currentSize = dataList.size();
	    // When the last task is removed the fragment reloads; otherwise the empty-state view gets
	    // the new count.
	    if(currentSize == 0){
	        settingMyFocusFragment.onRefresh(null);
        }else {
            showDefaultNoDataBg.showDefaultNodataLayout(currentSize);
        }
	}

	// 添加关注任务
	public void addTask(TaskData data) {
		// 关注任务列表中, 没有当前任务数据的情况下, 才添加
		if(data != null && getCurrentPosition(data.getTaskId()) == -1) {
			// New tasks go to the top; an id already present (compared ignoring case) is not added
			// again.
			dataList.add(0,data);
			notifyItemInserted(0);

		}

		// Runs even when nothing was inserted, then scrolls to position 0 so the top entry is
		// visible.
		showDefaultNoDataBg.showDefaultNodataLayout(dataList.size());
        if (onScrollToPositionListener != null) {
            onScrollToPositionListener.onScrollToPosition(0);
        }

	}

	/**
	 * Returns the position of the task with the given id, or -1 if it is blank or not found.
	 * @param taskId String
	 * @return int
	 */
	private int getCurrentPosition(String taskId){
		// A blank id returns -1; ids are compared ignoring case, so "AB12" matches "ab12".
		if(!StringUtils.isBlank(taskId)){
			int listSize = dataList.size();
			for (int i = 0 ;i<listSize ;i++){
				TaskData data = dataList.get(i);
				if(taskId.equalsIgnoreCase(data.getTaskId())){
					return i ;
				}
			}
		}
		return -1 ;
	}


	// 更新显示的任务数据
	private void taskDetailUpdateTask(TaskData updateTask) {
		// Unlike getCurrentPosition, the id match here is exact and case-sensitive, and the loop
		// goes on after a hit, so every entry with that id is merged and redrawn.
		String taskId = updateTask.getTaskId();
		int count = dataList.size();
		for(int i = 0; i < count; i ++) {
			TaskData taskData = dataList.get(i);
			if (taskId.equals(taskData.getTaskId())) {
				taskData.updateTaskData(mContex, updateTask);
				Log.d("updateTask =" + taskData.getTaskProgress() + updateTask.getCurrentHandlerName() + "taskData ="
						+ taskData.getCurrentHandlerName());
				notifyItemChanged(i);
			}
		}
	}

    /**
     * 更新任务列表中的对应的TaskData数据
     * @param updateTask TaskData
     */
    private void taskDetailUpdateTaskStatus(final TaskData updateTask) {

		// The request body is one JSON string under "requestParamaters"; a JSONException is only
		// logged, so a partly filled object may be sent.
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("projectId", updateTask.getProjectId());
			jsonObject.put("taskId", updateTask.getTaskId());
			jsonObject.put("loginUserId", PreferencesUtils.getString(mContex, "userId"));
			jsonObject.put("language" ,""+ String.valueOf(SCTApplication.appLanguage));
		}catch (JSONException e){
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());
		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(mContex, map, TaskManagerTreeAction.POST_TASK_DETAIL, false);
		unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
			@Override
			public void doAfter(int result, Object object) {
				// A null result leaves the task untouched; otherwise five status fields are copied
				// onto updateTask and merged into the list entry with the same id.
				if(object != null){
					TaskData data = (TaskData)object;
					updateTask.setStatuCode(data.getStatuCode());
					updateTask.setCurrentHandlerName(data.getCurrentHandlerName());
					updateTask.setTaskProgressId(data.getTaskProgressId());
					updateTask.setTaskProgressBgId(data.getTaskProgressBgId());
					updateTask.setTaskProgress(data.getTaskProgress());
					taskDetailUpdateTask(updateTask);
				}
			}
		}, new HashMap<String, String>(15));

    }

	// 任务树列表状态更新接口
	private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener = new TaskManagerTreeUpdateListener() {
		@Override
		public void updataTaskTree(int type, TaskData taskData) {
			// Maps each tree event to a list change: add inserts, delete removes, update merges
			// fields, and status re-fetches from the server.
			switch (type) {
                case TaskManagerTreeUpdateListener.ADD_CHILD_TASK: {
                    addTask(taskData);
                }
                break;

				case TaskManagerTreeUpdateListener.DELETE_TASK: {
                    Log.d("DELETE_TASK taskData.name = " + taskData.getTaskName());
					// The position is recomputed from the task id before remove is called.
					remove(taskData, getCurrentPosition(taskData.getTaskId()));
				}
				break;

                case TaskManagerTreeUpdateListener.UPDATE_TASK: {
                    taskDetailUpdateTask(taskData);
                }
				break;

                case TaskManagerTreeUpdateListener.UPDATE_TASK_STATUS: {
					taskDetailUpdateTaskStatus(taskData);
				}
                break;

                default:
					break;
			}
		}

		// Level changes do not affect this list, so they are ignored.
		@Override
		public void updataTaskMaxLevel(int type, TaskData taskData, int newLevel) {

        }
	};

	/**
	 * Lets the host scroll the list; addTask calls it with 0.
	 */
	public interface OnScrollToPositionListener {
		void onScrollToPosition(int position);
	}

	/**
	 * Holds the generated binding plus its progress label and row container, which get the
	 * background and listeners.
	 */
	class ViewHolder extends BaseBindingHolder{

    	private SettingMyfocusItemLayoutBinding binding;
    	private TextView taskProgressTex;
    	private LinearLayout setting_myfocus_item_lin;
		ViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void setmBinding(ViewDataBinding mBinding) {
			this.binding = (SettingMyfocusItemLayoutBinding) mBinding;
			taskProgressTex = this.binding.settingMyfocusProgress;
			setting_myfocus_item_lin = binding.settingMyfocusItemLin;
		}

		@Override
		public void onBindView() {

		}
		public ViewDataBinding getBinding(){
        	return binding;
		}

		/**
		 * The task and position are captured at bind time and passed to the presenter on long
		 * click.
		 */
		private void onBindView(final int position){
			final TaskData taskData = dataList.get(position);
			taskProgressTex.setBackgroundResource(taskData.getTaskProgressBgId());
			setting_myfocus_item_lin.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					itemClicklistener.onItemLongClick(taskData,position);
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			setting_myfocus_item_lin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClicklistener.onItemTaskClick(taskData,taskManagerTreeUpdateListener);
				}
			});
		}
	}
}
