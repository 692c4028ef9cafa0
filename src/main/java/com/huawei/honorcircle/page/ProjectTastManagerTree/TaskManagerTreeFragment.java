/*
 * Shows a project's tasks as an expandable tree in a RecyclerView, loading one level at a time
 * from the server and letting the project owner add and delete tasks. After attach, initData
 * builds the top bar, adapter, filter popup and satellite menu, then getHttpTaskList loads the top
 * level under a root node whose taskId is "0". Expanding a row requests that row's children
 * through getTaskManagerTreeAction and inserts them below it. Every request runs through
 * UnitActionUtil with a callback that updates TaskManagerTreeAdapter, which holds the visible
 * rows. The isManagerEdit flag, toggled from the top bar, switches the right button between
 * filtering and adding and is shared with the adapter, while status taps, satellite taps and
 * filter results open TaskSearchResultFragment with a TaskData query.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.fragment.TaskSearchResultFragment;
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.BaseEditTextDialog;
import com.huawei.honorcircle.view.TaskScreenView;
import com.huawei.honorcircle.view.TopTaskStatusView;
import com.huawei.honorcircle.view.satellite.SatelliteMenu;
import com.huawei.honorcircle.view.satellite.SatelliteMenuItem;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.CommonPopupWindow;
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
 * 
 * 根据项目列表详细页面的任务列表的显示页面.
 * 
 */
@SuppressWarnings("unused")
public class TaskManagerTreeFragment extends BaseFragment implements MainActivity.OnFragmentBakeKeyLinersener {
    /**
     * Used as a title selector in replaceToTaskSearchResultFragment, where it shares one switch
     * with the TaskData status constants, so Java requires it to differ from each of them.
     */
    private static final int SEARCH_RESULT_TITLE = 6;// 跳转到筛选页面/通过状态搜索的结果页面的类型

    private RecyclerView recyclerViewManagerTree;// 任务树列表

    /**
     * Starts as an empty list handed to the adapter in initRecyclerView; getHttpTaskList replaces
     * this reference with the server list and passes the new list to updateList.
     */
    private List<TaskData> taskDataList;// 显示的子任务列表（可见列表）

    /**
     * Root node built in onAttach with taskId "0"; getHttpTaskList stores the top-level list as
     * its children, and the top-bar add button in edit mode adds tasks under it.
     */
    private TaskData parentTaskData;// 子任务列表的父任务

    private TaskManagerTreeAdapter taskManagerTreeAdapter;// 任务树列表适配器

    private View parentView;

    private UnitActionUtil unitActionUtil;

    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private FrameLayout showDefaultView;

    /**
     * The constructor always overwrites this default with the id read from the ProjectObject.
     */
    private String projectId = "10000";
    private String taskId = "";

    private Context context;

    private CommonPopupWindow screenPopuWindow;

    private TaskScreenView screenView;

    private TopTaskStatusView topTaskStatusView;

    /**
     * Shared mode flag: onTopRightEditOnClick flips it and passes it to the adapter, while
     * onTopRightScreenOnClick and the status-tap navigation read it to choose their behaviour.
     */
    private boolean isManagerEdit; // 是否是编辑模式,默认否

    private TextView topBarRightOneImage, topBarRightTwoImage;

    /**
     * Root of the inflated layout, set in onCreateView and searched by initView, so onCreateView
     * must run first.
     */
    private View view;

    private SatelliteMenu satelliteMenu; // 卫星菜单

    private ProjectObject projectObject;

    /**
     * A new dialog is created for every add; the field lets the OK and cancel listeners reach the
     * dialog currently shown.
     */
    private BaseEditTextDialog baseDialogInputName;

    public static final int TASKMANAGER_BACK_TO_NEW_PROJECT = 1010;// 返回到工程商机子任务时的返回码

    /**
     * A null projectObject only supplies an empty id here; the field itself keeps the null, while
     * initTopBar and isHasEditPermission read it, so a non-null object is required before initData
     * runs.
     */
    public TaskManagerTreeFragment(ProjectObject projectObject) {
        this.projectObject = projectObject;
        ProjectObject object;
        if (projectObject == null) {
            object = new ProjectObject();
        } else {
            object = projectObject;
        }
        // 从传递的对象里取出项目的id
        this.projectId = object.getProjectId();
    }

