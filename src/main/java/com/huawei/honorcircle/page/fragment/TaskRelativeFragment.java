/*
 * Shows a paged list of tasks that can be related to a parent task, and lets the user mark or
 * clear one of them as that task's related task. initData builds the adapter and requests the
 * first page; later pages, pull-to-refresh and filter-popup searches all go through
 * initRelativeTaskList, whose callback feeds refreshRelativeTask. A tap reaches checkTaskItem,
 * which updates currentRelativeTask; preSubmitRelativeTask compares it with originRelativeTask and
 * submits any change. After a successful submit, or on back, preGobackSetSize hands the
 * related-task count and id to the previous page.
 */
package com.huawei.honorcircle.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.adapter.TaskChildAdapter;
import com.huawei.honorcircle.page.model.taskdetail.TaskAddRemarkAction;
import com.huawei.honorcircle.page.presenter.TaskChildPresenter;
import com.huawei.honorcircle.page.vpcontract.TaskChildContract;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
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

public class TaskRelativeFragment extends BaseLoadFragment implements TaskChildContract.View, MainActivity.OnFragmentBakeKeyLinersener {

    /**
     * Set from the loaded data in refreshRelativeTask and compared by reference, not by task id,
     * in preSubmitRelativeTask.
     */
    private TaskData originRelativeTask; //记录原始关联任务
    /**
     * Changed only by checkTaskItem and refreshRelativeTask; null means no related task is chosen
     * now.
     */
    private TaskData currentRelativeTask;//记录当前关联任务
    /**
     * The same list object is handed to the adapter in initData, so clearing or appending here
     * changes what the adapter holds.
     */
    private List<TaskData> taskDatas = new ArrayList<TaskData>(15);
    /**
     * Holds only the most recently received page, which refreshRelativeTask then either swaps in
     * or appends.
     */
    private List<TaskData> tmpCounttaskDatas = new ArrayList<TaskData>(15);
    /**
     * Holds at most one task, the new related task; an empty list submits a cleared relation.
     */
    private List<TaskData> changeTaskList = new ArrayList<TaskData>(15);
    /**
     * 1 when editing is allowed, 0 otherwise; checkTaskItem ignores taps while it is 0.
     */
    private int editType = 0;
    private boolean isNeedRefrsh = false;
    /**
     * True means the next result replaces the list; false means it is appended as a further page.
     */
    private boolean isFirstLoad = true;
    /**
     * Set once a filter search is confirmed, so refresh and load-more repeat the same criteria
     * instead of an unfiltered query.
     */
    private boolean isSearchBack = false;
    private TaskData searchBackTaskData;
    private boolean isCanEdit = false;


    /**
     * The datas argument is not stored; the list always starts empty and is filled by the first
     * request.
     */
    public TaskRelativeFragment(TaskData parentTaskData, List<TaskData> datas, boolean isCanEdit) {
        super();
        this.parentTaskData = parentTaskData;
        taskDatas.clear();
        this.isCanEdit = isCanEdit;
    }



    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initView() {
        super.initView();
        // Clears any earlier filter so a rebuilt view starts with the unfiltered list.
        isSearchBack = false;
        searchBackTaskData = null;
        mCommonTopBar.setLeftTextView(R.string.related_task, getResources().getColor(com.lantavel.view.R.color.white),
                R.dimen.topbar_left_text_size);
        mCommonTopBar.getRightLayout().setVisibility(View.VISIBLE);
        rightIvSettingLayout.setVisibility(View.GONE);
        rightIvfilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenPopuWindow.setTransparent(true);
                screenPopuWindow.show(rootView, CommonPopupWindow.Gravitys.RIGHT);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new TaskChildPresenter(getActivity(), this);
        taskChildAdapter = new TaskChildAdapter(getActivity(), taskDatas, presenter);
        // The adapter gets the limit 9; what the adapter does with it is decided there.
        taskChildAdapter.setMaxCount(9);
        recyclerViewPullToRefresh.setAdapter(taskChildAdapter);
        // Both branches show the choose control; only the edit flag and editType differ, and
        // editType 0 makes checkTaskItem ignore taps.
        if (isCanEdit) {
            editType = 1;
            taskChildAdapter.setNeedShowChoose(true);
            taskChildAdapter.setEdit(true);
        } else {
            editType = 0;
            taskChildAdapter.setNeedShowChoose(true);
            taskChildAdapter.setEdit(false);
        }

        // Loads the first page with a progress dialog and no filter; the adapter must already
        // exist because the callback fills it.
        initRelativeTaskList(true, null); // 获取关联任务列表
        initScreenPopuWindow();
    }

