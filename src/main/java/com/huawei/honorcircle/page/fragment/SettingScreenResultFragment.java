/*
 * Shows the projects that match a search as a pull-to-refresh list, with a placeholder picture
 * when there is no network or no data. The constructor keeps the search type and criteria;
 * onAttach makes the action runner and an empty list; onCreateView inflates the layout that
 * initView then searches; initData sets the title, wires the adapter and makes the first request
 * if online. The first load and each pull-down refresh both go through getHttpMyProjectList, whose
 * callback replaces the list, ends the refresh animation and picks the placeholder. Pull-up
 * loading is switched off, so onLoadMore has nothing to do.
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
import com.huawei.honorcircle.page.adapter.SettingMainPorjectLlistAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.taskdata.ProjectObject;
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
 * Registers itself as the refresh listener, so a pull-down gesture on the list calls onRefresh
 * here.
 */
public class SettingScreenResultFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener{
    
    // 标题
    private String titleStr;

    // 显示默认无数据占位布局
    private ShowDefaultNoDataBg showDefaultNoDataBg; 
    
    private FrameLayout parentView;
    
    // 搜索类型
    private int searchType;

    // 搜索参数
    private TaskData searchTask;
    
    private UnitActionUtil unitActionUtil;
    
    private View iView;
    
    private Context mContext;
    
    private SettingMainPorjectLlistAdapter resultRecyclerAdapter;
    
 // recyclerVIew显示数据list
    private List<ProjectObject> settingProjectList;
    
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    
    /**
     * The type and criteria are kept for every request; set the title with setTitleStr before
     * initData runs, or the top bar gets null.
     */
    public SettingScreenResultFragment(int searchType, TaskData searchTask){
        this.searchType = searchType;
        this.searchTask = searchTask;
    }
    
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // The host activity is kept as context; the later casts to MainActivity throw
        // ClassCastException if the fragment sits in any other activity.
        mContext = getActivity();
        unitActionUtil = new UnitActionUtil(getActivity());
        // Each successful response replaces this list wholesale, so this instance only serves as
        // the empty list shown before data arrives and for the emptiness check after a failed
        // request.
        settingProjectList = new ArrayList<ProjectObject>(15);
    }
    
    @Override
    public void initView() {
        // iView is set by onCreateView, so that method must run before initView or this lookup
        // fails.
        pullRefreshAdLoadMoreView = (PullFreshLoadView) iView.findViewById(R.id.setting_screen_result_listview);
        parentView = (FrameLayout) iView.findViewById(R.id.setting_screen_show_defaultbg);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(getActivity(), parentView);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }
    
    @Override
    public void initData() {
        // 设置顶部标题
        setCommonTopBar();
        
        // 初始化RecyclerView的数据
        initRecyclerview();
        
        // When offline no request is made, the list stays empty and only the no-network picture is
        // shown.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) { // 无网络
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else { // 有网络，获取数据
             // The first load passes true as isShowDialog to the action, while onRefresh passes
             // false because the pull animation already shows progress.
             getHttpMyProjectList(true);
        }
    }
    
    @Override
    public void initListener() {
        // 设置 左键点击返回键
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
    	iView = layoutInflater.inflate(R.layout.setting_main_screen_result_layout, null);
        return iView;
    }
    
    
    /**
     * 
     * <p>设置顶部标题
     */
    private void setCommonTopBar() {
        mCommonTopBar.setLeftTextView(titleStr, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
    }
    
    /**
     * RecyclerView
     */
    private void initRecyclerview() {
        resultRecyclerAdapter = new SettingMainPorjectLlistAdapter(getActivity());
        // The adapter starts on the empty list from onAttach until a response arrives.
        resultRecyclerAdapter.updateList(settingProjectList);
        pullRefreshAdLoadMoreView.setAdapter(resultRecyclerAdapter);
        
        // 设置LayoutManager，这里使用LinearLayoutManager是线性布局的意思
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        // With pull-up loading turned off, only pull-down refresh asks for data again.
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
    }
    
    // 获取项目列表
    private void getHttpMyProjectList(boolean isShowDialog) {
        // The map carries a single entry: the whole JSON body as a string under
        // "requestParamaters".
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(getActivity(), "userId"));
            // The type goes out as a string, so searchType 2 is sent as "2".
            jsonObject.put("type", searchType + "");
            // Each criteria list becomes a JSON array in its original order, for example a status
            // list of "1" and "3" becomes ["1","3"].
            JSONArray jsonArray = returnJsonArray(searchTask.getSearchStatus());
            jsonObject.put("status", jsonArray);
            jsonObject.put("projectName", searchTask.getProjectName());
            jsonObject.put("taskName", searchTask.getTaskName());
            jsonObject.put("startDate", searchTask.getStartDate());
            jsonObject.put("endDate", searchTask.getEndDate());
            JSONArray yearArray = returnJsonArray(searchTask.getSearchProgress());
            jsonObject.put("taskProgress", yearArray);
            jsonObject.put("language", SCTApplication.appLanguage + "");
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(getActivity(), map, 7, isShowDialog);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int actionType, Object obj) {
                // A non-null result is taken to be a List of ProjectObject and replaces the shown
                // list.
                if (obj != null) {
                    settingProjectList = (List<ProjectObject>) obj;
                    resultRecyclerAdapter.updateList(settingProjectList);
                    
                    // 结束刷新
                    pullRefreshAdLoadMoreView.refreshFinish(0);
                    int datasize = settingProjectList.size();
                    // An empty result shows the no-data picture; otherwise the placeholder layout
                    // gets the row count so it can hide itself.
                    if(datasize == 0){
                        ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg); // 默认占位图
                    } else {
                        showDefaultNoDataBg.showDefaultNodataLayout(settingProjectList.size());
                    }
                } else {
                    // With a null result the old rows stay, and the no-data picture appears only
                    // when nothing was loaded before.
                    if (ListUtils.isEmpty(settingProjectList)) {
                        ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                    }
                    
                    // 结束刷新
                    pullRefreshAdLoadMoreView.refreshFinish(1);
                }
            }
        }, new HashMap(15));
    }

    /**
     * 
     * <p>(集合转化为jsonArray)
     * @param type 字符串集合
     * @return 转换后的jsonArray
     */
    private JSONArray returnJsonArray(List<String> type) {
        JSONArray jsonArray = new JSONArray();
        try {
            // A null list throws inside the loop, is caught below, and leaves an empty array, so
            // that criterion is sent as [].
            for (String string : type) {
                jsonArray.put(string);
            }
        } catch (Exception e){
            Log.d(e.toString());
        }
        return jsonArray;
    }
    
    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        // The page title comes from a string resource rather than from titleStr.
        setPageTitle(getActivity().getString(R.string.pagetitle_hisotory_search_fragment));
    }
    
    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
    
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            // The adapter is attached again because the offline branch below detaches it.
            pullRefreshAdLoadMoreView.setAdapter(resultRecyclerAdapter);
            getHttpMyProjectList(false);
        } else {
            // Offline: the refresh ends with 1, the no-network picture appears, and the adapter is
            // detached so old rows vanish.
            pullToRefreshLayout.refreshFinish(1);
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
            pullRefreshAdLoadMoreView.setAdapter(null);
        }
    }

    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
       
    }
}
