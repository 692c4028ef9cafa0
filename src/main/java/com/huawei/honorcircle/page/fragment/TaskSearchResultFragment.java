/*
 * Shows the task list that matches a search, paging it from the server into a pull-to-refresh
 * list. getHttpTaskList turns the search criteria and paging offset into one JSON request and
 * sends it through UnitActionUtil; the callback passes results to doAfterObject, or on null data
 * handles the failure itself. The shared loadFlag tells that callback whether the reply replaces
 * the list (refresh) or extends it (load more), and loadMoreStart holds the offset being
 * requested. onCreateView must run before initView, and onAttach and initView before initData,
 * because each step reads fields the earlier one fills.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.adapter.TaskSearchResultAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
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
 *查询结果
 */
public class TaskSearchResultFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener{

    /**
     * Values for loadFlag, which doAfterObject and the failure callback read to choose between
     * replacing and extending the list.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Page size sent as "size"; a reply shorter than this means no further pages, so loading more
     * is switched off.
     */
    private int pageSize = 10;
    /**
     * Offset sent as "start": 0 on refresh, then 10, 20 and so on as pages are added.
     */
    private int loadMoreStart = 0;
    private int loadFlag;

    private View view;
    private Context context;
    private UnitActionUtil unitActionUtil;
    private TaskData searchTask;

    private TaskSearchResultAdapter taskSearchResultAdapter;
    private List<TaskData> resultTaskDateList;
    private View footerView;

    private PullFreshLoadView pullRefreshAdLoadMoreView;
    private FrameLayout parentView;
    private ShowDefaultNoDataBg showDefaultNoDataBg;

    private String titleStr;

    public static final int SEARCH_MY_INVOLVED = 0;
    public static final int SEARCH_MY_CREATED = 1;
    public static final int SEARCH_MY_DONGING = 2;
    public static final int SEARCH_MY_ORTHER = 3;
    private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;

    public void setTaskManagerTreeUpdateListener(TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
    }

    /**
     * @param searchTask 查询条件
     *
     */
    public TaskSearchResultFragment(TaskData searchTask) {
        // searchTask may be null; every read of it is null-checked, and empty strings and empty
        // arrays are sent instead.
        this.searchTask = searchTask;
    }


    @Override
    public void onAttach(SCTFragmentActivity sctFragmentActivity) {
        super.onAttach(sctFragmentActivity);
        context = sctFragmentActivity;
        unitActionUtil = new UnitActionUtil(context);
        // Created here because initResultListView hands this list to the adapter, so onAttach must
        // run before initData.
        resultTaskDateList = new ArrayList<TaskData>(15);
    }

