/*
 * Abstract base fragment for task-list pages. It inflates a layout holding a pull-to-refresh list
 * and installs a top-bar right view with filter and settings buttons. It also looks up a satellite
 * menu, a hidden bottom bar with picture and video buttons, and a no-data background. The code
 * relies on onAttach, onCreateView, initView and initData running in that order, because each
 * reads fields the previous one sets. Refresh callbacks check connectivity and record loadFlag.
 * The filter popup and the switch to search results both read parentTaskData, so it must be set
 * first.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.adapter.TaskChildAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.vpcontract.TaskChildContract;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.honorcircle.view.TaskScreenView;
import com.huawei.honorcircle.view.satellite.SatelliteMenu;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.view.CommonPopupWindow;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

/**
 * 公用的基类Fragment，封装了任务列表的公用功能，比如：上拉加载，下拉刷新，公用上传添加等等
 */
public abstract class BaseLoadFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener,
        TaskScreenView.OnTaskScreenConfirmListener, TaskScreenView.OnTaskScreenTalkOnClickListener,
        TaskScreenView.OnTaskScreenGreyClickListener {
	/**
	 * loadFlag is set to LOAD_REFRESH only by onRefresh; LOAD_MORE and DB_LOAD_MORE are not
	 * assigned in this class.
	 */
	protected static final int LOAD_REFRESH = 1;
	public static final int LOAD_MORE = 2;
	public static final int DB_LOAD_MORE = 3;
	/** 标志：在下拉刷新的时候 = 1 */
	protected int loadFlag = 0;
	/**
	 * Set in onAttach; initView and initData both need it, so they must run after attach.
	 */
	protected Context context;
	protected View footerView;
	/**
	 * Null until initView finds it; initData and both refresh callbacks dereference it.
	 */
	protected PullFreshLoadView recyclerViewPullToRefresh;
	/**
	 * Not assigned in this class; setAdapterLoadState checks it for null.
	 */
	protected TaskChildAdapter taskChildAdapter;
	protected View rootView;
	/** 加载更多递增起点 */
	protected int loadMoreStart = 0;
	/** 配置每页显示数量 */
	protected int pageSize = 10;
	/**
	 * Built by initScreenPopuWindow, together with screenView.
	 */
	protected CommonPopupWindow screenPopuWindow;
	protected FrameLayout parentView;
	protected LinearLayout material_bottom;
	protected View localPicView;
	protected View cameraPicView;
	protected View videoPicView;
	protected LinearLayout rightIvfilterLayout;
	protected LinearLayout rightIvSettingLayout;
	protected IconTextView rightIvfilter;
	protected IconTextView rightIvSetting;
	protected TaskScreenView screenView;
	/** 父任务数据 */
	protected TaskData parentTaskData;
	protected View rightView;
	protected ShowDefaultNoDataBg showDefaultNoDataBg;
	protected SatelliteMenu satelliteMenu; // 卫星菜单
	protected UnitActionUtil unitActionUtil;
	protected TaskChildContract.Presenter presenter;

	/**
	 * Passed on to each TaskSearchResultFragment created by replaceToTaskSearchResultFragment.
	 */
	protected TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;

	public void setTaskManagerTreeUpdateListener(
			TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
		this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
	}

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		this.context = activity;
		// Built from the attached activity, so it exists before any view setup.
		unitActionUtil = new UnitActionUtil(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// Kept in rootView because initView looks up every list and menu child from it.
		rootView = inflater.inflate(R.layout.common_topbar_recyclerview_layout, null);
		return rootView;
	}

	@Override
	public void initView() {

		footerView = LayoutInflater.from(context).inflate(R.layout.ac_item_foot, null);

		recyclerViewPullToRefresh = (PullFreshLoadView) rootView
		        .findViewById(R.id.newtask_common_pulltorefreshlayout);
		recyclerViewPullToRefresh.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));

		parentView = (FrameLayout) rootView.findViewById(R.id.newtask_common_loadmore_framelayout);
		rightView = LayoutInflater.from(getActivity()).inflate(
		        R.layout.newtask_child_topbar_rightlayout, null);
		// The inflated right view takes slot 0 of the top bar; the right layout then gets an 8 dp
		// right padding converted to pixels.
		mCommonTopBar.setRightViewLayout(0, rightView);
		mCommonTopBar.getRightLayout().setPadding(0, 0, DisplayUtil.dip2px(context, 8.0F), 0);
		// 初始化topbar右侧按钮
		rightIvfilter = (IconTextView) rightView.findViewById(R.id.task_filter_iv);
		rightIvSetting = (IconTextView) rightView.findViewById(R.id.task_setting_iv);
		// 添加筛选
		rightIvfilterLayout = (LinearLayout) rightView.findViewById(R.id.task_filter_iv_layout);
		// 添加设置
		rightIvSettingLayout = (LinearLayout) rightView.findViewById(R.id.task_setting_iv_layout);
		// 卫星菜单
		satelliteMenu = (SatelliteMenu) rootView.findViewById(R.id.satellite_menu);
		material_bottom = (LinearLayout) rootView.findViewById(R.id.material_bottom);
		// The no-data background draws into parentView, the frame around the list.
		showDefaultNoDataBg = new ShowDefaultNoDataBg(context, parentView);
		// The top-bar right area and the bottom bar start hidden, even though their child views
		// are already looked up.
		mCommonTopBar.getRightLayout().setVisibility(View.GONE);
		material_bottom.setVisibility(View.GONE);
		localPicView = rootView.findViewById(R.id.btn_alter_local_pic_camera);
		cameraPicView = rootView.findViewById(R.id.btn_alter_pic_camera);
		videoPicView = rootView.findViewById(R.id.btn_alter_pic_video);
	}

	@Override
	public void initData() {
		// 设置RecycleView的LayoutManager,目前只提供一种:LinearLayoutManager
		LinearLayoutManager layoutManager = new LinearLayoutManager(context,
		        LinearLayoutManager.VERTICAL, false);
		recyclerViewPullToRefresh.setLayoutManager(layoutManager);
		// Pull-up loading is off and pull-down refresh is on, with this fragment as the listener.
		recyclerViewPullToRefresh.setPullLoadEnable(false);
		recyclerViewPullToRefresh.setPullRefreshEnable(true);
		recyclerViewPullToRefresh.setOnRefreshListener(this);
	}

	@Override
	public void initListener() {
	}

	/**
	 * 下拉刷新的回调
	 */
	@Override
	public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
		// Without connectivity the refresh ends at once with refreshFinish(1) and loadFlag keeps
		// its old value. Otherwise loadFlag becomes LOAD_REFRESH; this base version starts no
		// fetch itself.
		if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
			recyclerViewPullToRefresh.refreshFinish(1);
			return;
		}
		loadFlag = LOAD_REFRESH;
	}

	/**
	 * 上拉加载的回调
	 */
	@Override
	public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
		// Unlike onRefresh, there is no early return and no flag; with a network this base version
		// does nothing.
		if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
			recyclerViewPullToRefresh.refreshFinish(1);
		}
	}

	protected void initScreenPopuWindow() {
		// Reads parentTaskData's project id, so parentTaskData must be non-null here. The popup is
		// 285 dp wide, and its height is the display size at index 1.
		screenView = new TaskScreenView(context, parentTaskData.getProjectId(), 3);
		screenView.setOnTaskScreenConfirmListener(this);
		screenView.setOnSpeechTalkOnClickListener(this);
		screenPopuWindow = new CommonPopupWindow(getActivity(), screenView,
		        DisplayUtil.dip2px(context, 285.0F), DisplayUtil.getDisplay(getActivity())[1]);
	}

	/**
	 * Empty default hooks for the filter confirm, speech and grey-area clicks; subclasses override
	 * the ones they need.
	 */
	@Override
	public void onTaskScreenConfirmClick(int searchType, TaskData searchTask) {

	}

	@Override
	public void onSpeechTalkOnClick() {

	}

	protected void replaceToTaskSearchResultFragment(TaskData taskData, String currentTitle) {
		// Changes the passed taskData in place, giving it the current parent task id. The result
		// fragment then gets the same tree listener and title and replaces this one under a fixed
		// tag.
		taskData.setParentTaskId(parentTaskData.getTaskId());
		TaskSearchResultFragment taskSearchResultFragment = new TaskSearchResultFragment(taskData);
		taskSearchResultFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
		taskSearchResultFragment.setTitleStr(currentTitle);
		getManager().replace(taskSearchResultFragment, "TaskSearchResultFragment");
	}

	@Override
	public void OnTaskScreenGreyClick() {

	}

	/**
	 * Forwards the state to the adapter's footer; does nothing while the adapter is null.
	 */
	public void setAdapterLoadState(int loadState) {
		if (taskChildAdapter != null) {
            taskChildAdapter.setFooterViewState(loadState);
		}
	}

}
