/*
 * Shows a pull-to-refresh list of projects that can be switched between two history types (0 and
 * 1), and opens a filter popup whose confirmed query is shown in a result fragment. The lifecycle
 * sets things up in order: onAttach builds the context, list and action runner, onCreateView
 * inflates iView, initView looks up widgets inside iView, and initData builds the top bar, the
 * popup and the list adapter. Every load goes through getHttpProjectList, which is called from
 * onResume, the tab clicks and pull-down refresh. It sends a JSON request through
 * TaskManagerTreeAction, and its callback fills the adapter and switches the empty or no-network
 * background. searchType is the state shared by the tabs, reloads and the filter result page.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskManagerTreeAction;
import com.huawei.honorcircle.page.adapter.SettingMainPorjectLlistAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.honorcircle.view.TaskScreenView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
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
 * Implements OnRefreshListener so that pull-down gestures on the list reach onRefresh and
 * onLoadMore.
 */
public class SettingMainHistoryFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener{

    private TextView historyInvolvedTex, historyCreatedTex; /* 我参与的，我创建的 */

    private Context mContext;
    
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    
    private UnitActionUtil unitActionUtil;
    
    /**
     * Replaced by the callback's list on each non-null result and kept after a null result, so the
     * empty check in the failure branch sees the last successful data.
     */
    private List<ProjectObject> projectList;
    
    private SettingMainPorjectLlistAdapter settingMainPorjectLlistAdapter;
    
    private CommonPopupWindow screenPopuWindow;

    private TaskScreenView screenView;

    /**
     * Being an int field it starts at 0, so the first onResume loads type 0; tab clicks change it,
     * and onResume, onRefresh and the filter confirm all read it.
     */
    private int searchType; /* 0. 我参与的 1.我创建的 */
    
    /**
     * Set in onCreateView; initView and the top bar's right click both depend on it being set
     * already.
     */
    private View iView;
    
    private FrameLayout parentView;

    private ShowDefaultNoDataBg showDefaultNoDataBg;
    @Override
    public void onAttach(SCTFragmentActivity activity)
    {
        super.onAttach(activity);
        // Stored as the activity; later code casts it to MainActivity to set the default
        // backgrounds.
        mContext = getActivity();
        projectList = new ArrayList<ProjectObject>(15);
        unitActionUtil = new UnitActionUtil(mContext);
    }
    
    @Override
    public void initView() {
        // Runs after onCreateView, because every lookup here goes through iView.
        historyInvolvedTex = (TextView) iView.findViewById(R.id.setting_main_history_involved);
        historyCreatedTex = (TextView) iView.findViewById(R.id.setting_main_history_created);
        pullRefreshAdLoadMoreView = (PullFreshLoadView) iView.findViewById(R.id.setting_main_project_listview);
        parentView =(FrameLayout) iView.findViewById(R.id.history_show_defaultbg);
        // The empty-state and no-network pictures are drawn inside this frame.
        showDefaultNoDataBg = new ShowDefaultNoDataBg(getActivity(), parentView);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }

    @Override
    public void initData() {
        // initRecyclerview creates the adapter that the load callback updates, so initData must
        // finish before the first load in onResume.
        initTopBar();
        initScreenPopuwindow();
        initRecyclerview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current type on every resume, with the loading dialog shown.
        getHttpProjectList(searchType, true);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the filter popup if it is open, so it is not left showing when the page is
        // paused.
        if (screenPopuWindow.isShowingPopu()) {
            screenPopuWindow.dissmis();
        }
    }

    @Override
    public void onBackResume(int from, Bundle bundle) {
        super.onBackResume(from, bundle);
        /** 语音识别页回退到主页，更新搜索关键字 **/
        if (from == 0) {
            String speekResult = bundle.getString("speekResult");
            screenView.setSearchKeyStr(speekResult);
            screenPopuWindow.setTransparent(true);
            screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
        }
    }

