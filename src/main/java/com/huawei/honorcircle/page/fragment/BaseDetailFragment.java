/*
 * Base class for a task detail screen. It inflates a data-bound layout whose action handler is the
 * presenter, and caches its views. It builds the top bar and the remark and status lists. It then
 * decides which bottom action bars, top-bar buttons, camera button and remark box are shown. Those
 * decisions come from the current task's status code and operate flag and from comparing the
 * logged-in userId with the task's creator, project owner and current responsible persons.
 * initData and initListener use views that initView caches, and initData reads currentTaskData
 * right after the subclass's initTaskDetailData, so that call must set it. changMap records
 * unsaved edits, and while any is pending, scrolling leaves the bottom bar as it is.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.adapter.TaskRemarkAdapter;
import com.huawei.honorcircle.page.adapter.TaskStatusAdapter;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.model.document.CameraEdmAction;
import com.huawei.honorcircle.page.model.main.BDLocationUtils;
import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.model.taskdetail.TaskStatusData;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.honorcircle.view.DateSelectDialog;
import com.huawei.honorcircle.view.FullyLinearLayoutManager;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.RecyclerViewInScrollview;
import com.huawei.honorcircle.view.ScrollTaskDetailEdittext;
import com.huawei.honorcircle.view.ScrollViewNoTouch;
import com.huawei.honorcircle.view.TaskEmailDialog;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.ClearEditText;
import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.TaskDetailFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDetailFragment extends BaseFragment implements
		RecyclerViewInScrollview.RecyclerOnTopCallback {

	/**
	 * Keys are view ids, matched against getId() in preCheckIsChangeSubmit; a true value marks
	 * that field as holding an unsaved edit.
	 */
	protected Map<Integer, Boolean> changMap = new HashMap<Integer, Boolean>(15);
	/**
	 * Filled in onCreateView from preferences. While it stays empty, every permission check that
	 * tests it returns false.
	 */
	protected String userId = "";
	protected List<TaskRemarkData> remarkdatas = new ArrayList<TaskRemarkData>(15);
	protected List<TaskStatusData> taskStatusDatas = new ArrayList<TaskStatusData>(
			15);

	protected boolean isDestroy = false;
	protected final String TAG = getClass().getName();

	protected int materialcount;
	protected int adapterCount = 0;

	/* data */
	protected TaskData currentTaskData;
	protected String projectId, taskId;

	/* view */
	protected TextView idtvtaskname;
	protected IconTextView newtask_detail_focus;

	protected ScrollTaskDetailEdittext topEditDescription;
	protected ClearEditText topTaskNameEdit;
	protected ScrollTaskDetailEdittext middleEditDescription;
	protected TextView topTVDescription, middleTVDescription;
	protected FrameLayout commonTopbarRightly;
	protected LinearLayout rejectacceptBtmLayout, finishBtmLayout;
	protected LinearLayout arStatusbtmLayout, addRemarkLayout,
			taskChangeHandlerLayout;
	protected IconTextView addRemarkIctv;
	protected TextView addRemarkTv;

	protected Animation animationGone, animationVisible;
	protected LinearLayout newtask_detail_focus_layout, btn_pic_camera;

	protected View dividerLineView;

	protected RecyclerViewInScrollview taskStatusRecyclerView,
			taskRemarkrecyclerView;

	protected TextView taskStatusTextview, taskStatusTextviewNoEdit;
	protected View scrollview_bottom_view;

	protected ScrollViewNoTouch scrollViewNoTouch;
	/**
	 * Last scroll action the listener acted on. -1 matches none of the ACTION_ constants, so the
	 * first scroll event of any kind is handled.
	 */
	protected int oldScrollEvent = -1;
	protected DateSelectDialog dateSelectDialog;

	protected TaskDetailContract.Presenter presenter;
	protected Context context;
	protected CameraEdmAction cameraEdmAction;
	protected BDLocationUtils locationUtils;

	protected View rootView;
	protected TaskRemarkAdapter taskRemarkAdapter;
	protected TaskStatusAdapter taskStatusAdapter;

	protected TaskEmailDialog taskEmailDialog;
	protected TextView taskstarttime, taskendtime;
	protected UnitActionUtil unitActionUtil;

	protected View rightView;
	protected LinearLayout commonTopbarRdtLayout;
	protected TextView criticismNumView;

	protected TaskDetailFragmentBinding taskDetailFragmentBinding;
	@Override
	public View onCreateView(LayoutInflater inflater) {
		// context must already be assigned, because it is read here before any view exists.
		userId = PreferencesUtils.getString(context, "userId");

		taskDetailFragmentBinding = TaskDetailFragmentBinding.inflate(inflater);
		// Click handlers declared in the layout are routed to the presenter, so presenter must be
		// assigned before this runs.
		taskDetailFragmentBinding.setActionHandler(presenter);
		rootView= taskDetailFragmentBinding.getRoot();
		return rootView;
	}

	/**
	 * Both null and empty input clear the view, so no stale text survives a refresh.
	 */
	protected void showTextStr(TextView tv, String str) {
		if (!TextUtils.isEmpty(str)) {
			tv.setText(str);
		} else {
			tv.setText("");
		}
	}

	/**
	 * Values delivered by ScrollViewNoTouch's listener; initListener maps BOTTOM and DOWN to
	 * showing the bottom bar and UP to hiding it.
	 */
	public static final int ACTION_BOTTOM = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_DOWN = 2;

	public final int MAX_EDIT_DESCRIPTION_LENGTH1 = 833;
	public final int MAX_EDIT_DESCRIPTION_LENGTH = 1000;
	public final int MAX_EDIT_TASKNAME_LENGTH = 1166;

	@Override
	public void initView() {
		taskStatusTextview = taskDetailFragmentBinding.idTvTaskStateNotedit;

		taskStatusTextviewNoEdit = taskDetailFragmentBinding.idTvTaskStateNotedit;
		
		scrollViewNoTouch = taskDetailFragmentBinding.newtaskDetailScrollview;
		// recyclerView设置监听
		taskRemarkrecyclerView = taskDetailFragmentBinding.taskDetailRemarkRecyclerview;
		// Registering this fragment lets each nested list ask the outer scroll view, through
		// onRecyclerOnTopCallback, to stop or resume intercepting touches.
		taskRemarkrecyclerView.setCallback(this);

		taskStatusRecyclerView = taskDetailFragmentBinding.taskDetailStatusRecyclerview;
		taskStatusRecyclerView.setCallback(this);

		topEditDescription = taskDetailFragmentBinding.idTopedtvTaskDescEdit;
		middleEditDescription = taskDetailFragmentBinding.idMiddleedtvDescriptionStandard;
		topTVDescription = taskDetailFragmentBinding.idToptvTaskDesc;
		middleTVDescription = taskDetailFragmentBinding.idMiddletvDescriptionStandard;

		topTaskNameEdit = taskDetailFragmentBinding.newtaskDetailNameEditext;

		idtvtaskname = taskDetailFragmentBinding.idTvTaskName;

		rejectacceptBtmLayout = taskDetailFragmentBinding.taskdetailBtnAcceptRejlayout;
		finishBtmLayout = taskDetailFragmentBinding.taskdetailBtmFinishlayout;
		arStatusbtmLayout = taskDetailFragmentBinding.taskdetailBtmArstatuslayout;
		addRemarkLayout = taskDetailFragmentBinding.taskdetailBtmAddmarkLayout;
		addRemarkTv = taskDetailFragmentBinding.taskdetailAddRemarkTv;
		addRemarkIctv = taskDetailFragmentBinding.taskdetailAddremarkIctv;

		taskChangeHandlerLayout = taskDetailFragmentBinding.idTaskDetailSwitchHandler;

		// Built and initialised once per view creation and kept for later date picking.
		dateSelectDialog = new DateSelectDialog(getActivity());
		dateSelectDialog.init();

		scrollview_bottom_view = taskDetailFragmentBinding.scrollviewBottomView;
		// Kept hidden until setBottomViewVisual or showBottomView shows it.
		scrollview_bottom_view.setVisibility(View.GONE);

		btn_pic_camera = taskDetailFragmentBinding.btnPicCamera;

		dividerLineView = taskDetailFragmentBinding.taskDetailLineView;
		taskstarttime = taskDetailFragmentBinding.taskStartTime;
		taskendtime = taskDetailFragmentBinding.taskEndTime;
		criticismNumView = taskDetailFragmentBinding.messageRedpointImageView;
	}

	@Override
	public void onRecyclerOnTopCallback(boolean isDisallow) {

		// requestDisallowInterceptTouchEvent(true) asks the scroll view and its parents not to
		// intercept, so the nested list receives the drag; false hands scrolling back to the outer
		// view.
		if (scrollViewNoTouch != null) {

			scrollViewNoTouch.requestDisallowInterceptTouchEvent(isDisallow);

		}

	}

	@Override
	public void initData() {

		// Uses projectId and taskId, so both must be set before initData runs.
		initCameraEdmAction();
		initCommentAnimation();

		mCommonTopBar.setLeftTextView(R.string.newtask_detail_title,
				this.getResources().getColor(com.lantavel.view.R.color.white),
				R.dimen.topbar_left_text_size);

		// Inflated without a parent and then handed to the top bar, which places it in its right
		// slot; its padding is cleared just after.
		rightView = LayoutInflater.from(getActivity()).inflate(
				R.layout.newtask_detail_topbar_rightlayout, null);

		mCommonTopBar.setRightViewLayout(0, rightView);

		mCommonTopBar.getRightLayout().setPadding(0, 0, 0, 0);

		commonTopbarRightly = (FrameLayout) rightView
				.findViewById(R.id.newtask_detail_topabr_rightlayout);

		newtask_detail_focus_layout = (LinearLayout) rightView
				.findViewById(R.id.newtask_detail_focus_layout);

		newtask_detail_focus = (IconTextView) rightView
				.findViewById(R.id.newtask_detail_focus);

		commonTopbarRdtLayout = (LinearLayout) rightView
				.findViewById(R.id.newtask_detail_delete_layout);

		// The adapters wrap the same remarkdatas and taskStatusDatas lists the subclass fills, so
		// filling those lists and notifying the adapter updates the rows.
		taskStatusAdapter = new TaskStatusAdapter(getActivity(),
				taskStatusDatas, presenter);
		taskRemarkAdapter = new TaskRemarkAdapter(getActivity(), remarkdatas,
				presenter);

		taskRemarkrecyclerView.setAdapter(taskRemarkAdapter);

		taskStatusRecyclerView.setAdapter(taskStatusAdapter);
		// 1 = vertical orientation
		FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
				getActivity(), 1, false);
		FullyLinearLayoutManager layoutManagerstatus = new FullyLinearLayoutManager(
				getActivity(), 1, false);
		taskRemarkrecyclerView.setLayoutManager(layoutManager);
		taskStatusRecyclerView.setLayoutManager(layoutManagerstatus);

		// Must leave currentTaskData non-null; the offline and status checks below dereference it.
		initTaskDetailData(true, true);

		taskEmailDialog = new TaskEmailDialog((MainActivity) context, projectId);
		taskEmailDialog.init();

		// Runs after initTaskDetailData, so when offline it overrides the remark layout visibility
		// set there. currentTaskData must be non-null by this point.
		if (!NetworkUtils.isConnectivityAvailable(context)) {

			currentTaskData.setIsclickitem(1);
			addRemarkLayout.setVisibility(View.GONE);
		}
		// Compares the status text, not the code; setProgressStyle writes task_status_doing into
		// the task for status code 2, which makes this match.
		if (getResources().getString(R.string.task_status_doing)
				.equals(currentTaskData.getStatus())) {
			btn_pic_camera.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListener() {

		// Each scroll event first clears edit focus and hides the keyboard. A repeat of the last
		// action is ignored. While edits are pending the method returns before oldScrollEvent is
		// updated, so the same action is acted on once the edits are cleared. For example, after
		// DOWN, an UP event calls setBottomViewVisual(true), which hides the bar.
		scrollViewNoTouch
				.setScrollViewListener(new ScrollViewNoTouch.ScrollViewListener() {
					@Override
					public void onScrollChanged(int action) {
						clearEditFocus();
						if (((MainActivity) context).isSoftShowing())
							((MainActivity) context).setKeyBordInVisible();
						if (action == oldScrollEvent)
							return;
						if (preCheckIsChangeSubmit())
							return;
						oldScrollEvent = action;
						switch (action) {
						case ACTION_DOWN:
						case ACTION_BOTTOM: {
							Log.d("ACTION_DOWN ACTION_BOTTOM");
							setBottomViewVisual(false);
							break;
						}
						case ACTION_UP: {
							Log.d("ACTION_UP = ");
							setBottomViewVisual(true);
							break;
						}
						}
					}
				});
		/* 文档中心-拍照片 */
		btn_pic_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgentUmeng.onEvent(context, 8000, 7000, 2);
				// A location request is started only when none is known yet, and the utility is
				// then handed to the camera action before the camera opens.
				if (locationUtils.getCurrentLocation() == null) {
					locationUtils.startLocation();
				}
				cameraEdmAction.setBdLocationUtils(locationUtils);
				cameraEdmAction.goToCameraPic();

			}
		});
		topTaskNameEdit.setOnFocusChangeListener(onFocusChangeListener);
		topEditDescription.setOnFocusChangeListener(onFocusChangeListener);

		// 单击任务名称
		idtvtaskname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only editState 1 lets a tap swap the name label for the edit box. The keyboard
				// is hidden first, then the box takes focus with the cursor after the last
				// character, and the keyboard is shown again.
				if (currentTaskData.getEditState() == 1) {
					idtvtaskname.setVisibility(View.GONE);
					topTaskNameEdit.setVisibility(View.VISIBLE);
					if (((MainActivity) context).isSoftShowing())
						((MainActivity) context).setKeyBordInVisible();
					topTaskNameEdit.requestFocus();
					topTaskNameEdit.setSelection(topTaskNameEdit.getText()
							.length());
					((MainActivity) context).setKeyBordVisible();
				}
			}
		});
	}

	/**
	 * Points the instance returned for this context at the current project and task, so captured
	 * pictures are tied to them.
	 */
	protected void initCameraEdmAction() {
		cameraEdmAction = CameraEdmAction.getInstance(context);
		cameraEdmAction.setPrjTaskId(projectId, taskId);
	}

	/**
	 * Implemented by subclasses to load the task into currentTaskData and refresh the views;
	 * initData calls it with both flags true and dereferences currentTaskData right afterwards.
	 */
	public abstract void initTaskDetailData(boolean isRefreshAll, boolean b);

	/**
	 * Loaded once and reused by setBottomViewVisual and showBottomView each time the bottom bar is
	 * shown or hidden.
	 */
	protected void initCommentAnimation() {
		animationVisible = AnimationUtils.loadAnimation(context,
				R.anim.view_vis);
		animationGone = AnimationUtils.loadAnimation(context, R.anim.view_gone);
	}

	/**
	 * 清楚edit 焦点
	 */
	protected void clearEditFocus() {
		// Each edit is cleared only if it holds focus. Clearing the name edit fires
		// onFocusChangeListener, which swaps the label back in.
		if (null != middleEditDescription && middleEditDescription.isFocused()) {
			middleEditDescription.clearFocus();
		}
		if (null != topEditDescription && topEditDescription.isFocused()) {
			topEditDescription.clearFocus();
		}
		if (null != topTaskNameEdit && topTaskNameEdit.isFocused()) {
			topTaskNameEdit.clearFocus();
		}
	}

	/**
	 * 修改底部选项卡显示状态
	 *
	 * @param isvisisual
	 */
	protected void setBottomViewVisual(boolean isvisisual) {
		Log.d("isvisisual = " + isvisisual + "checkIsCurrentHandler = "
				+ checkIsCurrentHandler());
		// All action bars are hidden when the task counts as finished, when its status is 0, or
		// when the user is not a current handler; scrollview_bottom_view is left as it is in that
		// case.
		if (isFinishRequest(currentTaskData.getOperateFlag())
				|| currentTaskData.getStatuCode() == 0
				|| !checkIsCurrentHandler()) {
			arStatusbtmLayout.setVisibility(View.GONE);
			btn_pic_camera.setVisibility(View.GONE);
			finishBtmLayout.setVisibility(View.GONE);
			rejectacceptBtmLayout.setVisibility(View.GONE);
		} else {
			// True hides the bar with the fade-out animation. False shows the bar and picks its
			// buttons: status 3 for a handler gives 1, so accept and reject are shown; status 2
			// gives 2, so finish and camera are shown; 0 leaves the inner layouts unchanged.
			if (isvisisual) {
				arStatusbtmLayout.startAnimation(animationGone);
				btn_pic_camera.setVisibility(View.GONE);
				arStatusbtmLayout.setVisibility(View.GONE);
				finishBtmLayout.setVisibility(View.GONE);
				rejectacceptBtmLayout.setVisibility(View.GONE);
			} else {
				scrollview_bottom_view.setVisibility(View.VISIBLE);
				arStatusbtmLayout.setVisibility(View.VISIBLE);
				if (isShowBottomBtn(currentTaskData.getStatuCode()) == 1) {
					rejectacceptBtmLayout.setVisibility(View.VISIBLE);
					btn_pic_camera.setVisibility(View.GONE);
					finishBtmLayout.setVisibility(View.GONE);
				} else if (isShowBottomBtn(currentTaskData.getStatuCode()) == 2) {
					rejectacceptBtmLayout.setVisibility(View.GONE);
					btn_pic_camera.setVisibility(View.VISIBLE);
					finishBtmLayout.setVisibility(View.VISIBLE);
				}
				arStatusbtmLayout.startAnimation(animationVisible);
			}
		}
	}

	/**
	 * 判断当前用户是否是个人责任人
	 * 
	 * @return
	 */
	protected boolean checkIsCurrentHandler() {
		// Returns true if userId appears anywhere in the current responsible-person list. A null
		// list or an empty userId gives false; currentTaskData must be non-null.
		boolean checkIsCurrenthandler = false;
		if (currentTaskData.getCurrentPersonliables() != null && !StringUtils.isEmpty(userId)) {
			for (String personliable : currentTaskData.getCurrentPersonliables()) {
				if (userId.equals(personliable)) {
					checkIsCurrenthandler = true;
					break;
				}
			}
		}
		return checkIsCurrenthandler;
	}

	/**
	 * 判断是否是结束流程
	 * 
	 * @param realfinishfrag
	 * @return
	 */
	protected boolean isFinishRequest(String realfinishfrag) {
		// Only the exact string "0" counts as unfinished. Null, "" and "1" all return true and so
		// hide the action bars.
		return "0".equals(realfinishfrag) ? false : true;
	}

	protected View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Registered on both the name edit and the description edit, but only the name edit is
			// handled. On blur its text is copied into the label through showTextStr, so an empty
			// name leaves the label blank.
			if (v.getId() == topTaskNameEdit.getId()) {
				if (hasFocus) {
					idtvtaskname.setVisibility(View.GONE);
					topTaskNameEdit.setClearIconVisible(true);
				} else {
					idtvtaskname.setVisibility(View.VISIBLE);
					taskStatusTextview.setVisibility(View.VISIBLE);
					topTaskNameEdit.setVisibility(View.GONE);
					showTextStr(idtvtaskname, topTaskNameEdit.getText()
							.toString());
					topTaskNameEdit.setClearIconVisible(false);
				}
			}
		}
	};

	/**
	 * 判断底部显示状态
	 *
	 * @return 0:隐藏 1：领取和拒绝操作 2:结束和提醒
	 */
	protected int isShowBottomBtn(int taskStatu) {
		// Result for a current handler: status 1, 3 or 4 gives 1 (accept and reject), status 2
		// gives 2 (finish and camera), and 0, 5 or any other code gives 0. Non-handlers always get
		// 0.
		int retTag = 0;
		if (checkIsCurrentHandler()) {
			switch (taskStatu) {
			case 0:
				retTag = 0;
				break;
			case 1:
				retTag = 1;
				break;
			case 2:
				retTag = 2;
				break;
			case 3:
				retTag = 1;
				break;
			case 4:
				retTag = 1;
				break;
			case 5:
				retTag = 0;
				break;
			}
		}
		return retTag;
	}

	/**
	 * 检查是否可以提交
	 *
	 * @return
	 */
	protected boolean checkIsCanSubmit(boolean isclickStartTime) {
		// When isclickStartTime is true only the start time is required, so an empty end time
		// still passes.
		boolean iscanSubmit = true;
		String topTaskName = topTaskNameEdit.getText().toString();
		String startTime = taskstarttime.getText().toString();
		String endTime = taskendtime.getText().toString();
		// An empty name stops the time checks, so only one toast appears.
		if (TextUtils.isEmpty(topTaskName)) {
			ToastUtils.show(context, getResources().getString(
					R.string.taskdetail_taskname_notempty), true);
			iscanSubmit = false;
		} else {
			if (TextUtils.isEmpty(startTime)) {
				ToastUtils.show(context, getResources().getString(
						R.string.taskdetail_tasktime_notempty), true);
				iscanSubmit = false;
			} else if (!isclickStartTime && (TextUtils.isEmpty(endTime))) {
				ToastUtils.show(context, getResources().getString(
						R.string.taskdetail_tasktime_notempty), true);
				iscanSubmit = false;
			}
		}
		return iscanSubmit;
	}

	protected boolean preCheckIsChangeSubmit() {
		boolean result = false;
		// Stops at the first entry marked changed. Description edits are skipped while the status
		// is non-zero: at status 2 a changed description alone gives false, and at status 0 it
		// gives true. An empty map gives false.
		for (Integer inType : changMap.keySet()) {
			if ((inType == topEditDescription.getId() || inType == middleEditDescription
					.getId()) && currentTaskData.getStatuCode() != 0) // 任务未提交之前改进描述触发提交提示
				continue;
			boolean isChange = changMap.get(inType);
			if (isChange) {
				result = true;
				break;
			} else {
				result = false;
			}
		}
		return result;
	}

	protected void setNoChangeState(boolean setChange) {
		// Overwrites every existing key with the given value without adding any, so passing false
		// clears all pending-edit marks.
		for (Integer inType : changMap.keySet()) {
			changMap.put(inType, setChange);
		}
	}

	protected void setTopBarView(boolean isCansawFinishBtn,
			boolean isAccountTask, int statusCode) {
		// With the finish button allowed, the right layout is shown and commonTopbarRdtLayout
		// hidden. Otherwise only creators and project owners see a change. Pending edits show the
		// right layout. Without them, commonTopbarRdtLayout is shown only for a non-account task
		// with status 0.
		if (!isCansawFinishBtn) {
			if (checkEditStatus()) {
				if (preCheckIsChangeSubmit()) {
					commonTopbarRightly.setVisibility(View.VISIBLE);
					commonTopbarRdtLayout.setVisibility(View.GONE);
				} else {
					commonTopbarRightly.setVisibility(View.GONE);
					if (isAccountTask) {
						commonTopbarRdtLayout.setVisibility(View.GONE);
					} else {
						if (statusCode == 0) {
							commonTopbarRdtLayout.setVisibility(View.VISIBLE);
						} else {
							commonTopbarRdtLayout.setVisibility(View.GONE);
						}
					}
				}
			}

		} else {
			commonTopbarRdtLayout.setVisibility(View.GONE);
			commonTopbarRightly.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 只有项目管理员和任务创建者可以编辑；编辑任务全量内容和分配到个人
	 *
	 * @return
	 */
	public boolean checkEditStatus() {
		// True only for a non-empty userId equal to the task's creator or project owner.
		return !StringUtils.isEmpty(userId)
				&& ((userId.equals(currentTaskData.getCreateBy()) || userId
						.equals(currentTaskData.getProjectOwner()))) ? true
				: false;
	}

	/**
	 * 为子任务中判断任务属性是否可以操作使用
	 *
	 * @return
	 */
	protected boolean checkEditChildStatus() {
		// Creators and owners always qualify. A current handler qualifies only while the status is
		// 2 and the operate flag is "0".
		return !StringUtils.isEmpty(userId)
				&& ((userId.equals(currentTaskData.getCreateBy())
						|| userId.equals(currentTaskData.getProjectOwner()) || (currentTaskData
						.getStatuCode() == 2 && checkIsCurrentHandler() && !isFinishRequest(currentTaskData
						.getOperateFlag())))) ? true : false;
	}

	/**
	 * 任务附件
	 * 
	 * @return
	 */
	protected boolean checkEditMaterialStatus() {
		// Like checkEditChildStatus but without the status requirement: a current handler
		// qualifies at any status while the operate flag is "0".
		return !StringUtils.isEmpty(userId)
				&& (userId.equals(currentTaskData.getCreateBy())
						|| userId.equals(currentTaskData.getProjectOwner()) || (checkIsCurrentHandler() && !isFinishRequest(currentTaskData
						.getOperateFlag()))) ? true : false;
	}

	/**
	 * 判断员工上传附件
	 * 
	 * @return
	 */
	protected boolean checkEditTaskFileStatus() {
		// Requires status 2, a non-account task and an unfinished flag. The handler test goes
		// through checkLoginUserIsCurrentHandler, which rereads the user id from preferences.
		return !StringUtils.isEmpty(userId) && checkLoginUserIsCurrentHandler()
				&& currentTaskData.getStatuCode() == 2
				&& !currentTaskData.isAccountTask()
				&& !isFinishRequest(currentTaskData.getOperateFlag()) ? true
				: false;
	}

	/**
	 * 任务附件编辑优先级
	 *
	 * @return 0：不可编辑 1：创建者编辑 2：个人编辑
	 */
	protected int checkEditMaterialPriority() {
		// Creator or owner gives 1 even when the user is also a handler; a handler who is neither
		// gives 2; everyone else, and an empty userId, gives 0.
		int ediPriority = 0;
		if (!StringUtils.isEmpty(userId)) {
			if (userId.equals(currentTaskData.getCreateBy())
					|| userId.equals(currentTaskData.getProjectOwner())) {
				ediPriority = 1;
			} else if (!StringUtils.isEmpty(userId) && checkIsCurrentHandler()) {
				ediPriority = 2;
			}
		}
		return ediPriority;
	}

	/**
	 * 检查当前用户是否负责人
	 *
	 * @return
	 */
	protected boolean checkExamineMaterialPriority() {
		boolean examineIsCanEdit = false;
		// True only for a current handler on an unfinished task whose status is 3 or 4.
		if (!StringUtils.isEmpty(userId) && checkIsCurrentHandler()
				&& !isFinishRequest(currentTaskData.getOperateFlag())
				&& (currentTaskData.getStatuCode() == 3 || currentTaskData
					.getStatuCode() == 4)) {
			{
				examineIsCanEdit = true;
			}
		}
		return examineIsCanEdit;
	}
	
	
	/* 添加评论显示 */
	protected boolean checkIsCanAddRemark() {
		// && binds tighter than ||, so this reads as (handler and not finished) or (creator and
		// status 0). A creator at status 2 who is not a handler gets false.
		return checkIsCurrentHandler()
				&& !isFinishRequest(currentTaskData.getOperateFlag())
				|| (!StringUtils.isEmpty(userId)
				&& userId.equals(currentTaskData.getCreateBy()) && currentTaskData
				.getStatuCode() == 0) ? true : false;
	}

	/**
	 * Reads the user id from preferences instead of the userId field. Returns false for a null
	 * task, a status other than 2, or a null or empty handler list.
	 */
	protected boolean checkLoginUserIsCurrentHandler() {
		if (currentTaskData != null) {
			List<String> userIds = currentTaskData.getCurrentPersonliables();
			String loginUserId = PreferencesUtils.getString(context, "userId");
			if (currentTaskData.getStatuCode() == 2) {
				if (userIds != null && !userIds.isEmpty()) {
					int size = userIds.size();
					for (int i = 0; i < size; i++) {
						if (loginUserId.equals(userIds.get(i))) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Content is editable only before the task is distributed (status 0), and only by its creator
	 * or project owner.
	 */
	protected boolean isCanEditContent() {
		boolean result = false;
		if (currentTaskData.getStatuCode() == 0 && checkEditStatus())
			result = true;
		return result;
	}

	/**
	 * Returns null when the task or its node list is null. Otherwise it returns the id of the
	 * first node whose code equals tag's digit, for example tag 3 matches code "3". It returns ""
	 * when no node matches or tag is outside 1 to 4.
	 */
	protected String getCurrentNodeId(int tag) {
		String nodeid = "";
		if (currentTaskData != null
				&& currentTaskData.getProcessNodeDatas() != null) {
			List<ProcessNodeData> datas = currentTaskData.getProcessNodeDatas();
			for (int i = 0; i < datas.size(); i++) {
				ProcessNodeData processNodeData = datas.get(i);
				String nodecode = processNodeData.getProcessNodeCode();
				if (tag == 1 && "1".equalsIgnoreCase(nodecode)) {
					nodeid = processNodeData.getProcessNodeId();
					break;
				} else if (tag == 2 && "2".equalsIgnoreCase(nodecode)) {
					nodeid = processNodeData.getProcessNodeId();
					break;
				} else if (tag == 3 && "3".equalsIgnoreCase(nodecode)) {
					nodeid = processNodeData.getProcessNodeId();
					break;
				} else if (tag == 4 && "4".equalsIgnoreCase(nodecode)) {
					nodeid = processNodeData.getProcessNodeId();
					break;
				}
			}
		} else {
			return null;
		}
		return nodeid;
	}

	/**
	 * 检查发起流程的内容
	 *
	 * @param tag
	 * @param responName
	 * @return
	 */
	protected boolean checkTaskContent(int tag, String responName) {
		boolean isok = true;
		// Tag 0 skips the time checks. Any other tag needs both start and end text, and the first
		// failure shows a toast and returns at once.
		if (tag != 0) {
			if (TextUtils.isEmpty(taskstarttime.getText().toString())) {
				ToastUtils.show(context, getString(R.string.settime_complete_finish), true);
				isok = false;
				return isok;
			}
			if (TextUtils.isEmpty(taskendtime.getText().toString())) {
				ToastUtils.show(context, getString(R.string.settime_complete_finish), true);
				isok = false;
				return isok;
			}
		}

		// Tags 3 and 4 also need a non-empty responName, which is checked only after both times
		// pass.
		if ((tag == 3) || (tag == 4)) {
			if (StringUtils.isEmpty(responName)) {
				ToastUtils.show(context,
						getString(R.string.task_running_nodata), true);
				isok = false;
			}
		}
		return isok;
	}

	/**
	 * 显示关注的蒙板
	 *
	 * @param currentTaskData
	 */
	protected void showFocusView(TaskData currentTaskData) {
		// Hidden when there is no task or no collected flag. Otherwise "1", compared
		// case-insensitively, shows the taskdetail_focus text and any other value shows
		// taskdetail_unfocus.
		if (currentTaskData != null
				&& !StringUtils.isEmpty(currentTaskData.getIsCollected())) {
			newtask_detail_focus_layout.setVisibility(View.VISIBLE);
			if ("1".equalsIgnoreCase(currentTaskData.getIsCollected())) {
				Log.d("TaskDetailFragment tasktrend iscollected = "
						+ currentTaskData.getIsCollected());
				newtask_detail_focus.setText(this.getResources().getString(
						R.string.taskdetail_focus));
			} else {
				newtask_detail_focus.setText(this.getResources().getString(
						R.string.taskdetail_unfocus));
			}
		} else {
			newtask_detail_focus_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示底部的选项卡
	 *
	 * @param currentTaskData
	 */
	protected void showBottomView(TaskData currentTaskData) {
		// The parameter hides the field here, but checkIsCurrentHandler and preCheckIsChangeSubmit
		// still read the field currentTaskData, so both should refer to the same task.
		Log.d("checkIsCurrentHandler() = " + checkIsCurrentHandler());
		if (isFinishRequest(currentTaskData.getOperateFlag())) {
			scrollview_bottom_view.setVisibility(View.GONE);
			btn_pic_camera.setVisibility(View.GONE);
			finishBtmLayout.setVisibility(View.GONE);
			arStatusbtmLayout.setVisibility(View.GONE);
		} else {
			// Bars appear only for a current handler with no pending edits. The result of
			// isShowBottomBtn picks accept and reject (1), finish and camera (2), or only the
			// handler-switch layout (0).
			if (checkIsCurrentHandler() && !preCheckIsChangeSubmit()) {
				if (isShowBottomBtn(currentTaskData.getStatuCode()) == 1) {
					scrollview_bottom_view.setVisibility(View.VISIBLE);
					taskChangeHandlerLayout.setVisibility(View.VISIBLE);
					arStatusbtmLayout.setVisibility(View.VISIBLE);
					rejectacceptBtmLayout.setVisibility(View.VISIBLE);
					finishBtmLayout.setVisibility(View.GONE);
					btn_pic_camera.setVisibility(View.GONE);
					arStatusbtmLayout.startAnimation(animationVisible);
				} else if (isShowBottomBtn(currentTaskData.getStatuCode()) == 2) {
					scrollview_bottom_view.setVisibility(View.VISIBLE);
					taskChangeHandlerLayout.setVisibility(View.VISIBLE);
					arStatusbtmLayout.setVisibility(View.VISIBLE);
					rejectacceptBtmLayout.setVisibility(View.GONE);
					finishBtmLayout.setVisibility(View.VISIBLE);
					btn_pic_camera.setVisibility(View.VISIBLE);
					arStatusbtmLayout.startAnimation(animationVisible);
				} else if (isShowBottomBtn(currentTaskData.getStatuCode()) == 0) {
					scrollview_bottom_view.setVisibility(View.GONE);
					taskChangeHandlerLayout.setVisibility(View.VISIBLE);
					arStatusbtmLayout.setVisibility(View.GONE);
				} else {
					scrollview_bottom_view.setVisibility(View.GONE);
					taskChangeHandlerLayout.setVisibility(View.GONE);
					arStatusbtmLayout.setVisibility(View.GONE);
				}
			} else {
				scrollview_bottom_view.setVisibility(View.GONE);
				btn_pic_camera.setVisibility(View.GONE);
				finishBtmLayout.setVisibility(View.GONE);
				arStatusbtmLayout.setVisibility(View.GONE);
			}
		}
		// Runs after every branch, so a status-0 task always shows the handler-switch layout, even
		// when it counts as finished.
		if (currentTaskData.getStatuCode() == 0)
			taskChangeHandlerLayout.setVisibility(View.VISIBLE);
	}

	protected void setOldString(TaskData currentTaskData,
			boolean isRefreshAllData) {
		// Baseline texts are recorded only on a full refresh, so partial refreshes keep the
		// previous baselines.
		if (isRefreshAllData) {
			topTaskNameEdit.setOldStr(currentTaskData.getTaskName());
			topEditDescription.setOldStr(currentTaskData.getContent());
			middleEditDescription.setOldStr(currentTaskData.getFinishKpi());
		}
	}

	/**
	 * 添加评论框的显示逻辑
	 */
	protected void showRemarkView(boolean isCanShow) {
		// True shows the remark box and divider, makes the box clickable and gives it the accept
		// background with white text; false hides both, disables the click and switches to the
		// remarkcircle colours.
		if (isCanShow) {
			addRemarkLayout.setVisibility(View.VISIBLE);
			dividerLineView.setVisibility(View.VISIBLE);
			addRemarkLayout.setClickable(true);
			addRemarkLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.fillet_poast_detail_acceptbg));
			addRemarkTv.setTextColor(getResources().getColor(com.lantavel.view.R.color.white));
			addRemarkIctv.setTextColor(getResources().getColor(com.lantavel.view.R.color.white));
		} else {
			addRemarkLayout.setVisibility(View.GONE);
			dividerLineView.setVisibility(View.GONE);
			addRemarkLayout.setClickable(false);
			addRemarkLayout.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.fillet_poast_remarkcircle));
			addRemarkTv.setTextColor(getResources().getColor(
					R.color.remarkcircle));
			addRemarkIctv.setTextColor(getResources().getColor(
					R.color.remarkcircle));
		}
	}

	/**
	 * 设置进度的样式
	 *
	 * @param currentTaskData
	 */
	protected void setProgressStyle(TaskData currentTaskData) {
		// Writes the status text into the task as well as colouring the label; initData later
		// compares that text. Codes outside 0 to 5 leave both unchanged.
		switch (currentTaskData.getStatuCode()) {
		case 0: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_distributed));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_prepare));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_prepare));
			break;
		}
		case 1: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_waitingcheck));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_pendapproval));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_pendapproval));

			break;
		}
		case 2: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_doing));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_doing));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_doing));
			break;
		}
		case 3: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_pending_acceptence));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_pendacceptance));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_pendacceptance));
			break;
		}
		case 4: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_waitingrecheck));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_pendretest));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_pendretest));
			break;
		}
		case 5: {
			currentTaskData.setStatus(getResources().getString(
					R.string.task_status_completed));
			taskStatusTextview.setTextColor(getResources().getColor(
					R.color.task_statu_complete));
			taskStatusTextviewNoEdit.setTextColor(getResources().getColor(
					R.color.task_statu_complete));
			break;
		}
		}
	}

	protected String subString(String destionStr, boolean returnName) {
		String namestr = null;
		// Null is returned when the input is empty or lacks either parenthesis. For "name(42)",
		// returnName gives "name", and otherwise the result is "(42)", including both brackets.
		if (!"".equals(destionStr) && destionStr.contains("(")
				&& destionStr.contains(")")) {
			/* 截取到number */
			int dex1 = destionStr.indexOf("(");
			int dex2 = destionStr.indexOf(")");
			if (returnName) {
				namestr = destionStr.substring(0, dex1);
			} else {
				String numberstr = destionStr.substring(dex1, dex2 + 1);
				namestr = numberstr;
			}
		}
		return namestr;
	}

	protected String returnJsonString(List<Partnerdata> list) {
		// Joins user ids with commas and no trailing comma: three entries give "a,b,c", one gives
		// "a", and an empty list gives "".
		StringBuffer sb = new StringBuffer();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (i != size - 1) {
				sb.append(list.get(i).getUserId()).append(",");
			} else {
				sb.append(list.get(i).getUserId());

			}

		}
		return sb.toString();
	}

	protected void showTaskDetailActionDialog(String actionLog) {
		final BaseDialog baseDialog = new BaseDialog((MainActivity) context);
		baseDialog.init();
		// The dimension is truncated to whole pixels before it is used as the button text size.
		int dialogTextSize = (int) (context.getResources()
				.getDimension(R.dimen.defualt_textsize_small));
		baseDialog.setTitleText(context.getResources().getString(
				R.string.task_detail_action_dialog_title));
		baseDialog.setContentText(actionLog);
		// The single confirm button only dismisses the dialog; nothing else is triggered.
		baseDialog.setCenterButton(
				context.getResources().getString(R.string.confirm), context
						.getResources().getColor(R.color.menu_text_select),
				dialogTextSize, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						baseDialog.dismissDialog();
					}
				});
		baseDialog.showDialog();
	}

}