    @Override
    public void initView() {
        pullRefreshAdLoadMoreView = (PullFreshLoadView) view.findViewById(R.id.task_search_result_pulllayout);
        parentView = (FrameLayout) view.findViewById(R.id.task_screen_show_defaultbg);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, parentView);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }

    /**
     * 初始化Header
     */
    private void initCommonTopBar() {
        // Uses titleStr, so setTitleStr must be called before initData or the bar shows no title.
        mCommonTopBar.setLeftTextView(this.titleStr, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
    }

    /**
     * 初始化返回结果ListView
     */
    private void initResultListView() {
        taskSearchResultAdapter = new TaskSearchResultAdapter(context, resultTaskDateList);
        footerView = LayoutInflater.from(context).inflate(R.layout.ac_item_foot, null);
        taskSearchResultAdapter.setMaxCount(9);
        taskSearchResultAdapter.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
        pullRefreshAdLoadMoreView.setAdapter(taskSearchResultAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        // Loading more stays off until the first reply shows whether a full page came back.
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
    }

    @Override
    public void initData() {
        initCommonTopBar();
        initResultListView();
        loadFlag = LOAD_REFRESH;
        // Without a network no request is made; the no-network background is shown instead.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            getHttpTaskList(true);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.task_search_result_fragment, null);
        return view;
    }

    /**
     * 向网络请求。加载任务工程
     */
    private void getHttpTaskList(boolean isShowDialog) {
        // The server gets a single parameter, requestParamaters, holding the whole query as JSON
        // text.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        // 设置查询条件
        try {
            // With no search task this empty list becomes an empty status array; a null list from
            // getSearchStatus also yields an empty array.
            List<String> searchStatus = new ArrayList<String>(15);
            if (searchTask != null) {
                searchStatus = searchTask.getSearchStatus();
            }
            jsonObject.put("status", returnJsonArray(searchStatus));
            jsonObject.put("projectId", searchTask != null ? searchTask.getProjectId() : "");
            jsonObject.put("taskId", searchTask != null ? searchTask.getParentTaskId() : "");
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("taskName", searchTask != null ? searchTask.getTaskName() : "");
            jsonObject.put("startDate", searchTask != null ? searchTask.getStartDate() : "");
            jsonObject.put("endDate", searchTask != null ? searchTask.getEndDate() : "");
            // Paging values are sent as strings, e.g. size "10", start "20" for the third page.
            jsonObject.put("size", "" + pageSize);
            jsonObject.put("start", "" + loadMoreStart);
            jsonObject.put("taskProgress", returnJsonArray(searchTask != null ? searchTask.getSearchProgress() : null));
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            // A JSON error is only logged; the request still goes out with the fields put so far.
            Log.d(e.getMessage());
        }

        TaskData taskData = new TaskData(searchTask != null ? searchTask.getProjectId() : "");
        map.put("requestParamaters", jsonObject.toString());
        TaskManagerTreeAction projectGetListAction = new TaskManagerTreeAction(context, taskData, map, 1, isShowDialog);
        unitActionUtil.doAction(projectGetListAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int retCode, Object data) {
                // Null data counts as failure and non-null as success; doAfterObject casts a
                // non-null reply to a task list.
                if (data != null) {
                    doAfterObject(data);
                } else {
                    // Undoes the offset step taken in onLoadMore so the same page is asked for
                    // again: 10 becomes 20 on the pull, then back to 10 on failure.
                    if(loadFlag == LOAD_MORE){
                        loadMoreStart -= pageSize;
                        pullRefreshAdLoadMoreView.loadmoreFinish(1);
                    }else{
                        // A failed refresh shows the no-data background only when nothing is
                        // listed; the failure path passes 1 to refreshFinish, where success passes
                        // 0.
                        if (ListUtils.isEmpty(resultTaskDateList)) {
                            ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
                        }
                        pullRefreshAdLoadMoreView.refreshFinish(1);
                    }
                }
            }
        }, new HashMap(15));
    }

    // 数组转化位json
    private JSONArray returnJsonArray(List<String> tag1) {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list gives an empty array; otherwise the strings are copied in order.
        if (tag1 != null && tag1.size() > 0) {
            try {
                int tagSize = tag1.size();
                for (int i = 0; i < tagSize; i++) {
                    String tag2 = tag1.get(i);
                    jsonArray.put(tag2);
                }
            } catch (Exception e) {
                // An exception is logged and the array built so far is returned.
                Log.e(e.getMessage());
            }
        }
        return jsonArray;
    }

    /**
     * 处理请求返回的内容
     * @param data 内容条目
     */
    private void doAfterObject(Object data) {
        // On refresh the list was already cleared by onRefresh or is new, so its size after addAll
        // is the size of this reply.
        if(loadFlag == LOAD_REFRESH) {
            List<TaskData> list = (List<TaskData>) data;
            resultTaskDateList.addAll(list);
            taskSearchResultAdapter.updateList(list);
            int datasize = resultTaskDateList.size();
            // An empty first page removes the footer and shows the no-data background.
            if (datasize == 0) {
                taskSearchResultAdapter.removeFooterView();
                pullRefreshAdLoadMoreView.refreshFinish(0);
                ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
            } else {
                showDefaultNoDataBg.showDefaultNodataLayout(resultTaskDateList.size());
                taskSearchResultAdapter.addFooterView(footerView);
                // A short page ends paging: 7 results with a page size of 10 turn loading more
                // off; exactly 10 keep it on.
                if (resultTaskDateList.size() < pageSize) {
                    setAdapterLoadState(3);
					pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                } else {
                    setAdapterLoadState(0);
					pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                }
                pullRefreshAdLoadMoreView.refreshFinish(0);
            }
        }else{
            // On load more only this page's size counts: 4 results of 10 mean the last page was
            // reached.
            List<TaskData> list = (List<TaskData>) data;
            taskSearchResultAdapter.loadMoreList(list);
            resultTaskDateList.addAll(list);
            pullRefreshAdLoadMoreView.loadmoreFinish(0);
            if (list.size() < pageSize) {
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            } else {
                setAdapterLoadState(0);
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_taskscreen_list_fragment));
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        // 下拉刷新操作
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            // Refresh starts over: list cleared, offset back to 0, footer removed and reset,
            // adapter attached again in case a failed refresh had detached it.
            resultTaskDateList.clear();
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
            taskSearchResultAdapter.removeFooterView();
            setAdapterLoadState(0);
            pullRefreshAdLoadMoreView.setAdapter(taskSearchResultAdapter);
            getHttpTaskList(false);
        } else {
            // Offline, the adapter is detached so the old rows are hidden behind the no-network
            // background.
            taskSearchResultAdapter.removeFooterView();
            pullRefreshAdLoadMoreView.setAdapter(null);
            ((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
            pullToRefreshLayout.refreshFinish(1);

        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        // 加载更多的操作
        if(NetworkUtils.isConnectivityAvailable(getActivity())) {
            loadFlag = LOAD_MORE;
            // The offset is advanced before the request; the failure callback takes it back.
            // Offline it is never advanced.
            loadMoreStart += pageSize;
            pullRefreshAdLoadMoreView.setState(2);
            getHttpTaskList(false);
        }else{
            setAdapterLoadState(4);
            pullRefreshAdLoadMoreView.loadmoreFinish(1);
        }
    }


    /**
     *  根据当前Footview状态给予响应
     */
    public void setAdapterLoadState(int state){
        // Does nothing until initResultListView has created the adapter, or while the adapter has
        // no footer.
        if(taskSearchResultAdapter !=null){
            if(taskSearchResultAdapter.getFooterView() !=null) {
                taskSearchResultAdapter.setFooterViewState(state);
            }
        }
    }

}
