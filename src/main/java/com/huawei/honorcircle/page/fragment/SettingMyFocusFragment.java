/*
 * Loads the signed-in user's followed task list in pages of 15 into a pull-to-refresh
 * RecyclerView, and lets a long-press remove a task from it after a confirm dialog. The lifecycle
 * callbacks run in order: onAttach sets up the context and action runner, onCreateView inflates,
 * initView finds the views, and initData builds the presenter and adapter and starts the first
 * fetch. onRefresh and onLoadMore set loadFlag and taskIndex before calling getHttpFocusTaskList.
 * Its callback sends the result to doAfterObject, which reads loadFlag to decide between replacing
 * and appending rows. Removing a task through focusEventClick also changes taskIndex and
 * canOnLoadMore, and can start a new fetch.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeUpdateListener;
import com.huawei.honorcircle.page.adapter.SettingMyFocusAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.settingfocus.SettingFocusAction;
import com.huawei.honorcircle.page.presenter.SettingMyFocusPresenter;
import com.huawei.honorcircle.page.vpcontract.SettingMyFocusContact;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the contract view and the refresh listener; the adapter gets this fragment as its
 * last constructor argument and calls back into goToTaskDetailFragment and
 * onItemLongClickListener.
 */
public class SettingMyFocusFragment extends BaseFragment
        implements SettingMyFocusContact.View, PullFreshLoadLayout.OnRefreshListener {

    private SettingMyFocusAdapter settingMyFocusAdapter;
    private SettingMyFocusContact.Presenter presenter;
    private Context mContext;

    private View settingMyFocusView;
    private FrameLayout parentView;
    private TaskData parentTaskData;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    private BaseDialog baseDialog;

    /**
     * These values are also passed to the pull view's setState and refreshFinish in the refresh
     * paths.
     */
    private final int LOAD_REFRESH = 1;
    private final int LOAD_MORE = 2;
    /**
     * Read inside the network callback, not when the request is sent, so it must be set before
     * getHttpFocusTaskList and describes whichever request answers.
     */
    private int loadFlag;
    private View footerView;

    private int dialogTextSize;
    private UnitActionUtil unitActionUtil;
    private String projectId = "10000";
    /**
     * Sent as "start". Load more moves it forward by pageSize, a null paged result moves it back,
     * and each removed task lowers it by one so later pages are not shifted by the rows gone from
     * the server list.
     */
    private int taskIndex = 0;  // the begin index of the task list
    private int pageSize = 15;  // the number size of the task list
    /**
     * True only after the last page came back exactly pageSize long; a shorter page means the list
     * has ended.
     */
    private boolean canOnLoadMore = false;

    /**
     * The context and UnitActionUtil are created here because initData and every request path use
     * them.
     */
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        mContext = activity;
        unitActionUtil = new UnitActionUtil(mContext);
        parentTaskData = new TaskData();
        parentTaskData.setProjectId(projectId);
        parentTaskData.setParentTaskId("0");
        parentTaskData.setTaskId("0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated with no parent; the result is kept because initView looks up its children.
        settingMyFocusView = inflater.inflate(R.layout.setting_myfocus_fragment, null);
        return settingMyFocusView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs settingMyFocusView, so it relies on onCreateView having run first.
     */
    @Override
    public void initView() {
        parentView = (FrameLayout) settingMyFocusView.findViewById(R.id.setting_myfocus_loadmore_framelayout);
        pullRefreshAdLoadMoreView = (PullFreshLoadView) settingMyFocusView.findViewById(R.id.setting_myfocus_pull_refresh_layout);
        mCommonTopBar.setLeftTextView(R.string.setting_myfocus_task_title, getResources()
                .getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext,parentView);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }

    /**
     * The presenter is built before the adapter because the adapter takes it as an argument. The
     * footer is inflated once here and reused on every refresh.
     */
    @Override
    public void initData() {
        loadFlag = LOAD_REFRESH;
        presenter = new SettingMyFocusPresenter(mContext, this);
        settingMyFocusAdapter = new SettingMyFocusAdapter(mContext, presenter, onScrollToPositionListener, showDefaultNoDataBg, this);
        // With pageSize 15 this passes 14.
        settingMyFocusAdapter.setMaxCount(pageSize - 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        pullRefreshAdLoadMoreView.setAdapter(settingMyFocusAdapter);
        pullRefreshAdLoadMoreView.setPullLoadEnable(true);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ac_item_foot, null);
        taskIndex = 0;
        loadFlag = 1;

        // When offline, no request is made and only the no-network picture is shown. The first
        // load online passes true, the only call that does so; refresh and load more pass false.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            getHttpFocusTaskList(true);
        }
    }

    @Override
    public void initListener() {
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
    }

    /**
     * The update listener is passed through to the detail fragment unchanged.
     */
    @Override
    public void goToTaskDetailFragment(final TaskData task, TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
        TaskDetailFragment taskDetailFragment = new TaskDetailFragment(14, task);
        taskDetailFragment.setTaskManagerTreeUpdateListener(taskManagerTreeUpdateListener);
        ((MainActivity) mContext).replaceFragment(taskDetailFragment, "TaskDetailFragment");
    }

    /**
     * Only logs, then asks the user to confirm removal of that row.
     */
    @Override
    public void onItemLongClickListener(TaskData data, int position) {
        Log.d("Taskdata pName = " + data.getProjectName() + "tName = " + data.getTaskName() + "position = " + position);
        showDeleteTaskDialog(data, position);
    }


    /**
     * The presenter field is assigned only in initData; this override leaves it unchanged.
     */
    @Override
    public void setPresenter(SettingMyFocusContact.Presenter presenter) {

    }


    /**
     * A refresh starts again from index 0 and drops the footer until a response puts it back.
     * Offline, the adapter is detached so the list shows empty, and the refresh indicator is
     * stopped at once.
     */
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        Log.d("onRefresh");
        loadFlag = LOAD_REFRESH;
        // Both branches begin after loadFlag is set to LOAD_REFRESH, so a late response is handled
        // as a refresh.
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.setState(LOAD_REFRESH);
            settingMyFocusAdapter.removeFooterView();
            taskIndex = 0;
            pullRefreshAdLoadMoreView.setAdapter(settingMyFocusAdapter);
            getHttpFocusTaskList(false);
        } else {
            pullRefreshAdLoadMoreView.setAdapter(null);
            pullRefreshAdLoadMoreView.refreshFinish(LOAD_REFRESH);
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        }
    }

    /**
     * Also called with a null layout from focusEventClick when few rows remain. Offline, taskIndex
     * stays the same and the footer gets state 4.
     */
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        Log.d("onLoadMore taskIndex = " + taskIndex);
        loadFlag = LOAD_MORE;
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            setAdapterLoadState(0);
            // The index moves forward before the request is sent; for example, from 15 to 30 for
            // the third page.
            taskIndex += pageSize;
            getHttpFocusTaskList(false);
            // Called straight after the request starts, not when its result arrives; doAfterObject
            // calls loadmoreFinish again once data comes back.
            pullRefreshAdLoadMoreView.loadmoreFinish(0);
        } else {
            setAdapterLoadState(4);
        }
    }

    /**
     * Builds a fresh dialog each time and keeps it in baseDialog, so the button handlers close the
     * one now showing.
     */
    public void showDeleteTaskDialog(final TaskData data, final int position) {
        baseDialog = new BaseDialog(getActivity());
        baseDialog.init();
        baseDialog.dissmissTitle();
        dialogTextSize = DisplayUtil.px2sp(getActivity(), getResources().getDimension(
                R.dimen.defualt_textsize_minimum));
        baseDialog.setContentText(getResources().getString(R.string.setting_myfocus_nofocus_task), getResources()
                .getColor(R.color.item_text_color_dark), dialogTextSize);
        baseDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), getResources()
                .getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
                // The network is checked again when OK is pressed, since it may have dropped while
                // the dialog was open.
                if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
                    ToastUtils.show(
                            getActivity(),
                            getActivity().getResources()
                                    .getString(R.string.setting_network_bad), true);
                } else {
                    focusEventClick(data, position);
                }
            }
        });
        baseDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), getResources()
                .getColor(R.color.menu_text_select), dialogTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.dismissDialog();
            }
        });
        baseDialog.showDialog();
    }

    /**
     * Sends the user id, language, start and size as JSON strings under "requestParamaters", as
     * action id 0, which doAfterObject handles in case 0. For example, the third page sends start
     * "30" and size "15".
     */
    private void getHttpFocusTaskList(boolean isShowDialog) {
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(mContext,"userId"));
            jsonObject.put("language", "" + SCTApplication.appLanguage);
            jsonObject.put("start", "" + taskIndex );
            jsonObject.put("size", "" + pageSize);
            jsonObject.put("language", "" + SCTApplication.appLanguage);
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        SettingFocusAction settingFocusAction = new SettingFocusAction(mContext, map, 0, isShowDialog);
        unitActionUtil.doAction(settingFocusAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int optureID, Object result) {
                if (result != null){
                    doAfterObject(optureID, result);
                }else {
                    // A null result keeps the rows already loaded when paging, moves the start
                    // back so the same page is asked for again, and marks the footer with state 5.
                    // On a refresh it clears the footer and shows the no-data picture.
                    if (loadFlag == LOAD_MORE){
                        taskIndex -= pageSize;
                        setAdapterLoadState(5);
                    }else {
                        settingMyFocusAdapter.removeFooterView();
                        ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                        pullRefreshAdLoadMoreView.refreshFinish(LOAD_REFRESH);
                    }
                }
            }
        }, new HashMap(15));
    }

    /**
     * Only action id 0 is handled; any other id does nothing. On refresh the rows are replaced,
     * and on load more they are appended.
     */
    private void doAfterObject(int optureID, Object result) {
        Log.d("doAfterObject");
        switch (optureID) {
            case 0:
                if (loadFlag == LOAD_REFRESH) {
                    List<TaskData> list = (List<TaskData>) result;
                    int datasize = list.size();
                    Log.d("list size = " + list.size());
                    // An empty refresh still calls fillList with the empty list so old rows are
                    // cleared, then stops the refresh indicator.
                    if (datasize == 0 || ListUtils.isEmpty(list)) {
                        showNoDataDefaultPic(showDefaultNoDataBg);
                        settingMyFocusAdapter.removeFooterView();
                        settingMyFocusAdapter.fillList(list);
                        pullRefreshAdLoadMoreView.refreshFinish(0);
                    } else {
                        showDefaultNoDataBg.showDefaultNodataLayout(datasize);
                        settingMyFocusAdapter.fillList(list);
                        settingMyFocusAdapter.addFooterView(footerView);
                        // A full page of 15 means more may exist, so load more stays enabled with
                        // footer state 0; a page of, say, 9 sets footer state 3 and turns pulling
                        // up off.
                        if (datasize == pageSize) {
                            canOnLoadMore = true;
                            pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                            setAdapterLoadState(0);
                        } else {
                            canOnLoadMore = false;
                            setAdapterLoadState(3);
                            pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                        }
                        pullRefreshAdLoadMoreView.refreshFinish(0);
                    }
                } else if (loadFlag == LOAD_MORE) {
                    List<TaskData> list = (List<TaskData>) result;
                    settingMyFocusAdapter.appendList(list);
                    int rsize = list.size();
                    // A page longer than pageSize matches neither branch, so canOnLoadMore and the
                    // footer stay as they were.
                    if (rsize == pageSize) {
                        canOnLoadMore = true;
                        setAdapterLoadState(0);
                        pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                    } else if (rsize < pageSize) {
                        canOnLoadMore = false;
                        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                        setAdapterLoadState(3);
                    }
                    Log.d("doAfterObject canOnLoadMore = " + canOnLoadMore);
                    pullRefreshAdLoadMoreView.loadmoreFinish(0);
                }
                break;
        }
    }

    /**
     * Does nothing if initData has not built the presenter yet. Sends the task id with actionType
     * "0" as action id 1, which this callback handles directly; it expects a Boolean result.
     */
    private void focusEventClick(final TaskData data, final int position) {
        Log.d("focusEventClick, position = " + position);
        if (presenter != null) {
            Map<String, String> postValue = new HashMap<String, String>(15);
            JSONObject object = new JSONObject();
            try {
                object.put("taskId", data != null ? data.getTaskId() : "");
                object.put("actionType", "0");
                object.put("loginUserId", PreferencesUtils.getString(mContext,"userId"));
                object.put("language", "" + SCTApplication.appLanguage);
            } catch (JSONException e) {
                Log.d(e.toString());
            }
            postValue.put("requestParamaters", object.toString());
            SettingFocusAction settingFocusAction = new SettingFocusAction(mContext, postValue, 1, false);
            unitActionUtil.doAction(settingFocusAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int optureID, Object result) {
                    if (result != null) {
                        boolean isSuccess = (Boolean) result;
                        if (isSuccess) {
                            // The removed row is no longer in the server list, so the next start
                            // moves back one. For example, after 30 rows taskIndex is 15; removing
                            // one makes it 14, so the next load more asks for start 29.
                            taskIndex--;
                            settingMyFocusAdapter.remove(data, position);
                            // The footer is removed at the position just after the remaining data
                            // rows.
                            settingMyFocusAdapter.removeFooterView(settingMyFocusAdapter.getDatasCount());
                            int currentSize = settingMyFocusAdapter.getdataList().size();
                            Log.d("focusEventClick canOnLoadMore = " + canOnLoadMore + ",currentSize = " + currentSize);
                            // When exactly 4 rows remain and more pages exist, the next page is
                            // fetched at once instead of waiting for the user to pull up.
                            if (currentSize == 4 && canOnLoadMore) {
                                onLoadMore(null);
                            } else {
                                // If the list is now empty and more pages exist, a full refresh
                                // from index 0 reloads it; otherwise the empty-favorites picture
                                // is shown.
                                if (currentSize == 0) {
                                    settingMyFocusAdapter.removeFooterView();
                                    if (canOnLoadMore) {
                                        onRefresh(null);
                                    } else {
                                        showNoDataDefaultPic(showDefaultNoDataBg);
                                    }
                                } else {
                                    showDefaultNoDataBg.showDefaultNodataLayout(currentSize);
                                }
                            }
                        }
                    }
                }
            }, new HashMap(15));
        }
    }

    /**
     * Sets this screen's image and text before showing the layout with a count of 0; a null holder
     * is ignored.
     */
    private void showNoDataDefaultPic(ShowDefaultNoDataBg showDefaultNoDataBg) {
        if (showDefaultNoDataBg != null){
            showDefaultNoDataBg.setDefaultNoDataImageRes(R.drawable.default_no_favorite_task);
            showDefaultNoDataBg.setDefaultNoDataTv(getResources().getString(R.string.setting_myfocus_nodata));
            showDefaultNoDataBg.showDefaultNodataLayout(0);
        }
    }

    /**
     * Given to the adapter so it can scroll the list; the call is skipped if the pull view has no
     * RecyclerView.
     */
    private SettingMyFocusAdapter.OnScrollToPositionListener onScrollToPositionListener = new SettingMyFocusAdapter.OnScrollToPositionListener() {
        @Override
        public void onScrollToPosition(int position) {
            if (pullRefreshAdLoadMoreView.getRecyclerView() != null) {
                pullRefreshAdLoadMoreView.getRecyclerView().scrollToPosition(position);
            }
        }
    };

    /**
     * Changes nothing until the adapter exists and reports a footer view. States 0, 3, 4 and 5 are
     * set from the paging paths above.
     */
    public void setAdapterLoadState(int state){
        if (settingMyFocusAdapter != null && settingMyFocusAdapter.getFooterView() != null){
            settingMyFocusAdapter.setFooterViewState(state);
        }
    }
}