    @Override
    public void initListener() {
        super.initListener();
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top bar's back text follows the same return path as the hardware back key,
                // so the previous page always gets the count.
                preGobackSetSize();
            }
        });
    }

    @Override
    public void onTaskScreenConfirmClick(int searcType, TaskData searchTask) {
        super.onTaskScreenConfirmClick(searcType,searchTask);
        // Offline, the popup closes and the adapter is detached so the no-network picture shows
        // instead of stale rows.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            screenPopuWindow.dissmis();
            recyclerViewPullToRefresh.setAdapter(null);
            ((MainActivity) context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            // Paging is reset to the first page in replace mode before the filtered request, and
            // the criteria are kept for later refresh and load-more calls.
            isFirstLoad = true;
            loadMoreStart = 0;
            loadFlag = 1;
            recyclerViewPullToRefresh.setAdapter(taskChildAdapter);
            initRelativeTaskList(true, searchTask);
            isSearchBack = true;
            searchBackTaskData = searchTask;
            screenPopuWindow.dissmis();
        }
    }

    @Override
    public void onSpeechTalkOnClick() {
        super.onSpeechTalkOnClick();
        screenPopuWindow.dissmis();
    }



    @Override
    public void setPresenter(TaskChildContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        return super.onCreateView(layoutInflater);
    }

    @Override
    public void goToTaskDetailFragment(TaskData taskData) {
        // 跳转到对应的关联任务详情
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment(taskData);
        // The timestamp makes each opened detail page's fragment tag unique, so repeated opens do
        // not share a tag.
        long currentSystemTime = System.currentTimeMillis();
        ((MainActivity) getActivity()).replaceFragment(taskDetailFragment,
            "TaskDetailFragment_RelativeFragment" + currentSystemTime);
    }

    @Override
    public void checkTaskItem(TaskData taskData) {
        // The analytics event records whether the tap was on a task that was already related (1)
        // or not (2).
        if (taskData.isRelativeTask()) {
            MobclickAgentUmeng.onEvent(context, 8009, 6000, 1);
        }else {
            MobclickAgentUmeng.onEvent(context, 8009, 6000, 2);
        }
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.setting_network_bad), true);
        } else if (editType != 0 ) {
            List<TaskData> listdatas = new ArrayList<TaskData>(15);
            if (taskData.isRelativeTask()) {
                currentRelativeTask = null;
                taskData.setRelativeTask(false);
                listdatas.add(taskData);
            } else {
                if(currentRelativeTask != null && currentRelativeTask != taskData) {
                    currentRelativeTask.setRelativeTask(false);
                    listdatas.add(currentRelativeTask);
                }
                taskData.setRelativeTask(true);
                listdatas.add(taskData);
                currentRelativeTask = taskData;
            }
            taskChildAdapter.refreshItemStatus(listdatas);
            recyclerViewPullToRefresh.requestLayout();
            // Each accepted tap submits at once if the choice now differs from the loaded one.
            preSubmitRelativeTask();
        }
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        preGobackSetSize();
    }

    /**
     * Counts flagged items in the adapter and keeps the id of the last one found. Example: items 2
     * and 5 flagged gives taskSize "2" and item 5's id; none flagged gives "0" and an empty id.
     * Returns back with code 11 and only when the adapter exists.
     */
    private void preGobackSetSize() {
        if(taskChildAdapter != null) {
            Bundle bundle = new Bundle();
            int relaCount = 0;
            TaskData tmpTaskData = null;
            int length = taskChildAdapter.getDatasCount();
            for(int i=0;i<length;i++){
                if(taskChildAdapter.getDatas().get(i) != null && ((TaskData) taskChildAdapter.getDatas().get(i)).isRelativeTask()) {
                    tmpTaskData = (TaskData) taskChildAdapter.getDatas().get(i);
                    relaCount ++;
                }
            }
            if(relaCount == 0) {
                bundle.putString("taskSize", "0");
                bundle.putString("taskId", "");
            }else {
                bundle.putString("taskSize", ""+relaCount);
                bundle.putString("taskId", null!=tmpTaskData?tmpTaskData.getTaskId():"");
            }
            setBackCode(11);
            setBackBundle(bundle);
            getManager().back();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Forces the next result to replace the list rather than append to it.
        isFirstLoad = true;
        ((MainActivity) getActivity()).setMainMenuVisible(View.GONE);
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public void onBackResume(int code, Bundle resultData) {
        super.onBackResume(code, resultData);
        // Code 0 carries a speech result: it fills the filter's search text and reopens the popup
        // so the user can confirm it.
        if (0 == code) {
            String speekResult = resultData.getString("speekResult");
            Log.d("onBackResume : " + speekResult);
            screenView.setSearchKeyStr(speekResult);
            screenPopuWindow.setTransparent(true);
            screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
        if (screenPopuWindow.isShowingPopu()) {
            screenPopuWindow.dissmis();
        }
    }

    /**
     * Function: preSubmitRelativeTask 预提交关联任务
     */
    public void preSubmitRelativeTask() {
        boolean isNeedSubmit = false;
        // Three cases submit: a different task than the loaded one, a first choice, or a cleared
        // choice (empty list). Picking the loaded task again matches by reference and submits
        // nothing.
        if (originRelativeTask != null && currentRelativeTask != null) { // 之前和现在都有关联任务，且关联任务已改变
            if (currentRelativeTask != originRelativeTask) {
                isNeedSubmit = true;
                changeTaskList.clear();
                changeTaskList.add(currentRelativeTask);
            }
        } else if (originRelativeTask == null && currentRelativeTask != null) { // 之前无关联任务，现在选中关联任务
            isNeedSubmit = true;
            changeTaskList.clear();
            changeTaskList.add(currentRelativeTask);
        } else if (originRelativeTask != null && currentRelativeTask == null) { // 之前有关联任务，现在取消关联任务
            isNeedSubmit = true;
            changeTaskList.clear();
        }

        if (isNeedSubmit) {
            // The submit shows a progress dialog; isNeedRefrsh is set right after the request
            // starts, not after it succeeds.
            submitRelativeTaskList(changeTaskList, true);
            isNeedRefrsh = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Function: submitRelativeTaskList 提交关联任务列表
     */
    public void submitRelativeTaskList(List<TaskData> relativeLists, boolean isShowDialog) {
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("taskId", parentTaskData != null?parentTaskData.getTaskId():"");
            // The first list entry becomes the source task; an empty list sends an empty id, which
            // is how a cleared relation is sent.
            jsonObject.put("sourceTaskId", relativeLists.size()>0?relativeLists.get(0).getTaskId():"");
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("language",""+SCTApplication.appLanguage);
        }catch (JSONException e) {
            Log.d(e.getMessage());
        }

        map.put("requestParamaters", jsonObject.toString());

        // Action type 7 sends the relation update; type 5 in initRelativeTaskList fetches the
        // list.
        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(), map, 7, isShowDialog);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

            @Override
            public void doAfter(int code, Object object) {
                // Any non-null result counts as success: editing is turned off and the page
                // returns to the previous one with the new count. On failure only a log line is
                // written and the changed flags stay as shown.
                if (object != null) {
                    Log.d("关联任务提交成功");
                    taskChildAdapter.setEdit(false);
                    taskChildAdapter.notifyDataSetChanged();
                    preGobackSetSize();
                } else {
                    Log.d("submitRelativeTaskList failure");
                }

            }
        }, new HashMap(15));
    }

    /**
     * Function: initRelativeTaskList 初始化关联任务列表
     */
    public void initRelativeTaskList(boolean isShowDialog, final TaskData searchTask) {

        // Offline, no request is sent and only the no-network picture is shown, so loadMoreStart
        // keeps whatever value the caller set.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ((MainActivity) context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<String, String>(15);

            JSONObject jsonObject =new JSONObject();
            try {
                jsonObject.put("projectId", parentTaskData != null?parentTaskData.getProjectId():"");
                jsonObject.put("taskId", parentTaskData != null?parentTaskData.getTaskId():"");
                // start and size are sent as strings; start is the item offset, e.g. the third
                // page with pageSize 10 sends start "20".
                jsonObject.put("start",""+loadMoreStart);
                jsonObject.put("size", ""+pageSize);
                // Without a filter, status and progress go as empty arrays and the text and date
                // fields as empty strings.
                jsonObject.put("status",null!=searchTask?returnJsonArray(searchTask.getSearchStatus()):new JSONArray());
                jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
                jsonObject.put("taskName", null!= searchTask ?searchTask.getTaskName():"");
                jsonObject.put("startDate", null!= searchTask ?searchTask.getStartDate():"");
                jsonObject.put("endDate", null!= searchTask ?searchTask.getEndDate():"");
                jsonObject.put("taskProgress",null!=searchTask?returnJsonArray(searchTask.getSearchProgress()):new JSONArray());
                jsonObject.put("language",""+SCTApplication.appLanguage);
            }catch (JSONException e) {
                Log.d(e.getMessage());
            }

            map.put("requestParamaters", jsonObject.toString());

            TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(), parentTaskData, map, 5, isShowDialog);

            unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

                @Override
                public void doAfter(int code, Object object) {
                    if (object != null) {
                        // The result is assumed to be a list of TaskData; refreshRelativeTask runs
                        // first so the adapter holds the data before footer and load state are
                        // set.
                        List<TaskData> taskDatalist = (List<TaskData>) object;
                        refreshRelativeTask(taskDatalist);

                        // loadFlag 2 means the request was a load-more, so that gesture is
                        // finished; every other case finishes the refresh gesture.
                        if (loadFlag == 2) {
                            recyclerViewPullToRefresh.loadmoreFinish(0);
                        } else {
                            recyclerViewPullToRefresh.refreshFinish(0);
                        }

                        int datasize = taskDatalist.size();
                        // An empty page shows the no-data picture; after a refresh the footer is
                        // removed, after a load-more the footer gets state 3.
                        if (datasize == 0) { // 无数据时,判断是刷新还是加载
                            ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
                            if( loadFlag == 1){
                                taskChildAdapter.removeFooterView();
                            }else {
                                setAdapterLoadState(3);
                            }
                            recyclerViewPullToRefresh.refreshFinish(0);
                        }else{// 有数据显示
                            showDefaultNoDataBg.showDefaultNodataLayout(1);
                            boolean flag = false;
                            // A full page suggests more may exist. Example: pageSize 10 and 10
                            // rows keep pull-up loading on; 7 rows turn it off.
                            if (taskDatalist != null && taskDatalist.size() >= pageSize) {
                                flag = true;
                            } else {
                                flag = false;
                            }
                            // 上拉加载更多
                            if (flag) {
                                setAdapterLoadState(0);
                                recyclerViewPullToRefresh.setPullLoadEnable(true);
                            } else {
                                setAdapterLoadState(3);
                                recyclerViewPullToRefresh.setPullLoadEnable(false);
                            }
                        }
                    } else {
                        Log.d("initRelativeTaskList failure");
                        // A failed load-more rolls the offset back, e.g. from 20 to 10, so the
                        // next pull asks for the same page again.
                        if (loadFlag == 2) {
                            loadMoreStart -= pageSize;
                            recyclerViewPullToRefresh.loadmoreFinish(1);
                        } else {
                            // A failed refresh passes null so the list is emptied when in replace
                            // mode, then the no-data picture shows.
                            refreshRelativeTask(null);
                            recyclerViewPullToRefresh.refreshFinish(1);
                            ((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
                        }
                    }
                }
            }, new HashMap(15));
        }
    }

    private JSONArray returnJsonArray(List<String> statusList){
        JSONArray jsonArray = new JSONArray();
        try{
            // A null list makes the loop throw; the catch logs it and an empty array is returned.
            for (String statu : statusList) {
                jsonArray.put(statu);
            }
        }catch (Exception ex) {
            Log.d(ex.getMessage());
        }
        return jsonArray;
    }

    /**
     * Function: refreshRelativeTask 刷新列表
     */
    private void refreshRelativeTask(List<TaskData> list) {
        tmpCounttaskDatas.clear();
        // A null or empty list leaves the temporary list empty, so a first load clears the adapter
        // and a later page appends nothing.
        if (!ListUtils.isEmpty(list)) {
            tmpCounttaskDatas.addAll(list);
            // In edit mode every received item gets list type 1 before it is shown.
            if (isCanEdit) {
                for (int i = 0; i < tmpCounttaskDatas.size(); i++) {
                    tmpCounttaskDatas.get(i).setChilelistType(1);
                }
            }

            // The last flagged item in the page becomes both the original and current choice,
            // which resets what preSubmitRelativeTask compares against; a page with no flag keeps
            // the earlier values.
            for (int i = 0; i < tmpCounttaskDatas.size(); i++) {
                if (tmpCounttaskDatas.get(i).isRelativeTask()) {
                    originRelativeTask = tmpCounttaskDatas.get(i);
                    currentRelativeTask = tmpCounttaskDatas.get(i);
                }
            }
        }
        // The footer is added again after each replace because onRefresh removes it before the
        // request.
        if (isFirstLoad) {
            taskDatas.clear();
            taskDatas.addAll(tmpCounttaskDatas);
            taskChildAdapter.refreshDatas(tmpCounttaskDatas);
            taskChildAdapter.addFooterView(footerView);
        } else {
            taskDatas.addAll(tmpCounttaskDatas);
            taskChildAdapter.refreshLoadMoreDatas(tmpCounttaskDatas);
        }
    }
    /** umeng页面统计 **/
    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_taskrelative_fragment));
    }
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        super.onRefresh(pullToRefreshLayout);
        if(NetworkUtils.isConnectivityAvailable(getActivity())){
            // Pull-down restarts from offset 0 in replace mode and repeats the saved filter if one
            // was confirmed.
            isFirstLoad = true;
            loadMoreStart = 0;
            taskDatas.clear();
            recyclerViewPullToRefresh.setAdapter(taskChildAdapter);
            taskChildAdapter.removeFooterView();
            if (isSearchBack && searchBackTaskData != null) {
                initRelativeTaskList(false, searchBackTaskData);
            } else {
                initRelativeTaskList(false, null);
            }
        }else {
            // Offline, detaching the adapter shows no stale rows; the offset and list are left
            // unchanged.
            recyclerViewPullToRefresh.setAdapter(null);
        }
    }

    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        super.onRefresh(pullToRefreshLayout);
        if(NetworkUtils.isConnectivityAvailable(getActivity())){
            // Switches to append mode and moves the offset forward one page before the request;
            // the failure callback undoes the offset change.
            loadFlag = 2;
            isFirstLoad = false;
            loadMoreStart += pageSize;
            if (isSearchBack && searchBackTaskData != null) {
                initRelativeTaskList(false, searchBackTaskData);
            } else {
                initRelativeTaskList(false, null);
            }
        }else {
            // Offline, only the adapter's load state changes and the offset is not advanced.
            setAdapterLoadState(4);
        }
    }
}