    /**
     * Must run before initData, which needs unitActionUtil, the empty taskDataList for the adapter
     * and the root parentTaskData; the root's taskId "0" is what getHttpTaskList sends, via
     * getTaskManagerTreeAction, to fetch the first level.
     */
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        this.context = activity;

        unitActionUtil = new UnitActionUtil(context);
        taskDataList = new ArrayList<TaskData>(15);
        // 父任务需要带上projectId，否则数据不能返回
        parentTaskData = new TaskData();
        parentTaskData.setProjectId(this.projectId); //赋值工程商机id
        parentTaskData.setParentTaskId("0");
        parentTaskData.setTaskId("0");
    }

    /**
     * 初始界面获取元素方法
     */
    @Override
    public void initView() {
        // All lookups search the layout inflated in onCreateView; the no-data background wraps the
        // FrameLayout and is later handed to the adapter and to MainActivity's default-picture
        // methods.
        recyclerViewManagerTree = (RecyclerView) view.findViewById(R.id.recyclerview_taskmanager_tree);
        parentView = view.findViewById(R.id.project_task_tree_parentview);
        showDefaultView = (FrameLayout) view.findViewById(R.id.task_tree_show_defaultbg);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, showDefaultView);
        showDefaultNoDataBg.setDefaultNoDataTv(getActivity().getResources().getString(R.string.no_data));
        topTaskStatusView = (TopTaskStatusView) view.findViewById(R.id.top_task_status_layout);
        topTaskStatusView.setOrientation(LinearLayout.VERTICAL);
        satelliteMenu = (SatelliteMenu) view.findViewById(R.id.satellite_menu);
    }

    /**
     * 初始化title
     */
    private void initTopBar() {
        // A blank project title leaves the top bar's left text unchanged.
        String title = projectObject.getProjectTitle(); //工程名称
        if (!StringUtils.isBlank(title)) {
            mCommonTopBar.setLeftTextView(title, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        }

        // The inflated right layout, created with a null root, holds two buttons: right one is
        // filter or add, right two is the edit toggle.
        View topBarRightLayout = LayoutInflater.from(context).inflate(R.layout.task_tree_topbar_right_layout, null);
        mCommonTopBar.setRightViewLayout(0, topBarRightLayout);
        mCommonTopBar.getRightLayout().setPadding(0, 0, DisplayUtil.dip2px(context, 8f), 0);
        View rightOneLayout = topBarRightLayout.findViewById(R.id.topbar_right_one_layout);
        View rightTwoLayout = topBarRightLayout.findViewById(R.id.topbar_right_two_layout);

        topBarRightOneImage = (TextView) topBarRightLayout.findViewById(R.id.topbar_right_one_image);
        topBarRightTwoImage = (TextView) topBarRightLayout.findViewById(R.id.topbar_right_two_image);
        boolean isHasEditPermission = isHasEditPermission();
        // Only the project owner sees the edit toggle; without it isManagerEdit can never turn on,
        // so right one stays a filter button. Both branches give right one the same 8dp horizontal
        // padding.
        if (isHasEditPermission) {
            topBarRightTwoImage.setVisibility(View.VISIBLE);
            int padding = DisplayUtil.dip2px(context, 8f);
            topBarRightOneImage.setPadding(padding, 0, padding, 0);
        } else { // 没有编辑权限时隐藏编辑按钮
            topBarRightTwoImage.setVisibility(View.GONE);
            int padding = DisplayUtil.dip2px(context, 8f);
            topBarRightOneImage.setPadding(padding, 0, padding, 0);
        }
        rightOneLayout.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {
                onTopRightScreenOnClick();
            }
        });
        rightTwoLayout.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {
                onTopRightEditOnClick();
            }
        });

        // The back arrow returns with an empty bundle and TASKMANAGER_BACK_TO_NEW_PROJECT, the
        // same result as the hardware back key in onFragmentBakeKeyLinersener.
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                setBackBundle(bundle);
                setBackCode(TASKMANAGER_BACK_TO_NEW_PROJECT);// 返回到新建工程商机
                getManager().back();
            }
        });// 返回按钮
    }

    /**
     * Item ids 0, 1 and 2 are the values eventEnd later receives and stores as the progress
     * filter; the items are added red, yellow, green, so list order is the reverse of id order.
     */
    private void setSatelliteMenu() {
        SatelliteMenuItem enshrineItem = new SatelliteMenuItem(0, R.drawable.satellite_menu_green_bg,getString(R.string.task_progress_nomal_str));
        SatelliteMenuItem askbuyItem = new SatelliteMenuItem(1, R.drawable.satellite_menu_yellow_bg,getString(R.string.task_progress_warning_str));
        SatelliteMenuItem shareItem = new SatelliteMenuItem(2, R.drawable.satellite_menu_red_bg,getString(R.string.task_progress_delay_str));
        List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>(15);
        items.add(shareItem);
        items.add(askbuyItem);
        items.add(enshrineItem);
        satelliteMenu.addItems(items);
    }

    private void setTopTaskStatusView(AllTaskStatuObject allTaskStatuObject) {
        topTaskStatusView.setTopTaskStatusView(allTaskStatuObject);
    }

    // 右边筛选按钮点击事件
    private void onTopRightScreenOnClick() {
        // The same button does two jobs: in edit mode it checks the network and opens the name
        // dialog to add a top-level task under the root parentTaskData; otherwise it shows the
        // filter popup, which must already exist from initScreenPopuWindow.
        if (isManagerEdit) { // 添加
            if (!NetworkUtils.isConnectivityAvailable(context)) {
                ToastUtils.show(context, context.getString(R.string.setting_network_bad), true);
            } else {
                if (parentTaskData != null) {// 添加子任务
                    taskTreeItemDataClickListener.onAddChild(parentTaskData);
                }
            }
        } else { // 筛选
            screenPopuWindow.setTransparent(true);
            screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
        }
    }

    // 右边编辑按钮点击事件
    private void onTopRightEditOnClick() {
        // Toggling swaps both button glyphs, hides the satellite menu in edit mode and greys the
        // status bar; leaving edit mode reloads the status summary so that adds, deletes and
        // status changes made while editing are reflected.
        isManagerEdit = !isManagerEdit;
        if (isManagerEdit) {
            topBarRightOneImage.setText(context.getString(R.string.add_icon));
            topBarRightTwoImage.setText(context.getString(R.string.complete_icon));
            satelliteMenu.setVisibility(View.GONE);
        } else {
            topBarRightOneImage.setText(context.getString(R.string.screen_icon));
            topBarRightTwoImage.setText(context.getString(R.string.taskdetail_top_editicon));
            getHttpTaskStatusList(); // 从新获取状态
            satelliteMenu.setVisibility(View.VISIBLE);
        }
        topTaskStatusView.setStatusGrey(isManagerEdit);
        // The adapter gets the new mode and notifyDataSetChanged rebinds every visible row so all
        // of them pick it up at once.
        taskManagerTreeAdapter.setManagerEdit(isManagerEdit);
        taskManagerTreeAdapter.notifyDataSetChanged();
    }

    private void initScreenPopuWindow() {
        // Built once in initData; the filter button, onBackResume and onPause all use
        // screenPopuWindow and assume it exists. The popup is 285dp wide and shown on the right of
        // parentView.
        screenView = new TaskScreenView(context, projectId, 3);
        screenView.setOnTaskScreenConfirmListener(onTaskScreenConfirmListener);
        screenView.setOnSpeechTalkOnClickListener(onTaskScreenTalkOnClickListener);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        screenView.setLayoutParams(lp);
        screenPopuWindow = new CommonPopupWindow(getActivity(), screenView, DisplayUtil.dip2px(context, 285f), DisplayUtil.getDisplay(getActivity())[1]);
    }

    // 语音点击的时候弹出框消失
    private TaskScreenView.OnTaskScreenTalkOnClickListener onTaskScreenTalkOnClickListener = new TaskScreenView.OnTaskScreenTalkOnClickListener() {
        @Override
        public void onSpeechTalkOnClick() {
            // The popup closes when voice input starts; the recognised text comes back through
            // onBackResume with backCode 0, which fills the search box and reopens the popup.
            screenPopuWindow.dissmis();
        }
    };

    // 确定按钮
    private TaskScreenView.OnTaskScreenConfirmListener onTaskScreenConfirmListener = new TaskScreenView.OnTaskScreenConfirmListener() {
        @Override
        public void onTaskScreenConfirmClick(int screenType, TaskData task) {// 点击确定按钮,根据筛选结果跳转页面
            // Filter results always get the generic search-result title; screenType is not read.
            replaceToTaskSearchResultFragment(task, SEARCH_RESULT_TITLE);
            screenPopuWindow.dissmis();
        }
    };

    @Override
    public void initData() {
        // Order matters: the top bar and adapter must exist before any click, the popup before the
        // filter button or onPause, and the list is requested only once the adapter is set,
        // because getHttpTaskList pushes results into it. Offline, the no-network picture is shown
        // and nothing is loaded.
        initTopBar();
        initRecyclerView();
        initScreenPopuWindow();
        setSatelliteMenu();
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ((MainActivity) context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            getHttpTaskList();
        }
    }

    private boolean isHasEditPermission() {
        // Edit rights mean the stored login userId equals the project owner id; for example owner
        // "u1" and user "u1" give true, while a blank value on either side gives false without
        // comparing.
        String loginUserId = PreferencesUtils.getString(context, "userId");
        String projectPmId = projectObject.getProjectOwnerId();
        if (!StringUtils.isBlank(projectPmId) && !StringUtils.isBlank(loginUserId)) {
            return projectPmId.equals(loginUserId);
        }
        return false;
    }

    /**
     * 初始化任务树列表
     */
    private void initRecyclerView() {

        // The adapter receives the fragment's three callbacks and the still-empty taskDataList,
        // which getHttpTaskList fills later.
        taskManagerTreeAdapter = new TaskManagerTreeAdapter(context, taskDataList, onScrollToPositionListener, taskTreeItemDataClickListener, taskManagerTreeUpdateListener);

        taskManagerTreeAdapter.setShowDefaultNoDataBg(showDefaultNoDataBg);

        recyclerViewManagerTree.setAdapter(taskManagerTreeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        recyclerViewManagerTree.setLayoutManager(linearLayoutManager);
        recyclerViewManagerTree.getItemAnimator().setAddDuration(100);
        recyclerViewManagerTree.getItemAnimator().setRemoveDuration(100);
        recyclerViewManagerTree.getItemAnimator().setMoveDuration(200);
        recyclerViewManagerTree.getItemAnimator().setChangeDuration(100);

        // ItemTouchHelper routes row touch gestures to an OnItemCallbackHelper built around the
        // same adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new OnItemCallbackHelper(taskManagerTreeAdapter));
        itemTouchHelper.attachToRecyclerView(recyclerViewManagerTree);

        // 将动画设置到RecyclerView 上
        RecylerviewItemAnimator recylerviewItemAnimator = new RecylerviewItemAnimator();
        recyclerViewManagerTree.setItemAnimator(recylerviewItemAnimator);
    }

    /**
     * 滚动到某一条
     */
    private TaskManagerTreeAdapter.OnScrollToPositionListener onScrollToPositionListener = new TaskManagerTreeAdapter.OnScrollToPositionListener() {
        @Override
        public void onScrollToPosition(int position) {
            // Lets the adapter bring a row into view, since only the fragment holds the
            // RecyclerView.
            recyclerViewManagerTree.scrollToPosition(position);
        }
    };

    /**
     * 语音输入返回后,填入搜索关键字并显示筛选弹出框
     */
    @Override
    public void onBackResume(int backCode, Bundle backBundle) {
        super.onBackResume(backCode, backBundle);
        // Only backCode 0 is handled; backBundle is then read without a null check, so the
        // returning page must supply a bundle carrying "speekResult".
        if (backCode == 0) {
            String speekResult = backBundle.getString("speekResult");
            screenView.setSearchKeyStr(speekResult);
            screenPopuWindow.setTransparent(true);
            screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
        }
    }


    @Override
    public void initListener() {
        topTaskStatusView.setTopStatusItemClickListener(topStatusItemClickListener);

        satelliteMenu.setOnItemClickedListener(sateliteClickedListener);
    }

    private TopTaskStatusView.TopStatusItemClickListener topStatusItemClickListener = new TopTaskStatusView.TopStatusItemClickListener() {

        @Override
        public void topStatusItemClick(int statuCode) {// 根据任务状态获取需要跳转目标页面的数据,statusCode为负数时,搜索全部
            replaceToTaskSearchResultFragment(statuCode);
        }
    };

    private SatelliteMenu.SateliteClickedListener sateliteClickedListener = new SatelliteMenu.SateliteClickedListener() {

        @Override
        public void eventOccured(int id) {

        }

        @Override
        public void eventEnd(int id) {
            // Each of the three ids logs its own analytics event; any other id logs nothing but
            // still navigates below.
            if (id == 0) { // 绿色(正常)
                MobclickAgentUmeng.onEvent(context, 7003, 4000, 5);
            }
            if (id == 1) { // 黄色(预警)
                MobclickAgentUmeng.onEvent(context, 7003, 4000, 6);
            }
            if (id == 2) { // 红色(延迟)
                MobclickAgentUmeng.onEvent(context, 7003, 4000, 7);
            }
            // The tapped id becomes the only progress filter, for example yellow id 1 gives
            // searchProgress ["1"], and the page opens with the generic search-result title. This
            // path does not check isManagerEdit; the menu is hidden while editing instead.
            TaskData taskData = new TaskData();
            taskData.setProjectId(projectId);
            List<String> progress = new ArrayList<String>(15);
            progress.add(id + "");
            taskData.setSearchProgress(progress);
            replaceToTaskSearchResultFragment(taskData, SEARCH_RESULT_TITLE);
        }
    };

    /**
     * 任务递归树列表数据变化的监听
     */
    private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener = new TaskManagerTreeUpdateListener() {

        @Override
        public void updataTaskTree(int requestCode, TaskData updateTaskData) {
            // Handles tree changes reported through the listener given to the adapter's
            // constructor. Add, delete and field updates go straight to the adapter with the
            // supplied task, while a status change refetches the task's detail from the server
            // through taskDetailUpdateTaskStatus.
            switch (requestCode) {
                case TaskManagerTreeUpdateListener.ADD_CHILD_TASK:
                    taskManagerTreeAdapter.taskDetailAddTask(updateTaskData);
                    break;
                case TaskManagerTreeUpdateListener.DELETE_TASK:
                    taskManagerTreeAdapter.taskDetailDeleteTask(updateTaskData);
                    break;
                case TaskManagerTreeUpdateListener.UPDATE_TASK:
                    taskManagerTreeAdapter.taskDetailUpdateTask(updateTaskData);// 子任务数据更新(进度等)
                    break;
                case TaskManagerTreeUpdateListener.UPDATE_TASK_STATUS:
                    taskDetailUpdateTaskStatus(updateTaskData);// 更新任务状态
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updataTaskMaxLevel(int requestCode, TaskData updateTaskData, int updateLevel) {
            switch (requestCode) {
                case TaskManagerTreeUpdateListener.UPDATE_TASK_MAX_LEVEL_STATUS: // 更新父任务的最大任务层级
                    taskManagerTreeAdapter.updateTaskMax(updateTaskData, updateLevel);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 任务树条目的点击监听(展开、收起、添加、删除)
     */
    protected TaskTreeItemDataClickListener taskTreeItemDataClickListener = new TaskTreeItemDataClickListener() {

        @SuppressWarnings("unused")
        @Override
        public void onExpandChildren(final TaskData taskData, final boolean isAddItemData) {
            // The row index is taken before the request, and the loaded children are inserted
            // right below it at position + 1; a row at index 4 gets its children from index 5 on.
            final int position = taskManagerTreeAdapter.getCurrentPosition(taskData.getTaskId()); // 当前点击的index
            TaskManagerTreeAction taskManagerTreeAction = getTaskManagerTreeAction(taskData);
            // 从网络获取子任务列表
            unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int code, Object object) {
                    if (object != null) {
                        List<TaskData> list = (List<TaskData>) object;
                        List<TaskData> children = taskData.getChildren();
                        // Children are inserted only when the task holds none yet; if it already
                        // has a non-empty children list the response is dropped, and no add dialog
                        // opens either. After insertion the list is stored on the task.
                        if (ListUtils.isEmpty(children)) { // 从网络中更新数据
                            taskManagerTreeAdapter.addAll(list, position + 1);
                            taskData.setChildren(list);
                            // Chains expand then add: the name dialog opens only after the
                            // children are stored on the task, so httpAddTask computes the new
                            // index from the loaded siblings.
                            if (isAddItemData) {
                                onAddChild(taskData);
                            }
                        }
                    }
                }
            }, new HashMap<String, Object>(15));
        }

        @Override
        public void onHideChildren(TaskData taskData) {
            taskManagerTreeAdapter.onHideTask(taskData);
        }

        @Override
        public void onAddChild(final TaskData taskData) {
            showInputTaskNameDialog(taskData);
        }

        @Override
        public void onDeleteChild(final TaskData taskData) {
            httpDeleteTask(taskData);
        }

    };

    /**
     * 设置view
     */
    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflates with a null parent and keeps the root in view for initView to search.
        view = inflater.inflate(R.layout.project_task_manager, null);
        return view;
    }

    /**
     * 根据任务状态跳转到搜索结果页面
     */
    private void replaceToTaskSearchResultFragment(int statuCode) {
        // Status taps are ignored in edit mode. A code of 0 or more becomes a one-element status
        // filter, for example code 2 gives ["2"]; a negative code leaves the list empty, meaning
        // no status restriction. The same code then picks the page title.
        if (!isManagerEdit) { // 只能在非编辑的状态下跳转
            TaskData taskData = new TaskData();
            List<String> selectStatus = new ArrayList<String>(15);
            if (statuCode >= 0) {
                selectStatus.add(statuCode + "");
            }
            taskData.setSearchStatus(selectStatus);
            taskData.setProjectId(projectId);
            replaceToTaskSearchResultFragment(taskData, statuCode);
        }
    }

    /**
     * 跳转到任务搜索结果页面
     */
    private void replaceToTaskSearchResultFragment(TaskData taskData, int statuCode) {
        String currentTitle = "";
        // The result page receives the adapter's update listener so that changes made there reach
        // this tree.
        TaskSearchResultFragment taskSearchResultFragment = new TaskSearchResultFragment(taskData);
        taskSearchResultFragment.setTaskManagerTreeUpdateListener(taskManagerTreeAdapter.getTaskManagerTreeUpdateListener());
        // Known status constants and SEARCH_RESULT_TITLE each map to a title; any other code, such
        // as a negative all-tasks code, leaves the title empty.
        switch (statuCode) {
            case TaskData.STATU_DOING:
                currentTitle = getResources().getString(R.string.task_status_doing);
                break;
            case TaskData.STATU_PENDING_ACCEPTANCE:
                currentTitle = getResources().getString(R.string.task_status_pending_acceptence);
                break;
            case TaskData.STATU_RE_TESTED:
                currentTitle = getResources().getString(R.string.task_status_waitingrecheck);
                break;
            case TaskData.STATU_COMPLETE:
                currentTitle = getResources().getString(R.string.task_status_completed);
                break;
            case SEARCH_RESULT_TITLE:
                currentTitle = getResources().getString(R.string.search_result_topbar);
                break;
            default:
                break;
        }
        taskSearchResultFragment.setTitleStr(currentTitle); // 设置头部
        // The tag includes projectId, so each project's result page gets its own tag.
        getManager().replace(taskSearchResultFragment, "TaskSearchResultFragment" + projectId);
    }

    private void getHttpTaskStatusList() {
        // Fetches the per-status summary with type "0" and passes the parsed AllTaskStatuObject to
        // the top status view. Called from onResume and when edit mode ends; a null result leaves
        // the previous summary showing.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("projectId", projectId);
            jsonObject.put("type", "0");
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());

        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, TaskManagerTreeAction.POST_TASK_STATUS, false);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                if (object != null) {
                    Log.i("--------------KV:::::----->>>>" + object.toString());
                    setTopTaskStatusView((AllTaskStatuObject) object);
                }
            }
        }, new HashMap<String, Object>(15));
    }

    /**
     * 从网络获取任务列表
     */
    private void getHttpTaskList() {
        // Loads the first level by querying the root node's children.
        TaskManagerTreeAction taskManagerTreeAction = getTaskManagerTreeAction(parentTaskData);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                if (object != null) {
                    // On success the response replaces taskDataList and becomes the root's
                    // children at level 0; adds under the root read this list for their index and
                    // this level for the child level.
                    taskDataList = (List<TaskData>) object;
                    taskManagerTreeAdapter.updateList(taskDataList);
                    parentTaskData.setTaskLevel(0);
                    parentTaskData.setHasChildren(true);
                    parentTaskData.setChildren(taskDataList);

                    int datasize = taskDataList.size();
                    // An empty response shows the no-data picture; a null response shows it only
                    // if nothing was loaded before, so an earlier list stays visible after a
                    // failed refresh.
                    if (datasize == 0) { // 空时显示
                        ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
                    }else {
                        showDefaultNoDataBg.showDefaultNodataLayout(taskDataList.size());
                    }
                } else if (ListUtils.isEmpty(taskDataList)) { // 请求无结果且列表为空时显示无数据
                    ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
                }
            }
        }, new HashMap<String, Object>(15));
    }

    /**
     * 获取任务列表的Action
     */
    public TaskManagerTreeAction getTaskManagerTreeAction(final TaskData taskData) {
        // Builds the list query for one node: projectId and taskId select whose children are
        // fetched, and every filter is sent empty, with no status, name, dates or paging. The node
        // itself is also passed into the action alongside the request map.
        Map<String, String> map = new HashMap<String, String>(15);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", new JSONArray());
            jsonObject.put("projectId", taskData.getProjectId());
            jsonObject.put("taskId", taskData.getTaskId());
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("taskName", "");
            jsonObject.put("startDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("size", "");
            jsonObject.put("start", "");
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        Log.d("请求经销商列表:" + jsonObject.toString());
        map.put("requestParamaters", jsonObject.toString());
        return new TaskManagerTreeAction(context, taskData, map, TaskManagerTreeAction.POST_TASK_LIST);
    }

    private void showInputTaskNameDialog(final TaskData parentTaskData) {
        // The parameter shadows the field parentTaskData, so tasks are added under the node passed
        // in, which is the root only when called from the top-bar add button.
        baseDialogInputName = new BaseEditTextDialog((MainActivity) context);
        baseDialogInputName.init();
        baseDialogInputName.setTitleText(context.getResources().getString(R.string.task_manager_add_taskname)/* Title:添加任务 */);
        baseDialogInputName.setOkButton(context.getResources().getString(R.string.edit_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = baseDialogInputName.getContentText();
                // A blank name does nothing and leaves the dialog open for another try.
                if (!StringUtils.isBlank(name)) {
                    httpAddTask(name, parentTaskData);
                    baseDialogInputName.dismissDialog();
                }
            }
        });

        baseDialogInputName.setCancleButton(context.getResources().getString(R.string.edit_dialog_cancle), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialogInputName.dismissDialog();
            }
        });
        baseDialogInputName.showDialog();
    }

    /**
     * 添加任务，并在列表中添加显示
     */
    private void httpAddTask(final String taskName, final TaskData parentTaskData) {
        // The new index is the last child's taskIndex plus one, or "1" with no children; children
        // ending with index "3" give "4". This equals the largest index only if children are kept
        // in ascending order, and a non-numeric index makes parseInt throw NumberFormatException.
        List<TaskData> children = parentTaskData.getChildren();
        int size;
        if (children == null) {
            size = 0;
        } else {
            size = children.size();
        }
        String taskIndex; // 获取最大的索引+1
        if (size == 0) {
            taskIndex = "1";
        } else {
            taskIndex = "" + (Integer.parseInt(children.get(size - 1).getTaskIndex()) + 1);
        }
        final String taskIdex = taskIndex;
        Map<String, String> map = buildSubTaskRequestMap(taskName, parentTaskData, taskIndex);

        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, TaskManagerTreeAction.POST_TASK_TREE_ADD);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int requestCode, Object object) {
                // The name and computed index are captured because doAddTaskAfterCode builds the
                // local row from them together with the server reply.
                doAddTaskAfterCode(parentTaskData, taskName, taskIdex, object);
            }
        }, new HashMap<String, Object>(15));
    }

    @NonNull
    private Map<String, String> buildSubTaskRequestMap(final String taskName, final TaskData parentTaskData, String taskIndex) {
        // The child's level is the parent's plus one, so an add under the root (level 0 after
        // loading) sends "1"; a null name is sent as an empty string.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", parentTaskData.getProjectId());
            jsonObject.put("parentTaskId", parentTaskData.getTaskId());
            jsonObject.put("taskName", taskName == null ? "" : taskName);
            jsonObject.put("taskLevel", (parentTaskData.getTaskLevel() + 1) + "");
            jsonObject.put("taskIndex", taskIndex);
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("taskType", "0");
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        return map;
    }

    private void httpDeleteTask(final TaskData deleteTaskData) {
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", deleteTaskData.getProjectId()); // 工程商机的id
            jsonObject.put("taskId", deleteTaskData.getTaskId()); // 需要删除的taskId
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId")); // 登录用户的id
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, TaskManagerTreeAction.POST_TASK_TREE_DELETE, true);

        // The row is removed by taskId only after a non-null reply, so a failed delete leaves the
        // list untouched.
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int requestCode, Object object) {
                if (object != null) {
                    taskManagerTreeAdapter.onTaskDelete(deleteTaskData.getTaskId());
                }
            }
        }, new HashMap<String, Object>(15));
    }

    /**
     * 更新某一个任务的状态（递交，撤回，通过）
     */
    public void taskDetailUpdateTaskStatus(TaskData updateTask) {
        // Only projectId and taskId of updateTask are sent; the task the server returns, not the
        // caller's copy, is what the adapter receives through doDetailUpdateAfterCode.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", updateTask.getProjectId()); // 工程商机的id
            jsonObject.put("taskId", updateTask.getTaskId()); // 需要获取的taskId
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId")); // 登录用户的id
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());

        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, TaskManagerTreeAction.POST_TASK_DETAIL, false);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int requestCode, Object object) {
                doDetailUpdateAfterCode(object);
            }
        }, new HashMap<String, Object>(15));

    }

    // 更新某一个任务的状态（递交，撤回，通过）
    private void doDetailUpdateAfterCode(Object object) {
        // A null reply leaves the row as it was.
        if (object != null) {
            TaskData updateTask = (TaskData) object;
            taskManagerTreeAdapter.taskDetailUpdateTask(updateTask);
        }
    }

    private void doAddTaskAfterCode(final TaskData parentTaskData, final String taskName, final String taskIdex, Object object) {
        if (object != null) {// 添加任务成功并在列表显示出来
            TaskData returnData = (TaskData) object; // 有网络返回的才会添加
            // The row is built locally by buildSubTaskData from the typed name, computed index,
            // parent and reply, then attached under the parent's id.
            TaskData addTaskData = new TaskData();
            addTaskData.buildSubTaskData(context, taskName, taskIdex, parentTaskData, returnData);
            taskManagerTreeAdapter.addTaskToChildren(parentTaskData.getTaskId(), addTaskData);
        }
    }

    @Override
    public void onResume() {
        // Every resume re-registers this page for the hardware back key, hides the main menu and
        // refreshes the status summary, so changes made on other pages show on return.
        super.onResume();
        ((MainActivity) context).setOnFragmentBackKeyLinersener(this);
        ((MainActivity) context).setMainMenuVisible(View.GONE);

        getHttpTaskStatusList();
    }

    @Override
    public void onPause() {
        // Clearing the back listener stops the activity from routing the back key here while the
        // page is not in front, and an open filter popup is closed so it does not remain over the
        // next page.
        super.onPause();
        ((MainActivity) context).setOnFragmentBackKeyLinersener(null);
        if (screenPopuWindow.isShowingPopu()) { // 关闭popuwindow
            screenPopuWindow.dissmis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUmengPageTitle() {// 设置页面名称
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_tasklist_fragment));
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        // Hardware back does the same as the top-bar back arrow: an empty bundle with
        // TASKMANAGER_BACK_TO_NEW_PROJECT.
        Bundle bundle = new Bundle();
        setBackBundle(bundle);
        setBackCode(TASKMANAGER_BACK_TO_NEW_PROJECT);// 返回到新建工程商机
        getManager().back();
    }
}
