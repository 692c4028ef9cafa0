/*
 * Supplies a fixed list of task templates and hands a chosen template back to the view, which
 * returns with it to the new-task build screen.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.model.taskmodel.TaskModelData;
import com.huawei.honorcircle.page.vpcontract.TaskModelContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskModelPresenter implements TaskModelContract.Presenter {

	private Context mContext;
	private TaskModelContract.View view;

	public TaskModelPresenter(Context context, TaskModelContract.View view) {
		this.mContext = context;
		this.view = view;
	}

	@Override
	public void start() {

	}

	/**
	 * The kv map is ignored; each call builds a new list of the same three templates in fixed
	 * order, with only their names set.
	 */
	@Override
	public Object getActionDatas(HashMap<String, String> kv) {
		List<TaskModelData> list = new ArrayList<TaskModelData>(15);
		TaskModelData taskModelData = new TaskModelData();
		taskModelData.setModelName("协同办公模板");
		TaskModelData taskModelData1 = new TaskModelData();
		taskModelData1.setModelName("数字营销模板");
		TaskModelData taskModelData2 = new TaskModelData();
		taskModelData2.setModelName("活动地推模板");
		list.add(taskModelData);
		list.add(taskModelData1);
		list.add(taskModelData2);
		return list;
	}

	/**
	 * Null-guarded forward to the view; nothing is stored here.
	 */
	@Override
	public void addTaskModel(TaskModelData data) {
		if (null != view) {
			view.backToNewTaskBuildFragment(data);
		}
	}
}
