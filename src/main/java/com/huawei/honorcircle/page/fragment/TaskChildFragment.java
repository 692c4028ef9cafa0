/*
 * Shows the child tasks of one parent task as a paged pull-to-refresh list, filters them by status
 * or progress, and can add new child tasks. initView builds the top bar and the browse/edit
 * toggle, and initData creates the presenter and adapter and asks for the first page. After that,
 * onRefresh and onLoadMore move the paging offset loadMoreStart and call httpSearchTask, whose
 * callback hands pages to doAfterObject, while onResume reloads the status counts. Adding a task
 * runs from the name dialog through getAddTaskData and httpAddTask to addOneTask, and it updates
 * currentChildCount and isNeedRefrsh. When the user leaves, preGobackSetSize reports the child
 * count to the previous page only if a task was added.
 */
package com.huawei.honorcircle.page.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.adapter.TaskChildAdapter;
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.honorcircle.page.presenter.TaskChildPresenter;
import com.huawei.honorcircle.page.vpcontract.TaskChildContract;
import com.huawei.honorcircle.view.BaseEditTextDialog;
import com.huawei.honorcircle.view.TopTaskStatusView;
import com.huawei.honorcircle.view.satellite.SatelliteMenu;
import com.huawei.honorcircle.view.satellite.SatelliteMenuItem;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.CommonPopupWindow;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list adapter's removal callback, the presenter's view, and MainActivity's back-key
 * handler, which is only registered while the page is resumed.
 */
