/*
 * Shows one task node from the task tree and lets the user edit, save, delete, follow, reassign
 * and change the status of that task. It is the view half of TaskDetailPresenter:
 * initTaskDetailData asks the presenter for the task, and refreshTaskDetailData swaps the loaded
 * TaskData into currentTaskData and fills the screen. Typing in the name, description and KPI
 * fields goes through doTextChangeEvent into changMap, which decides whether the save or the
 * delete button shows in the top bar. Saves, handovers, status changes and deletions are posted
 * through unitActionUtil. On success they notify the two TaskManagerTreeUpdateListener fields and
 * usually navigate back. Status changes pass through the email dialog, then submitUpdateStatus,
 * then doAfterTaskStatus, which can ask the user to confirm and resubmit.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.model.main.BDLocationUtils;
import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.honorcircle.page.model.taskdetail.TaskAddRemarkAction;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.model.taskdetail.TaskStatusData;
import com.huawei.honorcircle.page.presenter.TaskDetailPresenter;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.honorcircle.page.xfyuyin.XFSpeechFragment;
import com.huawei.honorcircle.util.DialogUtils;
import com.huawei.honorcircle.view.DateSelectDialog;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.SoftKeyboardUtil;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.ClearEditText;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TaskDetailFragment
 * 点击任务树子节点详情Fragment
 **/

