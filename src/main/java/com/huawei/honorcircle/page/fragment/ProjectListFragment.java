/*
 * Shows the user's projects as a pull-to-refresh two-column grid made of a pinned list and a paged
 * normal list, each fetched by its own request built in getHttpProjectList. Every full load sends
 * the pinned request (isTop 1, request code 2) and then the normal request (isTop 0, request code
 * 1); doAfterObject routes each response by that number, and loadFlag decides whether a normal
 * page replaces or extends projectList. Pull-down, pull-up, returning from the project-creation
 * page and pin changes through updateTop all go through these same two requests. The shared state
 * is the two lists, loadFlag, loadMoreStart and isTopListEmpty, which also decide the footer and
 * the no-data or no-network backgrounds.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.adapter.ProjectRecyclerViewAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.projectlist.ProjectGetListAction;
import com.huawei.honorcircle.page.model.taskbuild.TaskBuildPostAction;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的项目列表界面
 */
public class ProjectListFragment extends BaseFragment implements
        PullFreshLoadLayout.OnRefreshListener, ProjectRecyclerViewAdapter.OnItemTopClickListener {
    /**
     * Mode for the next normal-list response: LOAD_REFRESH makes performLoadRefresh replace
     * projectList, LOAD_MORE makes performLoadMore append to it; it must be set before each normal
     * request because doAfterObject reads it only when the response comes back.
     */
    private int loadFlag;
    /**
     * The same two numbers double as request codes: 1 tags the normal-list request and 2 the
     * pinned-list request, and doAfterObject tells the responses apart by those values.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * A normal page shorter than this marks the end of the data, so footer state 3 is set and
     * pull-up loading is switched off.
     */
    private static final int PAGE_SIZE = 10;
    // 顶部搜索按钮和加号按钮
    private View searchProjectView;
    private View addProjectView;
    /**
     * Both lists are created in onAttach; the pinned list is later replaced by the object each
     * pinned response returns rather than filled in place.
     */
    private List<ProjectObject> projectTopList;// 置顶列表集合
    private List<ProjectObject> projectList;// 一般项目列表集合
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    // 列表底部布局
    private View footerView;
    private Context context;
    /**
     * Offset sent as "start" for the normal list; it is reset to 0 on every full reload and set to
     * projectList.size() before a pull-up load, e.g. 20 after two full pages.
     */
    private int loadMoreStart = 0;
    // 项目列表适配器
    private ProjectRecyclerViewAdapter projectRecyclerViewAdapter;
    private FrameLayout parentView;
    private View iView;
    /**
     * Set when leaving for the project-creation page so that onResume reloads both lists on
     * return; the adapter's own isShowRefreshList flag has the same effect.
     */
    private boolean isShowRefreshList = false;
    /**
     * Holds the result of the last processed pinned response and starts false; performLoadRefresh
     * uses it to decide whether an empty normal page still keeps the footer.
     */
    private boolean isTopListEmpty = false;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    /**
     * Built anew on each qualifying long-press in initTopCancelDialog.
     */
    private BaseDialog topCancelDialog;

    private UnitActionUtil unitActionUtil;// 网络请求工具类

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // 初始化context
        context = activity;
        // The request helper and both lists are created here, before initData and any request use
        // them.
        unitActionUtil = new UnitActionUtil(context);
        projectTopList = new ArrayList<ProjectObject>(15);
        projectList = new ArrayList<ProjectObject>(15);
    }

    @Override
    public void initView() {
        // iView is inflated in onCreateView, so these lookups rely on that view already existing.
        searchProjectView = iView.findViewById(R.id.project_topbar_search_layout);
        addProjectView = iView.findViewById(R.id.project_topbar_add_layout);

        pullRefreshAdLoadMoreView = (PullFreshLoadView) iView.findViewById(R.id.pull_refresh_layout);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));

        parentView = (FrameLayout) iView.findViewById(R.id.project_list_parentview);
        // 初始化默认无网络、无数据显示layout
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, parentView);
    }

    @Override
    public void initData() {
        // 初始化适配器
        initRecyclerVIew();
        // A first load always starts as a refresh from offset 0; offline, only the no-network
        // background is shown and no request is sent.
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else {
            // The pinned list is requested first, then the first normal page, both with a progress
            // dialog.
            getHttpProjectList(1, LOAD_MORE, true);
            getHttpProjectList(0, LOAD_REFRESH, true);
        }
    }

    private void initRecyclerVIew() {
        projectRecyclerViewAdapter = new ProjectRecyclerViewAdapter(context, this);
        projectRecyclerViewAdapter.setMaxCount(9);
        // 初始化RecyclerVIew底部布局
        footerView = LayoutInflater.from(context).inflate(R.layout.ac_item_foot, null);
        projectRecyclerViewAdapter.isShowRefreshList = false;
        projectRecyclerViewAdapter.setProjectList(projectTopList, projectList);
        pullRefreshAdLoadMoreView.setAdapter(projectRecyclerViewAdapter);
        // Two columns; positions the adapter reports as list views span the full span count (2),
        // every other position takes one column.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                boolean isHeaderPosition = projectRecyclerViewAdapter.isListView(position);
                return isHeaderPosition ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        pullRefreshAdLoadMoreView.setLayoutManager(gridLayoutManager);
        // Pull-up loading stays off until a normal page comes back with PAGE_SIZE items.
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
    }

    @Override
    public void initListener() {
        // 设置按钮点击监听事件
        searchProjectView.setOnClickListener(onClickListener);
        addProjectView.setOnClickListener(onClickListener);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        View rlTitle = getContentView().findViewById(R.id.rl_project_list_title);
        setTitleImmersePadding(rlTitle);
        setPageTitle(getActivity().getString(R.string.pagetitle_projectlist_fragment));
    }

    // 增加点击事件onClickListener
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 获取当前View的id
            int viewId = v.getId();
            // Search opens the search page directly, while the add button goes through the network
            // check in gotoTaskBuildFragment.
            switch (viewId) {
                case R.id.project_topbar_search_layout:
                    ProjectSearchFragment projectSearchFragment = new ProjectSearchFragment();
                    getManager().replace(projectSearchFragment, "ProjectSearchFragment");
                    break;
                case R.id.project_topbar_add_layout:
                    gotoTaskBuildFragment();
                    break;
            }
        }
    };

    // 进入到新建项目界面
    private void gotoTaskBuildFragment() {
        // Offline, the creation page is not opened and only a toast is shown.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
            return;
        }
        // Marks the list as stale so onResume reloads it when this page returns.
        isShowRefreshList = true;
        TaskBuildFragment taskBuildFragment = new TaskBuildFragment(1);
        getManager().replace(taskBuildFragment, "TaskBuildFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // 初始化布局
        iView = inflater.inflate(R.layout.project_list_fragment, null);
        return iView;
    }

    /**
     * 更新该项目置顶标记
     * 
     * @param projectObject
     * @param topTag
     *            0 取消置顶
     */
    private void updateTop(final ProjectObject projectObject, final int topTag) {
        // The request carries the current user id, the pin flag, the project id and the app
        // language, serialised as the single "requestParamaters" entry.
        Map<String, String> param = new HashMap<String, String>(15);
        JSONObject jsObject = new JSONObject();
        try {
            jsObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsObject.put("isTop", topTag);
            jsObject.put("projectId", projectObject.getProjectId());
            jsObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            // A JSON failure is only logged; the request is still sent with whatever fields were
            // put before it.
            Log.d(e.getMessage());
        }
        param.put("requestParamaters", jsObject.toString());
        TaskBuildPostAction taskBuildPostAction = new TaskBuildPostAction(context, param, 0, false, false);
        unitActionUtil.doAction(taskBuildPostAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int successFlag, Object objs) {
                // On any non-null result both lists are reloaded from offset 0: the pinned list
                // without a dialog, the normal list with one.
                if (null != objs) {
                    // 更新置顶成功
                    loadFlag = LOAD_REFRESH;
                    loadMoreStart = 0;
                    // 1) 刷新置顶列表
                    getHttpProjectList(1, LOAD_MORE, false);
                    // 2) 刷新一般项目列表
                    getHttpProjectList(0, LOAD_REFRESH, true);
                } else {
                    // 更新项目置顶标记失败
                    if (topTag == 0) {
                        ToastUtils.show(getActivity(),
                                getResources().getString(R.string.set_project_not_top_failure),
                                true);
                    } else {
                        ToastUtils.show(getActivity(),
                                getResources().getString(R.string.set_project_top_failure),
                                true);
                    }
                }
            }
        }, new HashMap<String, String>(15));
    }

    /**
     * 获取我的项目列表
     * 
     * @param isTop
     *            1 请求置顶列表，0 请求一般项目列表
     * @param requestCode
     *            请求标记，2 置顶列表，1 一般项目列表
     * @param isShowProgressDialog
     *            是否显示加载对话框
     */
    private void getHttpProjectList(int isTop, final int requestCode, boolean isShowProgressDialog) {
        Map<String, String> param = new HashMap<String, String>(15);
        // 请求接口参数，返回一般项目或置顶项目列表
        JSONObject jsObject = new JSONObject();
        try {
            // Only the normal list is paged with size and start; the pinned request sends empty
            // strings for both.
            if (isTop == 0) {
                jsObject.put("size", PAGE_SIZE);
                // size goes in as a number, start as a string.
                jsObject.put("start", loadMoreStart + "");
            } else {
                jsObject.put("size", "");
                jsObject.put("start", "");
            }
            jsObject.put("projectName", "");
            jsObject.put("isTop", isTop + "");
            jsObject.put("startDate", "");
            jsObject.put("endDate", "");
            jsObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsObject.put("language", SCTApplication.appLanguage + "");

        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        Log.d("Request Project List:" + jsObject.toString());
        param.put("requestParamaters", jsObject.toString());
        ProjectGetListAction projectListAction =
                new ProjectGetListAction(context, param, requestCode, isShowProgressDialog);
        unitActionUtil.doAction(projectListAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int successFlag, Object objs) {
                // Pull-down is re-enabled on every response, because onResume switches it off
                // while its reload is running.
                pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
                if (null != objs) {
                    doAfterObject(successFlag, objs);
                    // The no-data background appears only when a normal-list response (flag 1)
                    // leaves both lists empty; any response with items in either list hides it,
                    // and an empty pinned response alone leaves it unchanged.
                    if (ListUtils.isEmpty(projectList) && (ListUtils.isEmpty(projectTopList)) && successFlag == 1) {
                        // 展示正在加载无数据layout
                        showDefaultNoDataBg.showDefaultNoDataLayout();
                    } else if (!ListUtils.isEmpty(projectList) || !ListUtils.isEmpty(projectTopList)) {
                        showDefaultNoDataBg.hideDefaultNoDataBgView();
                    }
                } else {
                    // A null result in load-more mode only ends the pull-up spinner with status 1;
                    // in refresh mode the no-data background is shown if both lists are empty, and
                    // the refresh ends with status 1.
                    if (loadFlag == LOAD_MORE) {
                        pullRefreshAdLoadMoreView.loadmoreFinish(1);
                    } else {
                        if (ListUtils.isEmpty(projectList) && (ListUtils.isEmpty(projectTopList))) {
                            // The adapter is refilled from projectTopList before the no-data
                            // background is drawn.
                            projectRecyclerViewAdapter.fillList(projectTopList);
                            projectRecyclerViewAdapter.notifyDataSetChanged();
                            showDefaultNoDataBg.showDefaultNoDataLayout();
                        }
                        pullRefreshAdLoadMoreView.refreshFinish(1);
                    }
                }
            }
        }, new HashMap<String, String>(15));
    }

    private void doAfterObject(int successFlag, Object objs) {
        // Flag 1 is the normal page, handled by loadFlag; flag 2 is the pinned list; other values
        // change nothing.
        switch (successFlag) {
            case 1:// 加载一般项目列表
                if (loadFlag == LOAD_REFRESH) {
                    performLoadRefresh((List<ProjectObject>) objs);// 执行下拉刷新动作
                } else if (loadFlag == LOAD_MORE) {
                    performLoadMore((List<ProjectObject>) objs);// 执行上拉加载动作
                }
                break;
            case 2:// 加载 置顶列表
                // The response object becomes the pinned list itself, and the adapter is
                // re-pointed at it with the current normal list.
                projectTopList = (List<ProjectObject>) objs;
                projectRecyclerViewAdapter.setProjectList(projectTopList, projectList);
                projectRecyclerViewAdapter.notifyDataSetChanged();
                // An empty top list removes the footer here only when the normal list is empty
                // too; performLoadRefresh re-adds it only when the normal list is non-empty.
                if (projectTopList.size() == 0) {// 置顶列表为空
                    isTopListEmpty = true;
                    // 移除底部布局
                    if (ListUtils.isEmpty(projectList)) {
                        projectRecyclerViewAdapter.removeFooterView();
                    }
                } else {
                    isTopListEmpty = false;
                }
                break;
        }

    }

    /**
     * 执行上拉加载动作
     * 
     * @param list
     */
    private void performLoadMore(List<ProjectObject> list) {
        // 添加到list集合中
        projectList.addAll(list);
        projectRecyclerViewAdapter.loadMoreList(list);
        // Example: with 10 items shown and 7 returned, projectList grows to 17, footer state
        // becomes 3 and pull-up is disabled; with 10 returned, state 0 and pull-up stays enabled.
        if (list.size() < PAGE_SIZE) {
            setAdapterLoadState(3);
            pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        } else {
            setAdapterLoadState(0);
            pullRefreshAdLoadMoreView.setPullLoadEnable(true);
        }
        // Status 0 ends the pull-up spinner after a successful page.
        pullRefreshAdLoadMoreView.loadmoreFinish(0);
    }

    /**
     * 执行下拉刷新动作
     * 
     * @param list
     */
    private void performLoadRefresh(List<ProjectObject> list) {
        // The response replaces projectList, so the adapter has to be handed the new reference
        // along with the pinned list.
        projectList = list;
        projectRecyclerViewAdapter.setProjectList(projectTopList, projectList);
        projectRecyclerViewAdapter.notifyDataSetChanged();
        int projectSize = projectList.size();
        // The footer is dropped only when this page is empty and the last pinned response was
        // empty; in every other case it is attached again.
        if (projectSize == 0 && isTopListEmpty) {
            // 移除底部布局
            projectRecyclerViewAdapter.removeFooterView();
        } else {
            projectRecyclerViewAdapter.addFooterView(footerView);
        }
        // The same PAGE_SIZE rule as performLoadMore, applied to the first page: 9 items disable
        // pull-up, 10 enable it.
        if (projectSize < PAGE_SIZE) {
            setAdapterLoadState(3);
            pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        } else {
            setAdapterLoadState(0);
            pullRefreshAdLoadMoreView.setPullLoadEnable(true);
        }
        pullRefreshAdLoadMoreView.refreshFinish(0);
    }

    @Override
    public void onPause() {
        // The host is cast to MainActivity, so this fragment assumes that activity; the bottom
        // menu is hidden while it is paused.
        super.onPause();
        ((MainActivity) context).setMainMenuVisible(View.GONE);// 底部导航栏不显示
    };

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setMainMenuVisible(View.VISIBLE);
        ((MainActivity) context).setMainMenuSelected(0);
        if (NetworkUtils.isConnectivityAvailable(context)) {
            // Reloads only when online and one of the two flags is set; both flags are cleared
            // first so each return triggers one reload.
            if (isShowRefreshList || projectRecyclerViewAdapter.isShowRefreshList) {
                isShowRefreshList = false;
                projectRecyclerViewAdapter.isShowRefreshList = false;
                // 需要刷新时重新加载列表
                loadFlag = LOAD_REFRESH;
                loadMoreStart = 0;
                // Both pull gestures are off during the reload; the response callback turns
                // pull-down back on, and performLoadRefresh turns pull-up on if the page is full.
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                pullRefreshAdLoadMoreView.setPullRefreshEnable(false);
                getHttpProjectList(1, LOAD_MORE, false);
                getHttpProjectList(0, LOAD_REFRESH, false);
            }
        }
    }

    @Override
    public void onBackResume(int requestCode, Bundle onActivityData) {
        super.onBackResume(requestCode, onActivityData);
    }

    /**
     * 置顶提示
     * 
     * @param projectObject
     */
    private void initTopCancelDialog(final ProjectObject projectObject) {
        topCancelDialog = new BaseDialog(getActivity());
        topCancelDialog.init();
        topCancelDialog.dissmissTitle();// 隐藏Title
        topCancelDialog.setContentText(getResources().getString(R.string.whether_set_project_top));
        // Yes pins the project (topTag 1) and closes the dialog; No only closes it.
        topCancelDialog.setOkButton(getResources().getString(R.string.dlg_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateTop(projectObject, 1);
                        topCancelDialog.dismissDialog();
                    }
                });
        topCancelDialog.setCancleButton(getResources().getString(R.string.dlg_no),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topCancelDialog.dismissDialog();
                    }
                });
        topCancelDialog.showDialog();
    }

    /**
     * 刷新项目列表界面
     */
    public void refreshAdapter() {
        // 通知数据更新
        projectRecyclerViewAdapter.notifyDataSetChanged();
        // Offline, the adapter's data is dropped and the no-network background shown; online, the
        // no-data background appears only when the adapter has no items.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            // 设置无网络状况下默认背景
            projectRecyclerViewAdapter.removeDatas();
            // 展示加载数据无网络事layout
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else {
            if (projectRecyclerViewAdapter.getItemCount() == 0) {
                // 展示加载数据为空时layout
                showDefaultNoDataBg.showDefaultNoDataLayout();
            }
        }
    }

    // 下拉刷新数据
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        Log.d("projectListFragment onrefresh");
        // 移除底部布局
        projectRecyclerViewAdapter.removeFooterView();
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.setState(1);
            setAdapterLoadState(0);
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
            // Both lists are cleared before the requests so items from the previous load do not
            // remain.
            projectTopList.clear();
            projectList.clear();
            getHttpProjectList(1, LOAD_MORE, false);
            getHttpProjectList(0, LOAD_REFRESH, false);
        } else {
            // 无网络
            projectRecyclerViewAdapter.removeFooterView();
            // Offline, the list is emptied, the no-network background shown and the refresh ended
            // with status 1.
            projectRecyclerViewAdapter.removeDatas();
            // 展示加载数据无网络事layout
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
            pullRefreshAdLoadMoreView.refreshFinish(1);
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        Log.d("projectListFragment onLoadMore");
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            loadFlag = LOAD_MORE;
            // The next page starts after the items already held, e.g. 10 after one full page.
            loadMoreStart = projectList.size();
            pullRefreshAdLoadMoreView.setState(2);
            // Only the normal list is asked for; request code 1 with loadFlag LOAD_MORE routes the
            // response to performLoadMore.
            getHttpProjectList(0, LOAD_REFRESH, false);
        } else {
            // 无网络
            setAdapterLoadState(4);
        }
    }

    // 语言切换的方法
    @Override
    public void refreshViewText() {
        super.refreshViewText();
        // After a language change, offline clears the list and shows the no-network background;
        // online, an empty adapter gets the no-data background and otherwise the adapter redraws
        // its text.
        if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
            // 设置无网络状况下默认背景
            projectRecyclerViewAdapter.removeDatas();
            projectRecyclerViewAdapter.removeFooterView();
            // 展示加载数据无网络事layout
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else {
            if (projectRecyclerViewAdapter.getItemCount() == 0) {
                projectRecyclerViewAdapter.removeFooterView();
                // 展示加载数据为空时layout
                showDefaultNoDataBg.showDefaultNoDataLayout();
            } else {
                // 通知更新文字
                projectRecyclerViewAdapter.refreshView();
            }
        }
    }

    /**
     * 改变适配器加载更多样式
     * 
     * @param state
     *            样式的标记
     */
    public void setAdapterLoadState(int state) {
        // The footer state is changed only when the adapter exists and reports a footer view;
        // otherwise the call has no effect.
        if (projectRecyclerViewAdapter != null && projectRecyclerViewAdapter.getFooterView() != null) {
            projectRecyclerViewAdapter.setFooterViewState(state);
        }
    }

    // 取消置顶
    @Override
    public void onTopImageClick(ProjectObject projectObject) {
        // Tapping the pin image unpins at once, with no confirmation dialog.
        updateTop(projectObject, 0);

    }

    @Override
    public void onItemLongClick(ProjectObject projectObject) {
        String projectOwnerId = projectObject.getProjectOwnerId();// 当前项目负责人ID
        String userId = PreferencesUtils.getString(context, "userId");// 登录用户ID
        // Only the project owner gets the pin dialog; a long-press by anyone else does nothing.
        if (userId.equals(projectOwnerId)) {
            initTopCancelDialog(projectObject);
        }
    }
}