public class TaskChildFragment extends BaseLoadFragment implements TaskChildAdapter.RemoveDataListener,
	TaskChildContract.View, MainActivity.OnFragmentBakeKeyLinersener {

	/**
	 * 0 is browse mode and 1 is edit mode; the filter button, the satellite menu and opening task
	 * details all depend on it.
	 */
	private int editType = 0;

	private BaseEditTextDialog baseDialogInputName;

	/**
	 * Read only once in initView, so setCanChildEdit must be called before the view is built or
	 * the edit toggle will not appear.
	 */
	private boolean isCanChildEdit;

	/**
	 * Handed to the adapter in initData; each page is appended to it, and it is emptied on
	 * refresh.
	 */
	private List<TaskData> taskDatas = new ArrayList<TaskData>(15);

	private List<TaskData> tmpAddOneLists = new ArrayList<TaskData>(15);

	/**
	 * Sent as the progress filter in every search; it stays null unless setTaskProgress is called.
	 */
	private String taskProgress;

	/**
	 * Set only when a child task has been created, and read on the way back to decide whether the
	 * previous page gets back code 10.
	 */
	private boolean isNeedRefrsh = false;

	private TopTaskStatusView topTaskStatusView;

	/**
	 * Kept in a field so the same instance can be detached when entering edit mode and attached
	 * again when leaving it.
	 */
	private TopTaskStatusView.TopStatusItemClickListener topStatusItemClickListener = new TopTaskStatusView.TopStatusItemClickListener() {

		@Override
		public void topStatusItemClick(int statuCode) {
			replaceToTaskSearchResultFragment(statuCode);
		}
	};

	//10：任务详情
	private int backcodetag = -1;

	/**
	 * Takes the parent whose children are listed and its current child count, which getAddTaskData
	 * uses to number new tasks.
	 */
	public TaskChildFragment(TaskData parentTask, int childCounts) {
		super();
		currentChildCount = childCounts;
		parentTaskData = parentTask;
		taskDatas.clear();
	}

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initView() {
		super.initView();

		satelliteMenu.setVisibility(View.VISIBLE);

		material_bottom.setVisibility(View.GONE);
		//初始化项目状态按钮工具栏
		topTaskStatusView = (TopTaskStatusView)rootView.findViewById(R.id.top_task_status_layout);
		topTaskStatusView.setOrientation(Gravity.CENTER_VERTICAL);
		topTaskStatusView.setVisibility(View.VISIBLE);
		mCommonTopBar.setLeftTextView(R.string.child_task, getResources()
			.getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
		mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
		// One button with two jobs: in browse mode it opens the filter popup, and in edit mode it
		// opens the dialog for naming a new child of the parent.
		rightIvfilterLayout.setOnClickListener(new BaseClickListener() {
			@Override
			public void onClick(View v, int trice) {
				if (editType == 0) {
					showScreenPopWindow();
				} else {
					showInputTaskNameDialog(parentTaskData);
				}

			}
		});

		if (isCanChildEdit) {
			rightIvSettingLayout.setVisibility(View.VISIBLE);
			rightIvSettingLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (editType == 0) {
						// Entering edit mode greys out the status bar and removes its click
						// listener, so status taps do nothing while editing; the satellite menu is
						// hidden as well.
						editType = 1;
						rightIvSetting.setText(getResources().getString(R.string.complete_icon));
						rightIvfilter.setText(getResources().getString(R.string.add_icon));
						topTaskStatusView.setStatusGrey(true);
						topTaskStatusView.setTopStatusItemClickListener(null);
						satelliteMenu.setVisibility(View.GONE);
					} else {
						// Leaving edit mode restores the icons, the status listener and the
						// satellite menu.
						editType = 0;
						rightIvSetting.setText(getResources().getString(R.string.taskdetail_top_editicon));
						rightIvfilter.setText(getResources().getString(R.string.screen_icon));
						topTaskStatusView.setStatusGrey(false);
						topTaskStatusView.setTopStatusItemClickListener(topStatusItemClickListener);
						satelliteMenu.setVisibility(View.VISIBLE);
					}
				}
			});
		} else {
			rightIvSettingLayout.setVisibility(View.GONE);
		}
		// The filter popup must exist before showScreenPopWindow, onPause or the filter callbacks
		// use it.
		initScreenPopuWindow();
	}

	@Override
	public void initData() {
		super.initData();

		setSatelliteMenu();
		// The presenter is created first because the adapter constructor takes it.
		presenter = new TaskChildPresenter(getActivity(), this);
		taskChildAdapter = new TaskChildAdapter(context, taskDatas, presenter, this,
			taskManagerTreeUpdateListener);
		taskChildAdapter.setMaxCount(9);
		recyclerViewPullToRefresh.setAdapter(taskChildAdapter);
		// Marks a first-page load, so doAfterObject replaces the data and adds the footer rather
		// than appending.
		loadFlag = 1;
		if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
			((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);

		} else {
			// Only the first request shows a progress dialog; refresh and load-more pass false.
			httpSearchTask(parentTaskData, true);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		satelliteMenu.setOnItemClickedListener(sateliteClickedListener);
		topTaskStatusView.setTopStatusItemClickListener(topStatusItemClickListener);
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preGobackSetSize();

			}
		});
	}

	private void setSatelliteMenu() {
		// 设置子按钮项
		SatelliteMenuItem enshrineItem = new SatelliteMenuItem(0, R.drawable.satellite_menu_green_bg,
			getString(R.string.task_progress_nomal_str));

		// Menu ids 0, 1 and 2 are sent as the progress filter value in eventEnd; the items are
		// added in the order red, yellow, green.
		SatelliteMenuItem askbuyItem = new SatelliteMenuItem(1, R.drawable.satellite_menu_yellow_bg,
			getString(R.string.task_progress_warning_str));

		SatelliteMenuItem shareItem = new SatelliteMenuItem(2, R.drawable.satellite_menu_red_bg,
			getString(R.string.task_progress_delay_str));

		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>(15);
		items.add(shareItem);
		items.add(askbuyItem);
		items.add(enshrineItem);
		satelliteMenu.addItems(items);
	}

	/**
	 * 当前任务的子任务卫星菜单
	 */
	private SatelliteMenu.SateliteClickedListener sateliteClickedListener = new SatelliteMenu.SateliteClickedListener() {

		@Override
		public void eventOccured(int id) {
		}

		@Override
		public void eventEnd(int id) {
			//子任务正常状态
			//卫星菜单事件捕捉
			if (id == 0) {
				//8008. - Task -任务 - 进度筛选
				MobclickAgentUmeng.onEvent(context, 8008, 4000, 5);
			}
			//子任务异常状态
			if (id == 1) {
				//8008. - Task -任务 - 进度筛选
				MobclickAgentUmeng.onEvent(context, 8008, 4000, 6);
			}
			//子任务延时状态
			if (id == 2) {
				//8008. - Task -任务 - 进度筛选
				MobclickAgentUmeng.onEvent(context, 8008, 4000, 7);
			}

			// Builds a search for the chosen progress id, limited to the parent's project and to
			// direct children of the parent; for example, tapping id 2 searches with progress
			// ["2"].
			TaskData taskData = new TaskData();
			taskData.setProjectId(parentTaskData.getProjectId());
			taskData.setParentTaskId(parentTaskData.getTaskId());
			List<String> progress = new ArrayList<String>(15);
			progress.add("" + id);
			taskData.setSearchProgress(progress);
			replaceToTaskSearchResultFragment(taskData, getResources().getString(
				R.string.search_result_topbar));
		}
	};

	private int currentChildCount;

	/**
	 * A negative statuCode leaves the status list empty, which means no status filter. Codes 2 to
	 * 5 get a matching title and any other code gets a blank title; for example, 3 searches status
	 * ["3"] under the pending-acceptance title.
	 */
	private void replaceToTaskSearchResultFragment(int statuCode) {
		String currentTitle = "";
		TaskData taskData = new TaskData();
		List<String> selectStatus = new ArrayList<String>(15);
		if (statuCode >= 0) {
			selectStatus.add("" + statuCode);
		}
		taskData.setSearchStatus(selectStatus);
		taskData.setProjectId(parentTaskData.getProjectId());
		taskData.setParentTaskId(parentTaskData.getTaskId());
		TaskSearchResultFragment taskSearchResultFragment = new TaskSearchResultFragment(taskData);
		switch (statuCode) {
		case 2:
			currentTitle = getResources().getString(R.string.task_status_doing);
			break;
		case 3:
			currentTitle = getResources().getString(R.string.task_status_pending_acceptence);
			break;
		case 4:
			currentTitle = getResources().getString(R.string.task_status_waitingrecheck);
			break;
		case 5:
			currentTitle = getResources().getString(R.string.task_status_completed);
			break;
		default:
			break;
		}
		taskSearchResultFragment.setTitleStr(currentTitle);
		// The tag includes the parent task id, so result pages for different parents get different
		// tags.
		getManager().replace(taskSearchResultFragment,
			"TaskSearchResultFragment" + parentTaskData.getTaskId());
	}

	@Override
	public void setPresenter(TaskChildContract.Presenter presenter) {

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		return super.onCreateView(layoutInflater);
	}

	private void showScreenPopWindow() {
		screenPopuWindow.setTransparent(true);
		screenPopuWindow.show(rootView, CommonPopupWindow.Gravitys.RIGHT);

	}

	@Override
	public void goToTaskDetailFragment(TaskData taskData) {
		// 跳转到对应的子任务详情
		if (editType == 0) {
			// Code 10 and the current row count go to the detail page; its update listeners let
			// changes made there reach both the task tree and this list's adapter.
			TaskDetailFragment taskDetailFragment = new TaskDetailFragment(10, taskData, taskChildAdapter.getDatasCount());
			taskDetailFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
			taskDetailFragment
				.setTaskChildUpdateListener(taskChildAdapter.getTaskManagerTreeUpdateListener());
			// The timestamp gives each opened detail page its own tag.
			long currentSystemTime = System.currentTimeMillis();
			((MainActivity)getActivity()).replaceFragment(taskDetailFragment,
				"TaskDetailFragment_ChildFragment" + currentSystemTime);

		}
	}

	@Override
	public void checkTaskItem(TaskData taskData) {

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxonResume");
		((MainActivity)getActivity()).setMainMenuVisible(View.GONE);
		((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(this);
		// Status counts are fetched again on every resume, so they reflect changes made on pages
		// visited in between.
		getHttpTaskStatusList();

	}

	@Override
	public void onPause() {
		super.onPause();
		((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(null);
		if (screenPopuWindow.isShowingPopu())
			screenPopuWindow.dissmis();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    /*
	筛选事件
	*/

	@Override
	public void onSpeechTalkOnClick() {
		super.onSpeechTalkOnClick();
		screenPopuWindow.dissmis();

	}

	@Override
	public void OnTaskScreenGreyClick() {
		super.OnTaskScreenGreyClick();
		screenPopuWindow.dissmis();
	}

	@Override
	public void onTaskScreenConfirmClick(int searchType, TaskData searchTask) {
		super.onTaskScreenConfirmClick(searchType, searchTask);
		replaceToTaskSearchResultFragment(searchTask, getResources().getString(
			R.string.search_result_topbar));
		screenPopuWindow.dissmis();
	}

	@Override
	public void onBackResume(int code, Bundle data) {
		super.onBackResume(code, data);
		Log.d("onBackResume");
		// Code 0 is the speech-recognition result: the recognised text goes into the filter's
		// search field and the popup is shown again.
		if (code == 0) {
			//语音识别
			String speekResult = data.getString("speekResult");
			screenView.setSearchKeyStr(speekResult);
			screenPopuWindow.setTransparent(true);
			screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
		}
		if (data != null) {
			if (data.containsKey("backcoderefresh")) {
				backcodetag = data.getInt("backcoderefresh");
			}
			// Returning from a task detail page (back code 10) registers this page again as the
			// back-key handler.
			if (backcodetag == 10) {
				Log.d("onBackResume TaskDetailFragment.TASK_DETAIL_CHILD_BACKCODE");
				((MainActivity)getActivity()).setOnFragmentBackKeyLinersener(this);
			}
		}

	}

	private int addTaskId = 0;

	private void showInputTaskNameDialog(final TaskData taskData) {
		// Adding needs the network; when offline only a toast is shown and no dialog opens.
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad),
				true);
			return;
		} else {
			baseDialogInputName = new BaseEditTextDialog(((MainActivity)context));
			baseDialogInputName.init();
			baseDialogInputName.setTitleText(context.getResources().getString(
				R.string.task_manager_add_taskname));
			baseDialogInputName.setOkButton(
				context.getResources().getString(R.string.edit_dialog_confirm),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String name = baseDialogInputName.getContentText();

						// A blank name returns without closing the dialog, so the user can keep
						// typing.
						if (StringUtils.isBlank(name)) {
							return;
						}
						httpAddTask(getAddTaskData(taskData, name), taskData);
						baseDialogInputName.dismissDialog();
					}
				});
			baseDialogInputName.setCancleButton(
				context.getResources().getString(R.string.edit_dialog_cancle),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						baseDialogInputName.dismissDialog();
					}
				});
			baseDialogInputName.showDialog();
		}
	}

	/**
	 * Requests the per-status task counts for this parent (action type 9) and fills the status
	 * bar; a null result leaves the bar as it was.
	 */
	private void getHttpTaskStatusList() {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));//当前登陆人
			jsonObject.put("parentTaskId", parentTaskData.getTaskId());
			jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
		} catch (JSONException e) {
			// JSON errors are only logged, and the request is still sent with whatever fields were
			// set before the failure.
			Log.d(e.getMessage());
		}

		map.put("requestParamaters", jsonObject.toString());
		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, 9, false);
		unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

			@Override
			public void doAfter(int code, Object object) {
				if (object != null) {
					topTaskStatusView.setTopTaskStatusView((AllTaskStatuObject)object);
				}
			}
		}, new HashMap<String, Object>(15));
	}

	/**
	 * Builds a local task before the server answers. Its id is a temporary negative counter (first
	 * -1, then -2), its level is one below the parent, and its index follows the current child
	 * count; for example, with 4 children the new task gets index "5".
	 */
	private TaskData getAddTaskData(TaskData parentTaskData, String name) {
		addTaskId = addTaskId - 1;
		TaskData taskData = new TaskData();
		taskData.setProjectId(parentTaskData.getProjectId());
		taskData.setItemType(1);
		taskData.setTaskLevel(parentTaskData.getTaskLevel() + 1);

		taskData.setTaskName(name);
		taskData.setTaskId("" + addTaskId);
		taskData.setStatusString(getActivity(), 0);
		taskData.setParentTaskId(parentTaskData.getTaskId());
		taskData.setParentTaskData(parentTaskData);
		taskData.setHasChildren(false);
		taskData.setTaskIndex((currentChildCount + 1) + "");

		return taskData;
	}

	// 新建任务
	private void httpAddTask(final TaskData addTaskData, final TaskData parentTaskData) {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("projectId", addTaskData.getProjectId());
			jsonObject.put("parentTaskId", addTaskData.getParentTaskId());
			jsonObject.put("taskName", addTaskData.getTaskName());
			jsonObject.put("taskLevel", addTaskData.getTaskLevel());
			jsonObject.put("taskIndex", addTaskData.getTaskIndex());
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));//当前登陆人
			jsonObject.put("taskType", "0");//任务类型
			jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}

		map.put("requestParamaters", jsonObject.toString());
		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, parentTaskData,
			map, 2);
		unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

			@Override
			public void doAfter(int code, Object object) {
				if (object != null) {
					// Increasing the count here keeps later temporary tasks numbered after this
					// one.
					currentChildCount++;
					isNeedRefrsh = true;//任务有新增就设置需要刷新
					TaskData returnData = (TaskData)object;
					addTaskData.setTaskId(returnData.getTaskId());
					addTaskData.setTreePath(returnData.getTreePath());
					addTaskData.setCurrentHandlerName(returnData.getCurrentHandlerName());
					addTaskToChildren(parentTaskData, addTaskData);

					if (taskManagerTreeUpdateListener != null) {
						taskManagerTreeUpdateListener.updataTaskTree(1,
							addTaskData);
					}
					if (taskChildAdapter != null) {
						showDefaultNoDataBg.showDefaultNodataLayout(taskChildAdapter.getDatasCount());
					}

				} else {

					// When creation fails, the local task is dropped; only a toast is shown and
					// the empty-state view is updated.
					ToastUtils.show(
						context,
						context.getResources().getString(R.string.fail_to_create_child_task), true);
					if (taskChildAdapter != null) {
						showDefaultNoDataBg.showDefaultNodataLayout(taskChildAdapter.getDatasCount());
					}
				}
			}
		}, new HashMap<String, Object>(15));

	}

	@Override
	public void onStop() {
		super.onStop();
		((MainActivity)context).setKeyBordInVisible();
	}

	/**
	 * 根据条件查询任务
	 *
	 * @param parentTaskData
	 * @param isShowDialog
	 */
	private void httpSearchTask(TaskData parentTaskData, boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("status", new JSONArray());
			String projectId = parentTaskData != null ? parentTaskData.getProjectId() : "";
			jsonObject.put("projectId", projectId);
			String taskId = parentTaskData != null ? parentTaskData.getTaskId() : "";
			jsonObject.put("taskId", taskId);
			jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));//当前登陆人
			jsonObject.put("taskName", "");
			jsonObject.put("startDate", "");
			jsonObject.put("taskProgress", taskProgress);
			jsonObject.put("endDate", "");
			//分页相关
			jsonObject.put("size", "" + pageSize);
			jsonObject.put("start", "" + loadMoreStart);
			jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));

			map.put("requestParamaters", jsonObject.toString());

		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		// Put again after the catch so the map still holds the JSON if a put threw partway through
		// the try block.
		map.put("requestParamaters", jsonObject.toString());
		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, parentTaskData,
			map, 1, isShowDialog);
		unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

			@Override
			public void doAfter(int code, Object object) {
				if (object != null) {
					doAfterObject(object);
				} else {
					// A failed load-more takes back the offset step from onLoadMore, so a retry
					// asks for the same page; with pageSize 10, 10 goes back to 0.
					if (loadFlag == 2) {
						loadMoreStart -= pageSize;
						recyclerViewPullToRefresh.loadmoreFinish(1);
					} else {
						recyclerViewPullToRefresh.refreshFinish(1);
						if (taskChildAdapter != null) {
							((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
						}
					}
				}
			}
		}, new HashMap<String, Object>(15));
	}

	/**
	 * Adds one page of results to the list and sets the footer and load-more state from the page
	 * size.
	 */
	private void doAfterObject(Object object) {
		@SuppressWarnings("unchecked")
		List<TaskData> list = (List<TaskData>) object;

		int datasize = 0;
		if (list != null) {
			datasize = list.size();
		}

		if (datasize == 0 || ListUtils.isEmpty(list)) {
			// 分页数据不足以填充一页，默认则消失上拉加载更多
			if (loadFlag == 1) {
				setAdapterLoadState(3);
				taskChildAdapter.removeFooterView();
				((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
			} else {
				setAdapterLoadState(3);
				recyclerViewPullToRefresh.loadmoreFinish(0);
			}
			recyclerViewPullToRefresh.refreshFinish(0);
			return;
		}
		// Any non-empty page hides the no-data layout.
		showDefaultNoDataBg.showDefaultNodataLayout(1);
		taskDatas.addAll(list);
		if (loadFlag == 2) {
			taskChildAdapter.refreshLoadMoreDatas(list);
			recyclerViewPullToRefresh.loadmoreFinish(0);
		} else {
			if (loadFlag == 1) {
				taskChildAdapter.refreshDatas(list);
				taskChildAdapter.addFooterView(footerView);
				recyclerViewPullToRefresh.refreshFinish(0);
			}
		}
		// Empty pages have already returned, so this tests for a full page: with pageSize 10, a
		// page of 10 items turns load-more on, while 7 items means the last page and turns it off.
		if (list != null && list.size() % pageSize == 0) { // 满页
			setAdapterLoadState(0);
			recyclerViewPullToRefresh.setPullLoadEnable(true);
		} else {
			setAdapterLoadState(3);
			recyclerViewPullToRefresh.setPullLoadEnable(false);
		}
	}

	/**
	 * 添加新建任务到子任务fragment中
	 *
	 * @param parentTaskData
	 * @param addTaskData
	 */
	private void addTaskToChildren(TaskData parentTaskData, TaskData addTaskData) {
		// Ignores the parent and always inserts at the head of the adapter.
		addOneTask(addTaskData, taskChildAdapter.getDatas().size());
	}

	/**
	 * 单个插入到列表头部
	 */
	public void addOneTask(TaskData taskData, int moveToPosition) {
		// Inserts at the top of the adapter and scrolls there so the new task is visible.
		tmpAddOneLists.add(taskData);
		taskChildAdapter.refreshAddHeadOneDatas(taskData);
		recyclerViewPullToRefresh.scrollToPosition(0);
	}

	@Override
	public void setUmengPageTitle() {
		super.setUmengPageTitle();
		setPageTitle(getActivity().getString(R.string.pagetitle_taskchild_fragment));
	}

	@Override
	public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
		super.onRefresh(pullToRefreshLayout);
		if (NetworkUtils.isConnectivityAvailable(getActivity())) {
			// A refresh starts again from offset 0 with an empty list; the adapter is set again
			// because the offline branch below clears it.
			taskDatas.clear();
			loadMoreStart = 0;
			recyclerViewPullToRefresh.setAdapter(taskChildAdapter);
			recyclerViewPullToRefresh.setState(1);
			taskChildAdapter.removeFooterView();

			httpSearchTask(parentTaskData, false);
		} else {
			// Offline refresh removes the adapter so the no-network picture can show.
			recyclerViewPullToRefresh.setAdapter(null);
			((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
		}
	}

	@Override
	public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
		super.onLoadMore(pullToRefreshLayout);
		if (NetworkUtils.isConnectivityAvailable(getActivity())) {
			// The offset moves forward by one page before the request; httpSearchTask moves it
			// back if the request fails.
			setAdapterLoadState(2);
			loadFlag = 2;
			loadMoreStart += pageSize;
			httpSearchTask(parentTaskData, false);
		} else {
			// Offline load-more changes only the footer state and leaves the offset alone.
			setAdapterLoadState(4);
		}
	}

	public String getTaskProgress() {
		return taskProgress;
	}

	public void setTaskProgress(String taskProgress) {
		this.taskProgress = taskProgress;
	}

	@Override
	public void onFragmentBakeKeyLinersener() {
		preGobackSetSize();
	}

	/**
	 * @Title preGobackSetSize
	 * @Description 返回时，设置返回数据
	 */
	private void preGobackSetSize() {
		Bundle bundle = new Bundle();
		bundle.putString("taskSize", "" + taskChildAdapter.getDatasCount());
		Log.d("" + taskChildAdapter.getDatasCount());
		Log.d("isNeedRefrsh" + isNeedRefrsh);
		if (isNeedRefrsh) {
			setBackCode(10);
			setBackBundle(bundle);
		}
		getManager().back();
	}

	public boolean isCanChildEdit() {
		return isCanChildEdit;
	}

	public void setCanChildEdit(boolean isCanChildEdit) {
		this.isCanChildEdit = isCanChildEdit;
	}

	@Override
	public void removeData(int size, boolean isLoadEnd) {
		Log.d("removeData size = " + size + ",isLoadEnd = " + isLoadEnd);
		loadMoreStart--;
		taskChildAdapter.removeFooterView(size);
		// While more pages remain, exactly 7 remaining rows starts an automatic load-more. At the
		// end of the data, 0 rows shows the no-data picture and any other count updates the
		// layout.
		if (!isLoadEnd) {
			if (size == 7) {
				onLoadMore(null);
			}
		} else {
			if (size == 0) {
				((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
			} else {
				showDefaultNoDataBg.showDefaultNodataLayout(size);
			}
		}

	}
}
