/*
 * Forwards taps on task material items to the view, which opens the tapped item; nothing is loaded
 * or changed here.
 */
package com.huawei.honorcircle.page.presenter;

import android.content.Context;

import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.page.vpcontract.TaskMaterialContract;

public class TaskMaterialPresenter implements TaskMaterialContract.Presenter {
	private Context mContext;
	private TaskMaterialContract.View view;

	public TaskMaterialPresenter(Context context, TaskMaterialContract.View view) {
		this.mContext = context;
		this.view = view;
	}

	@Override
	public void start() {

	}

	@Override
	public void onItemMaterialClick(TaskMaterialData data) {
		if (null != view) {
			view.openMaterial(data);
		}
	}

	/**
	 * An update tap is handled exactly like a plain tap: both open the material through the view.
	 */
	@Override
	public void onItemMaterialUpdateClick(TaskMaterialData data) {
		if (null != view) {
			view.openMaterial(data);
		}
	}
}