    private void initRecyclerview() {
        settingMainPorjectLlistAdapter = new SettingMainPorjectLlistAdapter(getActivity());
        pullRefreshAdLoadMoreView.setAdapter(settingMainPorjectLlistAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        // Only pull-down refresh is enabled, which is why onLoadMore has an empty body.
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
    }

    private void initTopBar() {
        mCommonTopBar.setLeftTextView(getActivity().getResources().getString(R.string.setting_main_history), getResources().getColor(com.lantavel.view.R.color.white),
                R.dimen.topbar_left_text_size);
        mCommonTopBar.setTopBarLineVisible(false);
        mCommonTopBar.setRightTextView(true, 0, R.string.screen_icon, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.top_bar_screen);

        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
        // The right top-bar icon opens the filter popup on the right side of the page root.
        mCommonTopBar.setRightOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                screenPopuWindow.setTransparent(true);
                screenPopuWindow.show(iView, CommonPopupWindow.Gravitys.RIGHT);
            }
        });
    }

    @Override
    public void initListener() {
        historyInvolvedTex.setOnClickListener(onClickListener);
        historyCreatedTex.setOnClickListener(onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        iView = layoutInflater.inflate(R.layout.setting_main_history_fragment, null);
        return iView;
    }
    
    private void getHttpProjectList(final int type, boolean isShowDialog){
        // When offline it shows the no-network picture and returns before any request is built.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
            return;
        }
        
        // The request carries a single entry, requestParamaters, which holds the whole JSON body
        // as a string.
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(getActivity(), "userId"));
            // type is sent as text, so 1 becomes "1"; status is an empty array and the name and
            // date fields are empty strings.
            jsonObject.put("type", ""+type);
            jsonObject.put("status",new JSONArray());
            jsonObject.put("projectName", "");
            jsonObject.put("taskName", "");
            jsonObject.put("startDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("language", ""+SCTApplication.appLanguage);
        } catch (JSONException e) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // put before the failure.
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        // isShowDialog is true for resume and tab loads and false for pull refresh, where the pull
        // spinner already shows progress.
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(getActivity(), map, 7, isShowDialog);
        IAfterUnitActionDo returnMethod = new IAfterUnitActionDo() {
            public void doAfter(int retCode, Object content) {
                
                // Non-null content replaces the list: 0 items shows the no-data picture, otherwise
                // the count goes to showDefaultNodataLayout (for example 3), and refreshFinish(0)
                // ends the pull.
                if(content != null){
                    projectList = (List<ProjectObject>)content;
                    settingMainPorjectLlistAdapter.updateList(projectList);
                    int datasize = projectList.size();
                    if ( 0 == datasize) {
                        ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                    }else {
                        showDefaultNoDataBg.showDefaultNodataLayout(projectList.size());
                    }
                    pullRefreshAdLoadMoreView.refreshFinish(0);
                }else{
                    // On null content the old list stays, the no-data picture appears only if that
                    // list is null or empty, and refreshFinish(1) is used.
                    if(ListUtils.isEmpty(projectList)){
                        ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                    }
                    pullRefreshAdLoadMoreView.refreshFinish(1);
                }
            }
        };
        unitActionUtil.doAction(taskManagerTreeAction, returnMethod, new HashMap<String, Object>(15));

    }
    
   
    /**
     * Each tab click highlights its own label, dims the other, records the type in searchType and
     * reloads that type with the dialog.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.setting_main_history_involved:
                    historyInvolvedTex.setTextColor(getResources().getColor(R.color.setting_history_selected));
                    historyCreatedTex.setTextColor(getResources().getColor(R.color.setting_history_unselected));

                    searchType = 0;
                    getHttpProjectList(0, true);
                    break;
                case R.id.setting_main_history_created:
                    historyInvolvedTex.setTextColor(getResources().getColor(R.color.setting_history_unselected));
                    historyCreatedTex.setTextColor(getResources().getColor(R.color.setting_history_selected));
                    searchType = 1;
                    getHttpProjectList(1, true);
                    break;

                default:
                    break;
            }
        }
    };

    private void initScreenPopuwindow() {

        // The filter view receives the searchType held when initData runs.
        screenView = new TaskScreenView(getActivity(), "", searchType, 1);

        screenView.setOnTaskScreenConfirmListener(onTaskScreenConfirmListener);
        screenView.setOnSpeechTalkOnClickListener(onTaskScreenTalkOnClickListener);
        // The popup is 285dp wide, converted to pixels, and takes the value at index 1 of
        // DisplayUtil.getDisplay as its height.
        screenPopuWindow = new CommonPopupWindow(getActivity(), screenView, DisplayUtil.dip2px(getActivity(), 285f), DisplayUtil.getDisplay(getActivity())[1]);
    }

    /**
     * Leaving for speech input closes the popup first; onBackResume reopens it with the spoken
     * text.
     */
    private TaskScreenView.OnTaskScreenTalkOnClickListener onTaskScreenTalkOnClickListener = new TaskScreenView.OnTaskScreenTalkOnClickListener() {

        @Override
        public void onSpeechTalkOnClick() {

            /** 跳到语音识别页面，先dissmis掉筛选页 **/
            screenPopuWindow.dissmis();
        }
    };

    private TaskScreenView.OnTaskScreenConfirmListener onTaskScreenConfirmListener = new TaskScreenView.OnTaskScreenConfirmListener() {

        @Override
        public void onTaskScreenConfirmClick(int taskType, TaskData searchTask) {

            // Closes the popup, then replaces this page with a result fragment built from the
            // current searchType and the chosen TaskData.
            screenPopuWindow.dissmis();
            SettingScreenResultFragment settingScreenResultFragment = new SettingScreenResultFragment(searchType, searchTask);
            settingScreenResultFragment.setTitleStr(getActivity().getString(R.string.search_result_topbar));
            ((MainActivity) getActivity()).replaceFragment(settingScreenResultFragment, "SettingScreenResultFragment");
        }
    };

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        // Sets the page title from a string resource after the base class handling.
        setPageTitle(getActivity().getString(R.string.pagetitle_hisotory_list_fragment));
    }

    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        // When online it reattaches the adapter, which may have been detached by an earlier
        // offline refresh, then reloads without a dialog.
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.setAdapter(settingMainPorjectLlistAdapter);
            getHttpProjectList(searchType, false);
        } else {
            // When offline it ends the pull with 1, shows the no-network picture and detaches the
            // adapter so that no stale rows remain.
            pullToRefreshLayout.refreshFinish(1);
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
            pullRefreshAdLoadMoreView.setAdapter(null);
        }
    }

    /**
     * Left empty because setPullLoadEnable(false) turns off load-more for this list.
     */
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {}

}