public class TaskDetailFragment extends BaseDetailFragment
		implements TaskDetailContract.View, TaskAddPatnFragment.OnAddPartnerClick, TaskRemarkFragment.OnAddRemarkSuccess,
		MainActivity.OnFragmentBakeKeyLinersener, ProjectMemberFragment.TitleDataCallback, ClearEditText.OnTextChangeListener, TaskCriticismFragment.UpdataCriticismNumber, SoftKeyboardUtil.OnSoftKeyboardChangeListener, FileCountCallback {

	/**
	 * When fromtag equals this value, a successful delete puts it in the back bundle and back
	 * code; onBackResume also treats it as a request for a full reload with a progress dialog.
	 */
	public static final int TASK_DETAIL_CHILD_BACKCODE = 10;
	/**
	 * Back code from the materials page; onBackResume parses its "taskSize" into materialcount and
	 * the linked-file count.
	 */
	public static final int TASK_DETAIL_MATERIAL_BACKCODE = 12;
	/**
	 * Back code from the relative-task page; onBackResume keeps the returned task id and stores
	 * "taskSize" as the linked-task count.
	 */
	public static final int TASK_DETAIL_RELATIVE_BACKCODE = 11;
	/**
	 * When fromtag equals this value, refreshFocusStateChange also notifies the tree listener
	 * after a follow or unfollow succeeds.
	 */
	public static final int TASK_PAGEFROM_MYFOCUSFRAGMENT = 14;
	/**
	 * Recomputed from the small text-size dimension each time a dialog is built, then shared by
	 * that dialog's content and buttons.
	 */
	private int dialogTextSize;
	/**
	 * Built anew on every showChangeUserDialog call. The two dialogs below are created once and
	 * then reused.
	 */
	private BaseDialog iBaseChangeUserDialog;
	private BaseDialog iForceNeedFinishDialog;
	private BaseDialog iNeedFinishDialog;
	/**
	 * Assigned only in goToChildFragment, from checkEditChildStatus, and handed to the child-task
	 * page.
	 */
	private boolean isCanEdit;
	/**
	 * Notified together with taskManagerTreeUpdateListener on save-back, handover, status change
	 * and delete, using the same tag codes.
	 */
	private TaskManagerTreeUpdateListener taskChildUpdateListener;
	private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;
	/**
	 * Records which field a speech page was opened for (6 name, 7 description, 8 KPI), so
	 * onBackResume knows where to put the recognised text.
	 */
	private int xfSpeechTag;
	/**
	 * Passed as-is to TaskRelativeFragment when the relative-task page opens.
	 */
	private List<TaskData> taskRelativeDatas = new ArrayList<>(15);
	private ArrayList<String> relativeTaskIds = new ArrayList<>(15);
	/**
	 * Sent as isWarnningFlag. The need-finish dialog's confirm button sets it to 1, and the email
	 * dialog path sets it to 0.
	 */
	private int updateStatusTag = 0;
	/**
	 * Stays -1 when the single-argument constructor is used, so neither fromtag-specific branch
	 * runs.
	 */
	private int fromtag = -1;
	/**
	 * Until this is true, text-change events skip changMap and the top-bar toggling. The first
	 * non-null refreshTaskDetailData sets it before showDetailContent replays the loaded texts
	 * with isChange false.
	 */
	private boolean isInitDetail = false;
	/**
	 * True while a partial reload (isRefreshAll false) is in flight. Delete clicks are ignored
	 * until refreshTaskDetailData clears it.
	 */
	private boolean isRefresh = false;

	/**
	 * Copies only the project and task ids into a new TaskData, so every other field stays empty
	 * until the presenter's data arrives through refreshTaskDetailData. A null argument leaves
	 * both ids unset.
	 */
	public TaskDetailFragment(int fromtag, TaskData currentTaskData) {
		super();
		this.fromtag = fromtag;
		this.currentTaskData = new TaskData();
		if(currentTaskData != null){
			this.projectId = currentTaskData.getProjectId();
			this.taskId = currentTaskData.getTaskId();
			this.currentTaskData.setProjectId(currentTaskData.getProjectId());
			this.currentTaskData.setTaskId(currentTaskData.getTaskId());
		}
	}

	/**
	 * Same as the two-argument form but also keeps adapterCount. After deleting a level-4 task,
	 * submitTaskList reads it to choose the last argument of updataTaskMaxLevel.
	 */
	public TaskDetailFragment(int fromtag, TaskData currentTaskData, int adapterCount) {
		Log.d("adapterCount = " + adapterCount);
		this.fromtag = fromtag;
		this.currentTaskData = new TaskData();
		if(currentTaskData != null){
			this.projectId = currentTaskData.getProjectId();
			this.taskId = currentTaskData.getTaskId();
			this.currentTaskData.setProjectId(currentTaskData.getProjectId());
			this.currentTaskData.setTaskId(currentTaskData.getTaskId());
		}
		this.adapterCount = adapterCount;
	}

	/**
	 * Leaves fromtag at -1, so deletion does not set a back code and follow changes do not notify
	 * the tree.
	 */
	public TaskDetailFragment(TaskData currentTaskData) {
		super();
		this.currentTaskData = new TaskData();
		if(currentTaskData != null){
			this.projectId = currentTaskData.getProjectId();
			this.taskId = currentTaskData.getTaskId();
			this.currentTaskData.setProjectId(currentTaskData.getProjectId());
			this.currentTaskData.setTaskId(currentTaskData.getTaskId());
		}
	}

	/**
	 * 任务树的根节点/前一节点更新
	 */
	public void setTaskManagerTreeUpdateListener(TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
		// Must be set before onCreateView, because the presenter is built there with whatever
		// value this field holds at that moment.
		this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
	}

	/**
	 * 设置当前节点下子节点更新
	 */
	public void setTaskChildUpdateListener(TaskManagerTreeUpdateListener taskChildUpdateListener) {
		this.taskChildUpdateListener = taskChildUpdateListener;
	}

	/**
	 * fragment依托activity生命周期
	 */
	@Override
	public void onAttach(SCTFragmentActivity context) {
		// Caches the activity, an action runner, the logged-in user id from preferences and a
		// location helper. addPartnerCallback later compares chosen users against this userId.
		super.onAttach(context);
		this.context = context;
		unitActionUtil = new UnitActionUtil(context);
		userId = PreferencesUtils.getString(context, "userId");
		locationUtils = new BDLocationUtils(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// The presenter is created before the base class builds the view, and receives the tree
		// listener as currently set.
		presenter = new TaskDetailPresenter(getActivity(), this, taskManagerTreeUpdateListener);
		return super.onCreateView(inflater);
	}

	@Override
	public void initView() {
		super.initView();
	}

	@Override
	public void initData() {
		// Binds the id-only placeholder TaskData before the base initialisation runs; the full
		// task replaces it in refreshTaskDetailData.
		taskDetailFragmentBinding.setTaskdata(currentTaskData);
		super.initData();
		// cameraEdmAction can be null here. When present, it reports file counts back through
		// fileCountCb.
		if(null != cameraEdmAction) {
			cameraEdmAction.setFileCountCallback(this);
		}
	}

	@Override
	public void initListener() {
		super.initListener();

		// All three editable fields route their changes into doTextChangeEvent, which applies
		// length limits and tracks unsaved edits.
		topEditDescription.setOnTextChangeListener(this);
		middleEditDescription.setOnTextChangeListener(this);
		topTaskNameEdit.setOnTextChangeListener(this);

		//返回按钮
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity)context).setKeyBordInVisible();
				// With unsaved edits, the keyboard is hidden and the thread waits 100 ms. Then, if
				// online, a confirm dialog asks before leaving; offline, the page leaves at once
				// without notifying listeners. With no edits, listeners get tag 3 and the page
				// goes back.
				if(preCheckIsChangeSubmit()) {
					try {
						Thread.sleep(100);
					}catch(InterruptedException e) {
						Log.d(e.getMessage());
					}
					if (NetworkUtils.isConnectivityAvailable(context)) {
						showGpChangeDialog();
					}else {
						getManager().back();
					}
				}else {
					updateLastPage(3, 3);
					getManager().back();
				}
			}
		});
		initTopClickListener();
	}

	private void initTopClickListener() {
		// The top-bar save button. It checks the network and then submits pending edits, showing a
		// progress dialog.
		commonTopbarRightly.setOnClickListener(new BaseClickListener() {
			@Override
			public void onClick(View v, int trice) {
				taskFinishShowStatus(true);
			}
		});

		// The top-bar delete button. It is ignored while isRefresh marks a partial reload in
		// progress, so a delete cannot start on stale data.
		commonTopbarRdtLayout.setOnClickListener(new BaseClickListener() {
			@Override
			public void onClick(View v, int trice) {
				MobclickAgentUmeng.onEvent(context, 8000, 3000, 3);
				if (!isRefresh) {
					taskDeleteShowStatus();
				}
			}
		});

		//关注
		newtask_detail_focus_layout.setOnClickListener(new BaseClickListener() {
			@Override
			public void onClick(View v, int trice) {
				// The analytics event depends on whether the task is already followed ("1"). The
				// follow request itself is only sent when online.
				if ("1".equalsIgnoreCase(currentTaskData.getIsCollected())) {
					MobclickAgentUmeng.onEvent(context, 8000, 1000, 0);
				} else {
					MobclickAgentUmeng.onEvent(context, 8000, 1000, 1);
				}
				if (!NetworkUtils.isConnectivityAvailable(context)) {
					ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
				} else {
					focusEventClick();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity result is forwarded to cameraEdmAction together with the latest known
		// location.
		BDLocation currentLocation = locationUtils.getCurrentLocation();
		cameraEdmAction.afterOnActivityResult(currentLocation, requestCode, resultCode, data);
	}
	/**
	 * fragment中返回键监听
	 */
	@Override
	public void onFragmentBakeKeyLinersener() {
		((MainActivity)context).setKeyBordInVisible();
		// Unlike the top-bar back button, the hardware back key always shows the discard
		// confirmation when edits are pending, whatever the connectivity.
		if(preCheckIsChangeSubmit()) {
			try {
				Thread.sleep(100);
			}catch(InterruptedException e) {
				Log.d(e.getMessage());
			}
			showGpChangeDialog();
		}else {
			updateLastPage(3, 3);
			getManager().back();
		}
	}

	/**
	 * Notifies both tree listeners only when the task's action is non-empty and not "error". Both
	 * callers pass 3 for each tag.
	 */
	private void updateLastPage(int childTag, int managerTreeTag) {
		if (!TextUtils.isEmpty(currentTaskData.getAction())
				&& !"error".equalsIgnoreCase(currentTaskData.getAction())) {
			if (null != taskChildUpdateListener) {
				taskChildUpdateListener.updataTaskTree(childTag, currentTaskData);
			}
			if (null != taskManagerTreeUpdateListener) {
				taskManagerTreeUpdateListener.updataTaskTree(managerTreeTag, currentTaskData);
			}
		}
	}

	@Override
	public void onPause() {
		// Undoes what onResume installs: the back-key hook on MainActivity and the soft-keyboard
		// global layout listener on the decor view.
		super.onPause();
		((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(null);

		View decorView = getActivity().getWindow().getDecorView();

		decorView.getViewTreeObserver().removeOnGlobalLayoutListener(SoftKeyboardUtil.onGlobalLayoutListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// refreshTaskDetailData checks this flag and returns early, so a response arriving after
		// destruction does not touch views. onResume clears it.
		isDestroy = true;
	}

	/**
	 * 设置开始时间和结束时间
	 */
	private void setTime(int tag, String setTime, DateSelectDialog dateSelectDialog, TaskData currentTaskData) {
		// Tag 1 handles the start date and tag 2 the end date. Dates are compared as strings with
		// compareTo against the other field's text, so the ordering relies on the text format from
		// TimeUtils.stringToDateDetail. A valid pick is written to its view and saved immediately.
		// A rejected pick shows a toast and leaves the dialog open.
		boolean isChange = true;
		//设置开始日期
		if (tag == 1) {
			// Re-picking the stored start date is not a change, so nothing is saved.
			if(currentTaskData.getStartDate().equalsIgnoreCase(setTime)) {
				isChange = false;
			}
			// Stored start present and the new start not after the end field's text: accepted.
			if (!TextUtils.isEmpty(currentTaskData.getStartDate()) && !TextUtils.isEmpty(setTime) && (setTime
					.compareTo(taskendtime.getText().toString())) <= 0) {
				dateSelectDialog.dismissDialog();
			} else if (TextUtils.isEmpty(currentTaskData.getStartDate()) && !TextUtils.isEmpty(setTime)
					&& (TextUtils.isEmpty(currentTaskData.getEndDate())
					|| setTime.compareTo(taskendtime.getText().toString()) <= 0)) {
				dateSelectDialog.dismissDialog();
			} else if(!TextUtils.isEmpty(currentTaskData.getEndDate())){
				isChange = false;
				ToastUtils.show(getActivity(), R.string.end_date_must_later_than_start_date, true);
			} else{
				dateSelectDialog.dismissDialog();
			}
			if(isChange) {
				taskstarttime.setText(setTime);
			}
			//设置结束日期
		} else if (tag == 2) {
			// The end date must not sort before the start field's text; picking the stored end
			// again is not a change.
			if(currentTaskData.getEndDate().equalsIgnoreCase(setTime)) {
				isChange = false;
			}
			if (!TextUtils.isEmpty(setTime) && (setTime.compareTo(taskstarttime.getText().toString())) >= 0) {
				dateSelectDialog.dismissDialog();
			} else {
				isChange = false;
				ToastUtils.show(getActivity(), R.string.set_date_must_later_than_start_date_and_current_date, true);
			}
			if(isChange) {
				taskendtime.setText(setTime);
			}
		}
		// A changed date is saved at once when checkIsCanSubmit passes. Otherwise both date views
		// revert to the stored TaskData values, which are the field values because
		// setStartAndEndTime passes the field.
		if(isChange) {
			if(checkIsCanSubmit(true)) {
				clearEditFocus();
				submitDetailTaskList(false, currentTaskData);
			}else {
				taskstarttime.setText(this.currentTaskData.getStartDate());
				taskendtime.setText(this.currentTaskData.getEndDate());
			}
		}

	}
	/**
	 * GP是否变更提示
	 */
	private void showGpChangeDialog() {
		// Confirming leaves the page without saving; listeners are notified with tag 3 before
		// going back.
		clearEditFocus();
		DialogUtils.showConfirmDialog(getActivity(),
				R.string.newtask_detail_gpchange_title, R.string.newtask_detail_gpchange_tips, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						updateLastPage(3, 3);
						getManager().back();
					}
				});
	}
	/**
	 * 删除任务
	 */
	private void showDeleteDialog() {
		clearEditFocus();
		// Confirmation runs submitTaskList with a progress dialog. No title resource is given (0).
		DialogUtils.showConfirmDialog(getActivity(), 0, R.string.newtask_detail_deletetask, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitTaskList(true, currentTaskData);
			}
		});
	}
	/**
	 * 更改任务状态为交接任务
	 */
	private void showChangeUserDialog(final boolean isShowDialog, final int taskStatus, String handlerName, final String handlerId) {
		// The dialog shows the chosen handler's name. Yes hands the task over through
		// submitDetailTaskHandler and then dismisses. No only dismisses.
		iBaseChangeUserDialog = new BaseDialog(getActivity());
		iBaseChangeUserDialog.init();
		iBaseChangeUserDialog.setTitleText(getResources().getString(R.string.newtask_detail_changeuser_current_tips));
		dialogTextSize = (int) (getResources()
				.getDimension(R.dimen.defualt_textsize_small));
		iBaseChangeUserDialog.setContentText(handlerName,
				getResources().getColor(R.color.more_tint_gray), dialogTextSize);

		iBaseChangeUserDialog.setOkButton(getResources().getString(R.string.yes),
				getResources().getColor(R.color.black), dialogTextSize,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitDetailTaskHandler(isShowDialog, taskStatus, handlerId, currentTaskData);
						iBaseChangeUserDialog.dismissDialog();
					}
				});

		iBaseChangeUserDialog.setCancleButton(getResources().getString(R.string.no),
				getResources().getColor(R.color.black), dialogTextSize,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iBaseChangeUserDialog.dismissDialog();
					}
				});
		iBaseChangeUserDialog.showDialog();
	}

	/**
	 * 任务状态强制合格提示
	 * @param relativeStr
	 * @param remark
	 * @param tag
	 * @param isShowDialog
	 */
	private void showNeedFinishDialog(String relativeStr,final String remark,final int tag,
									  final boolean isShowDialog, final String updateData){
		// Shown when the status request returns resultFlag "2". The dialog is reused, and an open
		// one is dismissed before it is reconfigured.
		if(iNeedFinishDialog == null){
			iNeedFinishDialog = new BaseDialog(getActivity());
			iNeedFinishDialog.init();
		}

		if (iNeedFinishDialog != null && iNeedFinishDialog.isShowing()) {
			iNeedFinishDialog.dismissDialog();
		}
		iNeedFinishDialog.dissmissTitle();
		dialogTextSize = (int) (getResources()
				.getDimension(R.dimen.defualt_textsize_small));
		iNeedFinishDialog.setContentText(relativeStr,
				getResources().getColor(R.color.more_tint_gray), dialogTextSize);

		iNeedFinishDialog.setOkButton(getResources().getString(R.string.task_status_pass_yes),
				getResources().getColor(R.color.menu_text_select), dialogTextSize,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNeedFinishDialog.dismissDialog();
						// Confirming resubmits the same remark, tag and updateData with
						// updateStatusTag 1 and no progress dialog. Cancelling leaves the status
						// unchanged.
						updateStatusTag = 1;
						submitUpdateStatus(remark, tag, false, currentTaskData,updateData);
					}
				});

		iNeedFinishDialog.setCancleButton(getResources().getString(R.string.task_status_pass_no),
				getResources().getColor(R.color.red), dialogTextSize,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						iNeedFinishDialog.dismissDialog();
					}
				});
		iNeedFinishDialog.showDialog();
	}

	/**
	 * Shown when the status request returns resultFlag "0". It only shows the server message with
	 * a single button that dismisses it, so there is no resubmission path.
	 */
	private void showForceNeedFinishDialog(String relativeStr,final String remark,final int tag,final boolean isShowDialog){
		if(iForceNeedFinishDialog == null){
			iForceNeedFinishDialog = new BaseDialog(getActivity());
			iForceNeedFinishDialog.init();
		}
		if (iForceNeedFinishDialog != null && iForceNeedFinishDialog.isShowing()) {
			iForceNeedFinishDialog.dismissDialog();
		}
		iForceNeedFinishDialog.dissmissTitle();
		dialogTextSize = (int) (getResources()
				.getDimension(R.dimen.defualt_textsize_small));
		iForceNeedFinishDialog.setContentText(relativeStr,
				getResources().getColor(R.color.more_tint_gray), dialogTextSize);

		iForceNeedFinishDialog.setCenterButton(getResources().getString(R.string.yes), getResources().getColor(R.color.black), dialogTextSize, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iForceNeedFinishDialog.dismissDialog();
			}
		});

		iForceNeedFinishDialog.showDialog();
	}
	/**
	 * 任务状态变更
	 */
	private void taskFinishShowStatus(boolean isShowDialog) {
		// Saving needs the network; offline, only a toast is shown.
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
		}else {
			preFinishBtnAction(isShowDialog, currentTaskData);
		}
	}
	/**
	 * 删除任务，先判断网络情况
	 */
	private void taskDeleteShowStatus() {
		// Hides the keyboard and drops field focus before the delete confirmation.
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
		}else {
			((MainActivity)context).setKeyBordInVisible();
			clearEditFocus();
			showDeleteDialog();
		}
	}
	/**
	 * 在点击按钮前，提交变更数据
	 */
	private void preFinishBtnAction(boolean isShowDialog, TaskData currentTaskData) {
		// Does nothing unless checkIsCanSubmit(false) passes. With nothing changed, it toasts,
		// hides both top-bar buttons and refreshes the remark view. Otherwise it blanks the
		// key-task field on the shared TaskData and submits.
		if(checkIsCanSubmit(false)) {
			((MainActivity)context).setKeyBordInVisible();
			if(!preCheckIsChangeSubmit()) {
				ToastUtils.show(context, getResources().getString(R.string.task_detail_no_change_tips), true);
				if(null != currentTaskData) {
					commonTopbarRightly.setVisibility(View.GONE);
					commonTopbarRdtLayout.setVisibility(View.GONE);
					showRemarkView(checkIsCanAddRemark());
				}
			}else {
				currentTaskData.setIsKeyTask("");
				clearEditFocus();
				submitDetailTaskList(isShowDialog, currentTaskData);
			}
		}
	}
	@Override
	public void onStop() {
		// The keyboard is hidden whenever the page stops, so it does not stay up over the next
		// page.
		super.onStop();
		((MainActivity)context).setKeyBordInVisible();
	}

	/**
	 * TextView中输入内容监听
	 */
	@Override
	public void OnTextChangeListener(int id, boolean isChange, CharSequence s) {
		doTextChangeEvent(id, isChange, s);
	}

	/**
	 * Applies per-field length caps, updates the remaining-character prompt and then, once
	 * initialised, switches the top bar between save and delete. Example: pasting 1200 characters
	 * into the name cuts it to 1166, resets the text and moves the cursor to the end.
	 */
	private void doTextChangeEvent(int id, boolean isChange, CharSequence s) {
		Log.d("doTextChangeEvent isChange = " + isChange + ",s = " + s + ", id = " + id + "c =" + middleEditDescription.getId());
		int lengthz = 0;
		if(id == topTaskNameEdit.getId()) {
			if(s != null && s.length() > 1166) {
				s = s.subSequence(0, 1166);
				topTaskNameEdit.setText(s);
				topTaskNameEdit.setSelection(s.length());
				// The read-only name view is kept in step with the truncated text.
				idtvtaskname.setText(s);
			}

		} else if(id == topEditDescription.getId()) {

			if(s != null && s.length() > 1000) {
				s = s.subSequence(0, 1000);
				topEditDescription.setText(s);
				topEditDescription.setSelection(s.length());
			}
			if(s != null) {
				lengthz = s.length();
			}
			// The prompt shows 1000 minus the current length. A 250-character description
			// therefore shows 750.
			currentTaskData.setTopLeftTvString(getResources().getString(R.string.forum_input_prompt, ""+String.valueOf(1000 - lengthz)));

		} else if(id == middleEditDescription.getId()) {
			if(s != null && s.length() > 833) {
				s = s.subSequence(0, 833);
				middleEditDescription.setText(s);
				middleEditDescription.setSelection(s.length());
			}
			if(s != null) {
				lengthz = s.length();
			}
			// Same counter for the KPI field, with a cap of 833.
			currentTaskData.setMiddleLeftTvString(getResources().getString(R.string.forum_input_prompt, ""+String.valueOf(833 - lengthz)));
		}
		Log.d("isInitDetail = " + isInitDetail);
		if(isInitDetail) {

			// The latest change flag is stored per view id, so each field's state is tracked
			// separately before preCheckIsChangeSubmit is asked.
			changMap.put(id, isChange);

			if(preCheckIsChangeSubmit()) {
				// Pending edits hide the bottom status bar and bottom scroll view, show save and
				// hide delete.
				arStatusbtmLayout.setVisibility(View.GONE);
				scrollview_bottom_view.setVisibility(View.GONE);
				commonTopbarRightly.setVisibility(View.VISIBLE);
				commonTopbarRdtLayout.setVisibility(View.GONE);
			}else {
				commonTopbarRightly.setVisibility(View.GONE);
				// Without pending edits, save is hidden, and delete reappears only for users
				// checkEditStatus allows to edit.
				if(checkEditStatus()) {
					commonTopbarRdtLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * 任务详情修改数据提交
	 * @param isShowDialog 是否显示Dialog
	 * @param currentTaskData 当前任务数据
	 */
	public void submitDetailTaskList(boolean isShowDialog, final TaskData currentTaskData) {
		// Posts the editable fields as one "requestParamaters" JSON string with action code 2.
		// Name, KPI, content and both dates come from the views, not the TaskData, so a
		// just-picked date is included. Ids, roles and handler come from currentTaskData, and ""
		// is used when it is null.
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectId", currentTaskData != null ? currentTaskData.getProjectId() : "");
			jsonObject.put("taskId", currentTaskData != null ? currentTaskData.getTaskId() : "");
			jsonObject.put("status", currentTaskData != null ? currentTaskData.getStatuCode() : "");
			jsonObject.put("taskName", topTaskNameEdit.getText().toString() != null ? topTaskNameEdit.getText().toString() : "");
			jsonObject.put("taskOwner", currentTaskData != null ? currentTaskData.getTaskOwner() : "");
			jsonObject.put("reviewer", currentTaskData != null ? currentTaskData.getReviewer() : "");
			jsonObject.put("approver", currentTaskData != null ? currentTaskData.getApprover() : "");
			jsonObject.put("examiner", currentTaskData != null ? currentTaskData.getExaminer() : "");
			jsonObject.put("finishKpi", middleEditDescription.getText().toString() != null ? middleEditDescription.getText().toString() : "");
			jsonObject.put("startDate", taskstarttime.getText().toString());
			jsonObject.put("endDate", taskendtime.getText().toString());
			jsonObject.put("currentHandler", currentTaskData != null ? currentTaskData.getCurrentHandler() : "");
			jsonObject.put("content", topEditDescription.getText().toString() != null ? topEditDescription.getText().toString() : "");
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
			jsonObject.put("language",""+String.valueOf(SCTApplication.appLanguage));
			jsonObject.put("currentNodeId", currentTaskData != null ? currentTaskData.getCurrentNodeId() : "");
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());
		TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(),
				map, 2, isShowDialog);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						// A non-null result means success. The view texts become the new TaskData
						// values; content and KPI are copied only when editable. setOldString
						// makes them the baseline for change detection, and the top bar is
						// rebuilt.
						if (null != object) {
							if (isCanEditContent()) {
								currentTaskData.setContent(topEditDescription.getText().toString());
								currentTaskData.setFinishKpi(middleEditDescription.getText().toString());
							}
							currentTaskData.setTaskName(topTaskNameEdit.getText().toString());
							currentTaskData.setStartDate(taskstarttime.getText().toString());
							currentTaskData.setEndDate(taskendtime.getText().toString());
							setOldString(currentTaskData, true);
							setNoChangeState(false);
							setTopBarView(false, currentTaskData.isAccountTask(), currentTaskData.getStatuCode());
						}else {
							// On failure, both date views revert to the stored dates, so a
							// rejected pick does not stay on screen.
							Toast.makeText(context,
									context.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
							taskstarttime.setText(currentTaskData.getStartDate());
							taskendtime.setText(currentTaskData.getEndDate());
							Log.d(TAG + "  null == object");
						}
					}
				}, new HashMap<String, String>(15));
	}

	/**
	 * 任务指派/改派
	 *  @param isShowDialog 是否显示Dialog
	 * @param taskStatus 任务状态
	 * @param handlerId 新指派人
	 * @param currentTaskData 当前任务数据
	 */
	public void submitDetailTaskHandler(boolean isShowDialog,final int taskStatus, String handlerId,final TaskData currentTaskData) {
		// Hands the task over to handlerId, using action code 9. Only the ids and the logged-in
		// user are sent.
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectId", currentTaskData != null ? currentTaskData.getProjectId() : "");
			jsonObject.put("taskId", currentTaskData != null ? currentTaskData.getTaskId() : "");
			jsonObject.put("handoverTo", handlerId);
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());
		TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(), map, 9, isShowDialog);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						// Success goes back first and then tells both tree listeners with tag 4.
						// Failure is only logged.
						if (null != object) {
							getManager().back();
							if (null != taskManagerTreeUpdateListener) {
								taskManagerTreeUpdateListener.updataTaskTree(4, currentTaskData);
							}
							if (null != taskChildUpdateListener) {
								taskChildUpdateListener.updataTaskTree(4, currentTaskData);
							}
							Log.d(TAG + "  null != object");
						}else {
							Log.d(TAG + "  null == object");
						}
					}
				}, new HashMap<String, String>(15));
	}

	/**
	 * 任务状态改变(审核合格/驳回/任务完成)
	 * @param remark 备注内容
	 * @param tag 变更状态TAG
	 * @param isShowDialog 是否显示Dialog
	 * @param currentTaskData 当前任务数据
	 */
	public void submitUpdateStatus(final String remark, final int tag, boolean isShowDialog,final TaskData currentTaskData, final String updateData) {
		// Posts a status change with action code 3. Role fields are sent blank, notifyList carries
		// the email dialog's members when that dialog exists, and updateData carries the pre-check
		// answer ("0" or "1").
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectId",currentTaskData.getProjectId() != null ? currentTaskData.getProjectId() : "");
			jsonObject.put("taskId",currentTaskData.getTaskId() != null ? currentTaskData.getTaskId() : "");
			// Tag 2 is sent as the string "0". Any other tag is sent as its int, so tag 1 goes as
			// 1.
			if (tag == 2) {
				jsonObject.put("action", "0");
			}else {
				jsonObject.put("action", tag);
			}
			jsonObject.put("status", "" + currentTaskData.getStatuCode());
			jsonObject.put("taskOwner", "");
			jsonObject.put("reviewer", "");
			jsonObject.put("approver","");
			jsonObject.put("examiner", "");
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
			// This is 1 only for the resubmission that follows the user confirming the warning
			// dialog for resultFlag "2"; a new status change from the email dialog sends 0.
			jsonObject.put("isWarnningFlag", updateStatusTag);
			if (taskEmailDialog != null) {
				jsonObject.put("notifyList", returnJsonString(taskEmailDialog.emailMemberList));
			}
			jsonObject.put("remark", remark);
			jsonObject.put("language",""+String.valueOf(SCTApplication.appLanguage));
			jsonObject.put("currentNodeId", currentTaskData.getCurrentNodeId() != null ? currentTaskData.getCurrentNodeId() : "");
			jsonObject.put("updateData", updateData);
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());
		TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(),
				map, 3, isShowDialog);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						// A non-null result is cast to JSONObject and interpreted by
						// doAfterTaskStatus; a null result does nothing.
						if (null != object) {
							JSONObject reJsonObject = ((JSONObject)object);
							doAfterTaskStatus(reJsonObject, remark, tag, updateData);
						}
					}
				}, new HashMap<String, String>(15));
	}

	/**
	 * 任务状态改变(审核合格/驳回/任务完成)接口处理
	 * @param jsonObject 接口返回对象
	 * @param remark 备注内容
	 * @param tag 变更状态TAG
	 */
	private void doAfterTaskStatus(JSONObject jsonObject, String remark, int tag, String updateData) {
		// Reads data.resultFlag and data.resultMsg from the response. "2" asks the user to confirm
		// a resubmission, and "0" shows the message only. Any other value, including a missing
		// flag, counts as success. Example: {"data":{"resultFlag":"2","resultMsg":m}} shows m with
		// pass yes/no buttons.
		JSONObject dataJsonObject = null;
		String resultFlag = "";
		String resultMsg = "";
		if (null != jsonObject) {
			try {
				if (jsonObject.has("data")) {
					dataJsonObject = jsonObject.getJSONObject("data");
				}
				if (dataJsonObject != null && dataJsonObject.has("resultFlag")) {
					resultFlag = dataJsonObject.getString("resultFlag");
				}
				if (dataJsonObject != null && dataJsonObject.has("resultMsg")) {
					resultMsg = dataJsonObject.getString("resultMsg");
				}
				if(!StringUtils.isEmpty(resultFlag) && "2".equals(resultFlag)) {
					showNeedFinishDialog(resultMsg, remark, tag, false, updateData);
				}else if(!StringUtils.isEmpty(resultFlag) && "0".equals(resultFlag)){
					showForceNeedFinishDialog(resultMsg, remark, tag, false);
				}else {
					// On success the page goes back and both tree listeners receive tag 4 with the
					// current task.
					ToastUtils.show(context, getResources().getString(R.string.submit_success), true);
					Log.d("任务状态提交成功");
					getManager().back();
					if (null != taskManagerTreeUpdateListener) {
						taskManagerTreeUpdateListener.updataTaskTree(4, currentTaskData);
					}
					if (null != taskChildUpdateListener) {
						taskChildUpdateListener.updataTaskTree(4, currentTaskData);
					}
				}
			} catch (JSONException e) {
				Log.d(e.getMessage());
			}
		}
	}

	/**
	 * 任务树中删除任务
	 * @param isShowDialog 是否显示Dialog
	 * @param currentTaskData 当前任务数据
	 */
	public void submitTaskList(boolean isShowDialog,final TaskData currentTaskData) {
		// Deletes the task identified by the fragment's projectId and taskId fields. The parent
		// TaskData is handed to TaskManagerTreeAction with action code 3.
		TaskData tmpTaskData = currentTaskData.getParentTaskData();
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("projectId", projectId);
			jsonObject.put("taskId", taskId);
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
			jsonObject.put("language",""+String.valueOf(SCTApplication.appLanguage));

		}catch(JSONException e){
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());

		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(getActivity(), tmpTaskData, map, 3, isShowDialog);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						if (null != object) {
							Toast.makeText(context,
									getActivity().getResources().getString(R.string.delete_task_successfully), Toast.LENGTH_SHORT).show();
							((MainActivity) getActivity()).addToDeletePrjTaskList(taskId);

							if (taskManagerTreeUpdateListener != null) {
								taskManagerTreeUpdateListener.updataTaskTree(2, currentTaskData);
								Log.d("TaskLevel" + currentTaskData.getTaskLevel() + "adapterCount = " + adapterCount);
								// Only for level-4 tasks does the tree listener also get
								// updataTaskMaxLevel(5, ...). An adapterCount of 0 or 1 passes 0,
								// and any larger count passes 1; for example, adapterCount 3
								// passes 1. A negative count skips the call.
								if (currentTaskData.getTaskLevel() == 4) {
									if (adapterCount == 1 || adapterCount == 0) {
										taskManagerTreeUpdateListener.updataTaskMaxLevel(5, currentTaskData, 0);
									} else if(adapterCount > 1){
										taskManagerTreeUpdateListener.updataTaskMaxLevel(5, currentTaskData, 1);
									}
								}
							}
							if (null != taskChildUpdateListener) {
								taskChildUpdateListener.updataTaskTree(2, currentTaskData);
							}
							Log.d("fromtag = " + fromtag);
							// Only when the page was opened with the child back code, the previous
							// page gets that code plus a "backcoderefresh" bundle on return.
							if (fromtag == TASK_DETAIL_CHILD_BACKCODE) {
								Bundle bundle = new Bundle();
								bundle.putInt("backcoderefresh", fromtag);
								setBackBundle(bundle);
								setBackCode(TASK_DETAIL_CHILD_BACKCODE);
							}
							getManager().back();
						}
					}
				}, new HashMap<String, String>(15));
	}

	/**
	 * 初始化任务详情Data
	 */
	@Override
	public void initTaskDetailData(boolean isRefreshAll,boolean isShowDialog) {
		// Resetting oldScrollEvent to -1 makes onSoftKeyBoardChange leave the bottom view alone
		// when the keyboard hides. A partial reload (isRefreshAll false) marks isRefresh until
		// data returns. The request uses code 1 with the current ids.
		oldScrollEvent = -1;
		isRefresh = !isRefreshAll;
		if (null != presenter) {
			Map<String, String> postValue = new HashMap<String, String>(15);
			postValue.put("projectId", currentTaskData != null ? currentTaskData.getProjectId() : "");
			postValue.put("taskId", currentTaskData != null ? currentTaskData.getTaskId() : "");
			postValue.put("loginUserId", PreferencesUtils.getString(context, "userId"));
			postValue.put("language",""+String.valueOf(SCTApplication.appLanguage));
			presenter.postActionDatas(postValue,1,currentTaskData,isRefreshAll,isShowDialog);
		}
	}

	/**
	 * 显示时间选择器 tag=1时表示开始时间，其它表示结束时间
	 */
	@Override
	public void showTimeChooseView(int tag) {
		// A date pick saves immediately, so the picker is only offered when online. The dialog is
		// created once and reused.
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
		}else {
			if(dateSelectDialog == null) {
				dateSelectDialog = new DateSelectDialog(getActivity());
				dateSelectDialog.init();
			}
			setStartAndEndTime(tag, dateSelectDialog);
		}
	}

	@Override
	public void goToRemarkFragment(TaskRemarkData taskRemarkData) {
		// Opens the remark page for an existing remark under a fixed tag.
		TaskRemarkFragment taskRemarkFragment = new TaskRemarkFragment(taskRemarkData);
		((MainActivity)getActivity()).replaceFragment(taskRemarkFragment, "TaskRemarkFragmentRead");
	}

	/**
	 * 刷新任务详情界面Data
	 * @param newCurrentTaskData 任务数据
	 */
	@Override
	public void refreshTaskDetailData(TaskData newCurrentTaskData, boolean isRefreshAll) {

		// A non-null task replaces the field, so later edits and submits use the loaded object.
		// The id-only placeholder from the constructor is dropped here.
		if(newCurrentTaskData != null) {
			isInitDetail = true;
			this.currentTaskData = newCurrentTaskData;

			// isRefresh is cleared before the early returns so the delete button works again.
			isRefresh = false;
			// Once destroyed, or when the loaded action is "error", the method stops before
			// filling views. The error case shows the action log instead, and the top-bar and
			// remark-layout steps below are skipped too.
			if(isDestroy) {
				return;
			}
			if("error".equalsIgnoreCase(this.currentTaskData.getAction())){
				showTaskDetailActionDialog(this.currentTaskData.getActionLog());
				return;
			}
			// The linked-file count string must be numeric here, because Integer.parseInt is used
			// directly.
			if(null != this.currentTaskData.getLinkedFileNum() && !StringUtils.isEmpty(this.currentTaskData.getLinkedFileNum())) {
				materialcount = Integer.parseInt(this.currentTaskData.getLinkedFileNum());
			}
			setProgressStyle(this.currentTaskData);

			showDetailContent(this.currentTaskData,isRefreshAll);

			showRemarkView(checkIsCanAddRemark());

			showBottomView(this.currentTaskData);

			showFocusView(this.currentTaskData);

			String criticisNum = this.currentTaskData.getCriticisNum();
			// A non-empty comment count sets the badge text and size through setCriticismNumber.
			if(!TextUtils.isEmpty(criticisNum)) {
				setCriticismNumber(Integer.parseInt(this.currentTaskData.getCriticisNum()));
			}
			if(null != cameraEdmAction && null != this.currentTaskData.getLinkedFileNum()
					&& !StringUtils.isEmpty(this.currentTaskData.getLinkedFileNum())) {
				cameraEdmAction.setTaskFileCount(Integer.parseInt(this.currentTaskData.getLinkedFileNum()));
			}
		}else {
			// Without data, only the follow control is hidden; the rest of the screen keeps its
			// current state.
			newtask_detail_focus_layout.setVisibility(View.GONE);
		}

		if(newCurrentTaskData != null) {
			setTopBarView(false, newCurrentTaskData.isAccountTask(),
					newCurrentTaskData.getStatuCode());
		}
		// Uses the stored task, which is the previous one when newCurrentTaskData was null. Any
		// non-zero click marker hides the add-remark layout.
		if(this.currentTaskData.getIsclickitem() != 0) {
			addRemarkLayout.setVisibility(View.GONE);
		}
		isRefresh = false;
	}

	/**
	 * Counts above 99 are stored as "99+". The badge is 19dp wide for counts up to 9 and 28dp
	 * otherwise, so 150 shows "99+" on the wide badge.
	 */
	private void setCriticismNumber(int num) {
		if(num >99) {
        	currentTaskData.setCriticisNum("99+");
        }else {
        	currentTaskData.setCriticisNum(""+(num));
        }

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)criticismNumView.getLayoutParams();
        if(num <=9) {
        	lp.width = DisplayUtil.dip2px(context, 19);
        	criticismNumView.setBackgroundResource(R.drawable.message_count_point);
        }else {
        	lp.width = DisplayUtil.dip2px(context, 28);
        	criticismNumView.setBackgroundResource(R.drawable.message_point_bg);
        }
	}
	/**
	 * 设置开始时间和结束时间的选择
	 * @param tag 1表示开始时间，其它表示结束时间
	 * @param dateSelectDialog 时间选择Dialog
	 */
	private void setStartAndEndTime(final int tag, final DateSelectDialog dateSelectDialog) {
		// The date listener is replaced on every call, so the captured tag always matches the
		// field that opened the picker.
		dateSelectDialog.calendarView
				.setOnDateChangedListener(new OnDateSelectedListener() {
					@Override
					public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
						String setTime = TimeUtils.stringToDateDetail(date.getDate());
						setTime(tag, setTime, dateSelectDialog, currentTaskData);
					}
				});
		if (tag == 1) {
			dateSelectDialog.showDialog(taskstarttime);
		} else {
			dateSelectDialog.showDialog(taskendtime);
		}
	}

	/**
	 * For editable users, records the loaded texts as the change baseline and, on a full refresh,
	 * fills the edit views or the read-only views depending on isCanEditContent. The counters are
	 * always recomputed from the loaded content and KPI lengths.
	 */
	private void showDetailContent(TaskData taskData, boolean isRefreshAll) {
		Log.d("isRefreshAll = " + isRefreshAll);
		if(checkEditStatus()) {
			taskData.setEditState(1);
			setOldString(taskData, isRefreshAll);
			if(isRefreshAll) {
				showTextStr(idtvtaskname, taskData.getTaskName());
				topTaskNameEdit.setText(taskData.getTaskName());

				if(isCanEditContent()) {
					topEditDescription.setText(taskData.getContent());
					middleEditDescription.setText(taskData.getFinishKpi());
				}else {
					topTVDescription.setText(taskData.getContent());
					middleTVDescription.setText(taskData.getFinishKpi());
				}
			}

			if(isCanEditContent()) {
				taskData.setConAndFinEditState(1);
			}else {
				taskData.setConAndFinEditState(0);
			}
			taskData.setTopLeftTvString(getResources().getString(R.string.forum_input_prompt, ""+String.valueOf(1000 - taskData.getContent().length())));
			taskData.setMiddleLeftTvString(getResources().getString(R.string.forum_input_prompt, ""+String.valueOf(833 - taskData.getFinishKpi().length())));
			
			topTaskNameEdit.setClearIconVisible(false);
			if(isRefreshAll) {
				// Replaying the loaded texts with isChange false applies the length caps and
				// counters, and resets each field's changMap entry to unchanged.
				OnTextChangeListener(topTaskNameEdit.getId(), false, taskData.getTaskName());
				OnTextChangeListener(topEditDescription.getId(), false, taskData.getContent());
				OnTextChangeListener(middleEditDescription.getId(), false, taskData.getFinishKpi());
			}
		}else {
			// Users who cannot edit get read-only content and KPI views.
			taskData.setConAndFinEditState(0);
			this.currentTaskData.setEditState(0);
			topTVDescription.setText(taskData.getContent());
			middleTVDescription.setText(taskData.getFinishKpi());
		}

	}

	/**
	 * fragment回退返回处理事件
	 */
	@Override
	public void onBackResume(int code, Bundle bundle) {
		super.onBackResume(code, bundle);
		if (null != bundle) {
			String speekResult = null;
			if (bundle.containsKey("speekResult")) {
				speekResult = bundle.getString("speekResult");
			}
			// Recognised speech goes to the field recorded in xfSpeechTag: 7 description, 8 KPI, 6
			// name plus its read-only mirror.
			if (!StringUtils.isEmpty(speekResult) && xfSpeechTag == 7) {
				topEditDescription.setText(speekResult);
			}else if (!StringUtils.isEmpty(speekResult) && xfSpeechTag == 8) {
				middleEditDescription.setText(speekResult);
			}else if (!StringUtils.isEmpty(speekResult) && xfSpeechTag == 6) {
				topTaskNameEdit.setText(speekResult);
				idtvtaskname.setText(speekResult);
			}
			if (TASK_DETAIL_CHILD_BACKCODE == code) {
				Log.d("TASK_DETAIL_CHILD_BACKCODE");
				// Returning from a child page with this code reloads everything with a progress
				// dialog.
				initTaskDetailData(true, true);
			}else if (TASK_DETAIL_RELATIVE_BACKCODE == code && bundle
					.containsKey("taskSize")) {
				// Only the id returned by the relative-task page is kept.
				relativeTaskIds.clear();
				String taskSize = bundle.getString("taskSize");
				String taskId = bundle.getString("taskId");
				relativeTaskIds.add(taskId);
				currentTaskData.setLinkedTaskNum(taskSize);
			}else if (TASK_DETAIL_MATERIAL_BACKCODE == code && bundle.containsKey("taskSize")) {
				String taskSize = bundle.getString("taskSize");
				// "taskSize" must be numeric, because Integer.parseInt is used directly.
				materialcount = Integer.parseInt(taskSize);
				currentTaskData.setLinkedFileNum(taskSize);
			}
			final int BACK_CHOOSE_MEMBER = 1001;
			// The member-choice result is only logged here.
			if (BACK_CHOOSE_MEMBER == code)
			{
				String pmUserId = bundle.getString("partnerPmUserId");
				String pmName = bundle.getString("partnerPmName");
				Log.d("Choose PM, id=" + pmUserId +",name=" + pmName);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-arms what onPause removed and clears isDestroy so presenter results are applied
		// again. The email dialog reopens if it was showing and is flagged for update.
		isDestroy = false;
		((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(this);
		SoftKeyboardUtil.observeSoftKeyboard(getActivity(), this);
		if (taskEmailDialog != null && taskEmailDialog.isShowTaskEmailDialog) {
			if (taskEmailDialog.isUpdataShowDialog) {
				taskEmailDialog.showDialog();
			}
		}
	}

	/**
	 * 项目经理/评审经理/执行经理 组成员
	 * @param titleString 标题
	 * @param isoneshowmark 没有初始化选择的人员，根据这个值决定是否直接跳出添加人员界面
	 * @param ispmorcreater 当前用户是项目经理/创建者
	 */
	public void initMemberProject(int type, String titleString, boolean isoneshowmark, boolean ispmorcreater) {
		// The timestamp makes each pushed fragment tag unique. The add-partner page opens directly
		// only when the role has no current handler, the user is PM or creator, and the process
		// has not passed this role's node; every other case opens the member list.
		long currentSystemTime = System.currentTimeMillis();
		boolean isHandled = processNodeHandled(type);
		if(isoneshowmark) {
			if(ispmorcreater && !isHandled) {
				gotoTaskAddPartnerFragment(type, titleString, currentSystemTime);
			}else {
				gotoProjectMemberFragment(type, titleString, ispmorcreater, currentSystemTime, isHandled);
			}
		}else {
			gotoProjectMemberFragment(type, titleString, ispmorcreater, currentSystemTime, isHandled);
		}
	}

	private void gotoProjectMemberFragment(int type, String titleString,
	                                       boolean ispmorcreater, long currentSystemTime, boolean isHandled) {
		// The member list receives the node id for this role type and whether that node has
		// already been handled.
		ProjectMemberFragment projectMemberFragment = new ProjectMemberFragment(ProjectMemberFragment.RESPONSIBILITY_MEMBER_TYPE,
				type,currentTaskData.getProjectId(),
				taskId, getCurrentNodeId(type),
				ispmorcreater, titleString, false);
		projectMemberFragment.setTitleDataCallback(this);
		projectMemberFragment.setNodeHandled(isHandled);
		((MainActivity)getActivity()).replaceFragment(projectMemberFragment, "ProjectMemberFragment" + currentSystemTime);
	}

	private void gotoTaskAddPartnerFragment(int type, String titleString, long currentSystemTime) {
		List<String> curMemberLists = new ArrayList<>(15);
		TaskAddPatnFragment tasktwoAddPatnFragment = new TaskAddPatnFragment(TaskAddPatnFragment.PAGE_FROM_TASK_RESPONSIBILITY, projectId, null, curMemberLists);
		tasktwoAddPatnFragment.setTaskId(taskId);
		tasktwoAddPatnFragment.setNodeId(getCurrentNodeId(type));
		tasktwoAddPatnFragment.setTitleDataCallbacks(this);
		tasktwoAddPatnFragment.setResponsibilityType(type);
		tasktwoAddPatnFragment.setIsoneinterface(true);
		tasktwoAddPatnFragment.setTitleStr(titleString);
		// With status code 0 and unsaved edits, the add-partner page is allowed to submit and
		// receives the edited content and KPI.
		if(currentTaskData.getStatuCode() == 0 && preCheckIsChangeSubmit()) {
			tasktwoAddPatnFragment.setCanSubmit(true);
			tasktwoAddPatnFragment.setContent(topEditDescription.getText().toString());
			tasktwoAddPatnFragment.setFinishkpi(middleEditDescription.getText().toString());
		}
		((MainActivity)getActivity()).replaceFragment(tasktwoAddPatnFragment, "TaskAddPatnFragment" + currentSystemTime);
	}

	/**
	 * A role type counts as handled when it is below the current node's code. Example: current
	 * code 3 makes type 2 handled and type 3 not.
	 */
	private boolean processNodeHandled(int type) {
		int realCode = getCurrentNodeCode();
		return (type < realCode);

	}

	/**
	 * Returns the numeric code of the process node whose id matches currentNodeId. It returns 0
	 * when the list or id is null, no node matches, the code is empty or the code is not a number.
	 * Example: nodes coded "1","2","3" with the second current gives 2.
	 */
	private int getCurrentNodeCode() {
		int nodeCode = 0;
		String nodeId = currentTaskData.getCurrentNodeId();
		List<ProcessNodeData> list = currentTaskData.getProcessNodeDatas();
		if (list == null || nodeId == null) {
			return 0;
		}
		try {
			for (ProcessNodeData item: list) {
				if ((item != null) && (item.getProcessNodeId().equals(nodeId))) {
					String nodeCodeStr = item.getProcessNodeCode();
					nodeCode = Integer.parseInt((TextUtils.isEmpty(nodeCodeStr) ? "0" : nodeCodeStr));
					break;
				}
			}
		}catch (NumberFormatException e) {
			nodeCode = 0;
		}
		return nodeCode;
	}

	/**
	 * 任务变更状态信息刷新
	 * @param taskStatusDatas
	 */
	@Override
	public void refreshTaskDStatus(List<TaskStatusData> taskStatusDatas) {
		// The adapters can still be null before the view is set up, so updates are skipped in that
		// case.
		if(null != taskStatusAdapter) {
			taskStatusAdapter.refreshDatas(taskStatusDatas);
		}
	}
	/**
	 * 任务备注信息刷新
	 * @param taskRemarkDatas
	 */
	@Override
	public void refreshTaskRemarks(List<TaskRemarkData> taskRemarkDatas) {
		if(null != taskRemarkAdapter) {
			taskRemarkAdapter.refreshDatas(taskRemarkDatas);
			// Requests a layout so the recycler resizes to the new remark count.
			taskRemarkrecyclerView.requestLayout();
		}
	}
	/**
	 * 同步任务状态信息刷新
	 * @param tag
	 */
	@Override
	public void refreshTaskDetailStatus(int tag) {
		// Tag 2 first asks the server whether completion may proceed. Other tags open the email
		// dialog directly with updateData "0".
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
		}else {
			if(tag == 2) {
				checkCanSubmit(tag);
			}else {
				initTaskEmailDialog(tag, "0");
			}
		}
	}
	/**
	 * 同步任务状态信息刷新(提交前检查)
	 * @param tag
	 */
	public void checkCanSubmit(final int tag) {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectId", projectId);
			jsonObject.put("taskId", taskId);
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
			jsonObject.put("language",""+String.valueOf(SCTApplication.appLanguage));
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		map.put("requestParamaters", jsonObject.toString());
		// Pre-check uses action code 12 without a progress dialog. A null result stops the flow.
		TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(),
				map, 12, false);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						if (null != object) {
							doCheckCanSubmit(object, tag);
						}
					}
				}, new HashMap<String, String>(15));
	}
	/**
	 * 同步任务状态信息刷新(提交前检查接口处理)
	 * @param object
	 * @param tag
	 */
	private void doCheckCanSubmit(Object object, final int tag) {
		// The result is read as a string map. A result of "1" shows the server's actionLog, and
		// confirming opens the email dialog with updateData "1". Any other result opens it with
		// "0".
		Map<String, String> datamap = (Map<String, String>) object ;
		final String result = datamap.get("result");
		final String actionLog = datamap.get("actionLog");
		if ("1".equalsIgnoreCase(result)) {
			DialogUtils.showConfirmDialog(getActivity(), null, actionLog, getResources().getString(R.string.task_status_pass_yes), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initTaskEmailDialog(tag, result);
				}
			});
		}else {
			initTaskEmailDialog(tag, "0");
		}
	}

	/**
	 * 初始化同步邮件Dialog 0：通过 1：驳回 2：完成
	 * @param tag
	 */
	private void initTaskEmailDialog(int tag, String updateData) {

		// Tag 0 is pass, 1 reject and 2 complete. Each sets an analytics event, the button text
		// and colour, and the remark hint; rejection uses the must-fill hint. An unknown tag
		// leaves the previous texts.
		switch (tag) {
			case 0:
				MobclickAgentUmeng.onEvent(context, 8000, 3000, 5);
				taskEmailDialog.passBtn.setText(getActivity().getResources().getString(R.string.task_attachment_file_approve));
				taskEmailDialog.passBtn.setTextColor(context.getResources().getColor(R.color.menu_text_select));
				taskEmailDialog.inputRemarkEdit.setHint(getActivity().getResources().getString(R.string.task_email_input_hint));
				break;
			case 1:
				MobclickAgentUmeng.onEvent(context, 8000, 3000, 6);
				taskEmailDialog.passBtn.setText(getActivity().getResources().getString(R.string.task_attachment_file_reject));
				taskEmailDialog.passBtn.setTextColor(context.getResources().getColor(R.color.red));
				taskEmailDialog.inputRemarkEdit.setHint(getActivity().getResources().getString(R.string.task_email_input_hint_must));
				break;
			case 2:
				MobclickAgentUmeng.onEvent(context, 8000, 3000, 7);
				taskEmailDialog.passBtn.setText(getActivity().getResources().getString(R.string.task_complete));
				taskEmailDialog.passBtn.setTextColor(context.getResources().getColor(R.color.menu_text_select));
				taskEmailDialog.inputRemarkEdit.setHint(getActivity().getResources().getString(R.string.task_email_input_hint));
				break;
			default:
				break;
		}
		taskEmailDialog.cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				taskEmailDialog.dismissDialog();
			}
		});
		// The listeners are reassigned on every call, so the button always submits the tag and
		// updateData of the latest opening.
		taskEmailDialog.passBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitUpdateStatus(tag, updateData);
			}
		});
		taskEmailDialog.showDialog();
	}

	/**
	 * 提交任务状态变更
	 * @param tag
	 */
	private void submitUpdateStatus(int tag, String updateData) {
		// Rejection is refused for status codes -1, 2, 0 and 5, and needs a non-blank remark. On
		// either error the dialog stays open.
		String remark = taskEmailDialog.inputRemarkEdit.getText().toString().trim();
		if (tag == 1) {
			if (currentTaskData.getStatuCode() == -1 || currentTaskData.getStatuCode() == 2
					|| currentTaskData.getStatuCode() == 0 || currentTaskData.getStatuCode() == 5) {
				ToastUtils.show(context, getActivity().getResources().getString(R.string.task_email_status_can_not_reject), true);
				return;
			}
			if (StringUtils.isBlank(remark)) {
				ToastUtils.show(context, getActivity().getResources().getString(R.string.task_email_remark_must_not_empty), true);
				return;
			}
		}
		// A fresh change from the email dialog always sends the warning flag as 0 before the
		// dialog closes.
		updateStatusTag = 0;
		submitUpdateStatus(remark, tag, false, currentTaskData,updateData);
		taskEmailDialog.dismissDialog();
	}

	/**
	 * 实现任务详情presnter实现类
	 * @param presenter presnter实现类
	 */
	@Override
	public void setPresenter(TaskDetailContract.Presenter presenter) {
		TaskDetailFragment.this.presenter = presenter;
	}
	/**
	 * 任务指派/改派回调
	 */
	@Override
	public void addPartnerCallback(int tag, String userId, String userName) {
		// Each role tag from 0 to 4 gets the same handling. A handover is offered only when the
		// chosen id and the logged-in id are both non-empty and differ; picking oneself does
		// nothing, and other tags are ignored.
		switch (tag) {
			case 0:
				if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
					showChangeUserDialog(true, tag, userName, userId);
				}
				Log.d(TAG + tag);
				break;
			case 1:
				if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
					showChangeUserDialog(true, tag, userName, userId);
				}
				Log.d(TAG + tag);
				break;
			case 2:
				Log.d(TAG + tag);
				if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
					showChangeUserDialog(true, tag, userName, userId);
				}
				break;
			case 3:
				Log.d(TAG + tag);
				if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
					showChangeUserDialog(true, tag, userName, userId);
				}
				break;
			case 4:
				Log.d(TAG + tag);
				if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(this.userId) && !this.userId.equals(userId)) {
					showChangeUserDialog(true, tag, userName, userId);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void addPartnerListCallback(int tag, List<Partnerdata> partnerdatasList) {

	}
	@Override
	public void onRecyclerOnTopCallback(boolean isDisallow) {
		super.onRecyclerOnTopCallback(isDisallow);
	}
	/**
	 * 提交任务备注回调
	 * @param remark 备注内容
	 * @param addMarkType -1：提交备注
	 */
	@Override
	public void onAddRemarkSuccessCallback(String remark, int addMarkType) {
		// Only type -1 is handled, and only when online and the remark adapter exists. A remark
		// holding just the text is shown at once, then a partial reload fetches the server's
		// version.
		if (addMarkType == -1) {
			if (NetworkUtils.isConnectivityAvailable(context)) {
				TaskRemarkData remarkData = new TaskRemarkData();
				remarkData.setRemarkContent(remark);
				if(null != taskRemarkAdapter) {
					taskRemarkAdapter.refreshAddOneDatas(remarkData);
					taskRemarkrecyclerView.requestLayout();
					initTaskDetailData(false, false);
				}
			}
		}
	}
	/**
	 * 页面统计
	 */
	@Override
	public void setUmengPageTitle() {
		super.setUmengPageTitle();
		setPageTitle(getActivity().getString(R.string.pagetitle_taskdetail_fragment));
	}
	//关注点击事件
	private void focusEventClick() {
		// Toggles the follow state: actionType "0" when currently followed ("1"), otherwise "1".
		// The control stays unclickable until refreshFocusStateChange re-enables it. The request
		// uses code 7.
		if(null != presenter && currentTaskData != null) {
			Log.d("taskId" + currentTaskData.getTaskId() + "isCollected = " + currentTaskData.getIsCollected());
			Map<String, String> postValue = new HashMap<String, String>(15);
			JSONObject object = null;
			try {
				object = new JSONObject();
				object.put("taskId", currentTaskData != null ? currentTaskData.getTaskId() : "");
				if (currentTaskData != null) {
					object.put("actionType", "1".equalsIgnoreCase(currentTaskData.getIsCollected()) ? "0" : "1");
				}
				object.put("loginUserId", PreferencesUtils.getString(context, "userId"));
				object.put("language", ""+String.valueOf(SCTApplication.appLanguage));
			} catch (JSONException e) {
				Log.d(e.getMessage());
			}
			postValue.put("requestParamaters", object.toString());
			newtask_detail_focus_layout.setClickable(false);
			presenter.postActionDatas(postValue,7);
		}
	}
	/**
	 * 关注点击事件处理
	 * @param isSuccess 网络结果
	 */
	@Override
	public void refreshFocusStateChange(boolean isSuccess) {
		Log.d("isSuccess = " + isSuccess);
		// Clickability is restored whether or not the request succeeded. Only success flips the
		// local flag and label.
		newtask_detail_focus_layout.setClickable(true);
		if(isSuccess) {
			if ("1".equalsIgnoreCase(currentTaskData.getIsCollected())) {
				currentTaskData.setIsCollected("0");
				newtask_detail_focus.setText(getResources().getString(R.string.taskdetail_unfocus));
				ToastUtils.show(context, getActivity().getResources().getString(R.string.task_detail_focuscancel_success), true);
				// Unfollowing sends tag 2 and following sends tag 1, and only when the page was
				// opened with the focus back code.
				if(fromtag == TASK_PAGEFROM_MYFOCUSFRAGMENT && taskManagerTreeUpdateListener != null){
					taskManagerTreeUpdateListener.updataTaskTree(2,currentTaskData);
				}
			} else {
				currentTaskData.setIsCollected("1");
				newtask_detail_focus.setText(getResources().getString(R.string.taskdetail_focus));
				ToastUtils.show(context, getActivity().getResources().getString(R.string.task_detail_focus_success), true);
				if(fromtag == TASK_PAGEFROM_MYFOCUSFRAGMENT && taskManagerTreeUpdateListener != null){
					taskManagerTreeUpdateListener.updataTaskTree(1,currentTaskData);
				}
			}
		}
	}
	/**
	 * 跳转到其它界面
	 */
	@Override
	public void goToOtherFragment(int type) {
		doGoToOtherFragment(type);
	}
	/**
	 * 跳转到另外一个Fragment
	 * @param type
	 */
	private void doGoToOtherFragment(int type) {
		// Codes 6 to 8 open speech input for a field, 1 to 4 choose a role handler, and 9 to 18
		// open the related pages. Unknown codes do nothing.
		switch (type) {
			case 6:
			case 7:
			case 8:
				goToXFSpeechFragment(type);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				goToAddPartnerFragment(type, currentTaskData);
				break;
			case 9:
				goToTastActorFragment();
				break;
			case 10:
				MobclickAgentUmeng.onEvent(context, 8006, 0);
				goToResultRequestFragment();
				break;
			case 11:
				goToTaskPropertyFragment();
				break;
			case 12:
				goToChildFragment();
				break;
			case 13:
				goToRelativeTaskFragment();
				break;
			case 14:
				goToTaskMaterialFragment();
				break;
			case 15:
				goToRemarkFragment();
				break;
			case 16:
				MobclickAgentUmeng.onEvent(context, 8000, 3000, 12);
				goToChangeHandler();
				break;
			case 17:
			case 18:
				goToTaskCommentFragment(type);
				break;
			default:
				break;
		}
	}
	/**
	 * xf语音翻译
	 * @param type
	 */
	private void goToXFSpeechFragment(int type) {
		// The type is kept so onBackResume can route the recognised text to the right field.
		xfSpeechTag = type;
		XFSpeechFragment xFSpeechFragment = new XFSpeechFragment();
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)context).replaceFragment(xFSpeechFragment, "XFSpeechFragment" + currentSystemTime);

	}
	/**
	 * 实现添加指派人
	 * @param type
	 */
	private void goToAddPartnerFragment(int type, TaskData currentTaskData) {
		// Editors (PM or creator) only proceed when checkTaskContent accepts this role, while
		// others always proceed. The title and current handler name come from the role type, and
		// an empty handler name allows direct assignment in initMemberProject.
		boolean ispmorcreater = checkEditStatus();
		if (!ispmorcreater || checkTaskContent(type, currentTaskData.getResponsibilityPname())) {
			String currentTitle = "";
			String currentHandler = "";
			boolean iscurrNull = false;
			if(type == 1) {
				currentTitle = context.getResources().getString(R.string.task_detail_reviewer);
				currentHandler = currentTaskData.getCheckPName();
			}else if(type == 2) {
				currentTitle = context.getResources().getString(R.string.task_detail_executor);
				currentHandler = currentTaskData.getResponsibilityPname();
			}else if(type == 3) {
				currentTitle = context.getResources().getString(R.string.task_detail_acceprance);
				currentHandler = currentTaskData.getVerifyPName();
			}else if(type == 4) {
				currentTitle = context.getResources().getString(R.string.task_detail_rechecked);
				currentHandler = currentTaskData.getReCheckPNanme();
			}
			if(TextUtils.isEmpty(currentHandler)) {
				iscurrNull = true;
			}
			initMemberProject(type, currentTitle, iscurrNull, ispmorcreater);
		}
	}
	/**
	 * 项目任务参与者界面
	 */
	private void goToTastActorFragment() {
		long currentSystemTime = System.currentTimeMillis();
		boolean ispmorcreater = checkEditStatus();
		boolean ispersonliabler = false;
		// The user counts as a liable person only when they are the current handler and the
		// operate flag is not finished.
		boolean isChanged = checkIsCurrentHandler();
		if(isChanged) {
			if(!isFinishRequest(currentTaskData.getOperateFlag())) {
				ispersonliabler = true;
			}
		}
		Log.d("goToTastActorFragment ispmorcreater = " + ispmorcreater + ",ispersonliabler = " +ispersonliabler);
		String actorName = currentTaskData.getActiorName();
		// With existing participants the member list opens. Without any, users who may edit get
		// the add page, and others get the empty member list.
		if(!StringUtils.isEmpty(actorName)) {
			ProjectMemberFragment projectMemberFragment = new ProjectMemberFragment(ProjectMemberFragment.PARTICIPANT_MEMBER_TYPE, currentTaskData.getProjectId(),
					taskId, ispmorcreater, ispersonliabler,context.getString(R.string.task_detail_actor), false);
			projectMemberFragment.setTitleDataCallback(this);
			((MainActivity)getActivity()).replaceFragment(projectMemberFragment, "ProjectMemberFragment" + currentSystemTime);
		}else {
			if(ispmorcreater || ispersonliabler) {
				List<String> currentList = new ArrayList<>(15);
				TaskAddPatnFragment taskAddPatnFragment = new TaskAddPatnFragment(TaskAddPatnFragment.PAGE_FROM_TASK_PARTICIPANT, currentTaskData.getProjectId(), currentList, null);
				taskAddPatnFragment.setTaskId(taskId);
				taskAddPatnFragment.setIsoneinterface(true);
				taskAddPatnFragment.setTitleStr(context.getString(R.string.task_detail_actor));
				taskAddPatnFragment.setTitleDataCallbacks(this);
				((MainActivity)getActivity()).replaceFragment(taskAddPatnFragment, "TaskAddPatnFragment" + currentSystemTime);
			}else {
				ProjectMemberFragment projectMemberFragment = new ProjectMemberFragment(ProjectMemberFragment.PARTICIPANT_MEMBER_TYPE, currentTaskData.getProjectId(),
						taskId, ispmorcreater, ispersonliabler,context.getString(R.string.task_detail_actor), false);
				projectMemberFragment.setTitleDataCallback(this);
				((MainActivity)getActivity()).replaceFragment(projectMemberFragment, "ProjectMemberFragment" + currentSystemTime);
			}
		}
	}
	/**
	 * 项目结果时间要求界面
	 */
	private void goToResultRequestFragment() {
		boolean isCanEdit = false;
		boolean isEdit = false;
		// Project members ("1") and the creator may view editably. Only the current handler of an
		// unfinished step may change the results.
		if("1".equals(currentTaskData.getIsProjectMember()) || userId.equals(currentTaskData.getCreateBy())) {
			isEdit = true;
		}
		if(checkLoginUserIsCurrentHandler()) {
			if(!isFinishRequest(currentTaskData.getOperateFlag())) {
				isCanEdit = true;
			}
		}
		// Uses the node id for type 0.
		ResultRequestFragment resultRequestFragment = new ResultRequestFragment(taskId, getCurrentNodeId(0), isCanEdit, isEdit);
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)getActivity()).replaceFragment(resultRequestFragment, "ResultRequestFragment" + currentSystemTime);
	}
	/**
	 * 任务属性界面
	 */
	private void goToTaskPropertyFragment() {
		boolean isEdit = false;
		if (null != currentTaskData) {
			Log.d("ZL::::>>当前用户是否时任务创建者:" + userId.equals(currentTaskData.getCreateBy()) + "当期用户是否时项目成员:"+ "1".equals(currentTaskData.getIsProjectMember()));
			// The creator or a project member ("1") may edit the properties.
			if (userId.equals(currentTaskData.getCreateBy()) || "1".equals(currentTaskData.getIsProjectMember())) {
				isEdit = true;
			}
			TaskPropertyFragment taskPropertyFragment = new TaskPropertyFragment(currentTaskData, isEdit);
			long currentSystemTime = System.currentTimeMillis();
			((MainActivity)getActivity()).replaceFragment(taskPropertyFragment, "TaskPropertyFragment" + currentSystemTime);
		}
	}
	/**
	 * 任务子任务
	 */
	private void goToChildFragment() {
		isCanEdit = checkEditChildStatus();
		int childTaskCount = 0;
		// A non-numeric child count is logged and treated as 0.
		if (null != currentTaskData && !StringUtils.isEmpty(currentTaskData.getChildTaskNum())) {
			try {
				childTaskCount = Integer.parseInt(currentTaskData.getChildTaskNum());
			}catch(NumberFormatException e) {
				Log.d(e.getMessage());
			}
		}
		TaskChildFragment taskChildFragment = new TaskChildFragment(currentTaskData, childTaskCount);
		taskChildFragment.setCanChildEdit(isCanEdit);
		// The tree listener is passed on, so changes in the child page also reach the task tree.
		taskChildFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)getActivity()).replaceFragment(taskChildFragment, "TaskChildFragment" + currentSystemTime);

	}
	/**
	 * 关联任务
	 */
	private void goToRelativeTaskFragment() {
		boolean isCanEditRv = checkEditStatus();
		TaskRelativeFragment taskRelativeFragment = new TaskRelativeFragment(currentTaskData, taskRelativeDatas, isCanEditRv);
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)getActivity()).replaceFragment(taskRelativeFragment, "TaskRelativeFragment" + currentSystemTime);
	}
	/**
	 * 相关材料
	 */
	private void goToTaskMaterialFragment() {
		boolean isCanEditmt = checkEditTaskFileStatus();
		int priority = checkEditMaterialPriority();
		boolean isTaskCanExamine = checkExamineMaterialPriority();
		// The last argument lets the current handler of an unfinished step work on files. The page
		// reports counts back through fileCountCb.
		PrjTaskFileFragment prjTaskFileFragment = new PrjTaskFileFragment(currentTaskData, isCanEditmt, priority, isTaskCanExamine, currentTaskData.getStatuCode(), materialcount, currentTaskData.getCreateBy(), checkIsCurrentHandler() && !isFinishRequest(currentTaskData.getOperateFlag()));
		prjTaskFileFragment.setFileCountCallback(this);
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)getActivity()).replaceFragment(prjTaskFileFragment, "PrjTaskFileFragment: " + currentSystemTime);
	}
	/**
	 * 任务评论/备注界面
	 */
	@Override
	public void goToRemarkFragment() {
		// The remark page opens only when checkIsCanAddRemark allows it.
		if(checkIsCanAddRemark()) {
            TaskRemarkFragment taskRemarkFragment = new TaskRemarkFragment(currentTaskData, this);
            long currentSystemTime = System.currentTimeMillis();
            ((MainActivity)getActivity()).replaceFragment(taskRemarkFragment, "TaskRemarkFragment" + currentSystemTime);
        }
	}
	/**
	 * 任务更改经手人
	 */
	private void goToChangeHandler() {
		// This fragment is passed as the callback, so the chosen user returns through
		// addPartnerCallback. The page is pushed via getManager() rather than MainActivity.
		TaskAddPatnFragment onetaskAddPatnFragment = new TaskAddPatnFragment(currentTaskData.getStatuCode(),
				currentTaskData.getProjectId(), this, true, userId);
		getManager().replace(onetaskAddPatnFragment, "taskAddPatnFragment");
	}

	private void goToTaskCommentFragment(int type) {
		TaskCriticismFragment taskCriticismFragment =
				new TaskCriticismFragment(getActivity(),currentTaskData.getProjectId(), currentTaskData.getTaskId());
		// Type 17 or 18 selects how the comment page opens. Count changes come back through
		// updataCriticismNumber.
		taskCriticismFragment.setJumpMethod(type);
		taskCriticismFragment.setUpdataCriticismNumber(this);
		long currentSystemTime = System.currentTimeMillis();
		((MainActivity)context).replaceFragment(taskCriticismFragment, "TaskCriticismFragment" + currentSystemTime);

	}

	@Override
	public void titleCallback(int pagetType, int responsibilityType,String title,boolean isChange) {
		// Page type 4 carries a role choice (1 to 4); page type 5 carries participants.
		// subString(title, true) goes into the name field and subString(title, false) into the
		// matching Num field. A partial reload follows, and the tree listener gets tag 4 only for
		// roles.
		if(pagetType == 4) {
			if(isChange) {
				if(responsibilityType == 1) {
					currentTaskData.setCheckPName(subString(title, true));
					currentTaskData.setCheckPNameNum(subString(title, false));
				}else if(responsibilityType == 2) {
					currentTaskData.setResponsibilityPname(subString(title, true));
					currentTaskData.setResponsibilityPnameNum(subString(title, false));
					Log.d("cmc : responsibilityPnameId :" + currentTaskData.getResponsibilityPname());
				}else if(responsibilityType == 3) {
					currentTaskData.setVerifyPName(subString(title, true));
					currentTaskData.setVerifyPNameNum(subString(title, false));
				}else if(responsibilityType == 4) {
					currentTaskData.setReCheckPNanme(subString(title, true));
					currentTaskData.setReCheckPNanmeNum(subString(title, false));
				}
				initTaskDetailData(false,false);
				if(null != taskManagerTreeUpdateListener) {
					taskManagerTreeUpdateListener.updataTaskTree(4, currentTaskData);
				}
			}
		}else if(pagetType == 5) {
			if(isChange) {
				currentTaskData.setActiorName(subString(title, true));
				currentTaskData.setActiorNameNum(subString(title, false));
				initTaskDetailData(false, false);
			}
		}
	}
	/**
	 * 更新任务评论数回调
	 *
	 * @param criticismNumber
	 */
	@Override
	public void updataCriticismNumber(int criticismNumber) {
		// Counts of 0 and -1 hide comments. Any other count, including other negatives, shows them
		// and updates the badge.
		if(criticismNumber == 0) {
			currentTaskData.setShowComment(false);
		}else if(criticismNumber == -1) {
			currentTaskData.setShowComment(false);
		}else {
			currentTaskData.setShowComment(true);
			setCriticismNumber(criticismNumber);
		}
	}

	@Override
	public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
		Log.d("oldScrollEvent" + oldScrollEvent);
		// Only without pending edits: a rising keyboard shows the bottom view unless
		// oldScrollEvent is 1. A hiding keyboard hides it only when oldScrollEvent is neither 1
		// nor -1, so right after initTaskDetailData it stays.
		if(!preCheckIsChangeSubmit()) {
			if(visible) {
				if(oldScrollEvent != 1) {
					setBottomViewVisual(true);
				}
			}else if(oldScrollEvent != 1 && oldScrollEvent != -1){
				setBottomViewVisual(false);
			}
		}

	}

	@Override
	public void fileCountCb(String projectId, String taskId, int fileCount) {
		Log.d("fileCountCb, prjId=" + projectId + ",taskId=" + taskId + ",fileCount=" + fileCount);
		// Ids are matched case-insensitively. Only the linked-file count string is updated;
		// materialcount keeps its value.
		if(projectId.equalsIgnoreCase(currentTaskData.getProjectId())
				&& taskId.equalsIgnoreCase(currentTaskData.getTaskId())) {
			currentTaskData.setLinkedFileNum(String.valueOf(fileCount));
		}
	}
}
