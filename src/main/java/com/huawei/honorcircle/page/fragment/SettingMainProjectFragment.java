/*
 * Shows the signed-in user's task list with pull-to-refresh, a strip of task status counts, a
 * filter popup and a logout dialog. onAttach creates the helpers, an empty task list and an empty
 * status object. onCreateView inflates the layout that initView binds, and initData then builds
 * the top bar, the filter popup and the list. onResume and onRefresh either send the status and
 * list requests or, when offline, zero the counts and show a no-network placeholder. The network
 * callbacks replace settingProjectList and allTaskStatuObject, which the adapter and the status
 * strip then display. Filter confirmations and status clicks open SettingScreenResultFragment with
 * a TaskData describing the search.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.huawei.honorcircle.page.model.entity.AllTaskStatuObject;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.setting.SettingMainCore;
import com.huawei.honorcircle.page.model.setting.SettingMainStatuViewCore;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.honorcircle.view.TaskScreenView;
import com.huawei.hwebgappstore.common.BaseClickListener;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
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
 * 设置--》主页--〉我的任务fragment
 */

public class SettingMainProjectFragment extends BaseFragment implements PullFreshLoadLayout.OnRefreshListener {
    
    /**
     * Root view from onCreateView. initView and the popup show calls read it, so it must be
     * inflated before they run.
     */
    private View iView;
    
    private SettingMainCore iCore;
    
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    
    /**
     * Status counts shown in the top strip. It is created in onAttach, so flushTaskStatus has an
     * object to zero even before any response arrives. It is replaced whenever the status request
     * returns an object.
     */
    private AllTaskStatuObject allTaskStatuObject;
    
    private Context context;
    
    /**
     * Only checked in loginOutActivity, where a non-null value triggers deletion of cached data.
     */
    private CommonData userData;
    
    private BaseDialog loginOutDialog;
    
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    
    private View settingProjectTopStatuLayout;
    
    private SettingMainStatuViewCore settingMainStatuViewCore;
    
    /**
     * Rows shown by the adapter. It starts empty, and each successful list response replaces it
     * with the returned list. Its emptiness decides whether the list request shows a dialog and
     * whether the no-data placeholder appears.
     */
    private List<ProjectObject> settingProjectList;
    
    private TaskScreenView screenView;
    
    private CommonPopupWindow screenPopuWindow;
    
    private SettingMainPorjectLlistAdapter settingMainPorjectLlistAdapter;
    
    /**
     * unitActionUtil
     */
    private UnitActionUtil unitActionUtil;

    /**
     * Listener for the speech button inside the filter view. It only closes the popup.
     */
    private TaskScreenView.OnTaskScreenTalkOnClickListener onTaskScreenTalkOnClickListener = new TaskScreenView.OnTaskScreenTalkOnClickListener() {

        @Override
        public void onSpeechTalkOnClick() {
            screenPopuWindow.dissmis();
        }

    };

    /**
     * Runs when a filter is confirmed. It closes the popup and clears MainActivity's back-key
     * listener. It then replaces this page through MainActivity with a result fragment built from
     * the chosen type and TaskData.
     */
    private TaskScreenView.OnTaskScreenConfirmListener onTaskScreenConfirmListener = new TaskScreenView.OnTaskScreenConfirmListener() {

        @Override
        public void onTaskScreenConfirmClick(int type, TaskData taskData) {
            // 执行筛选操作
            screenPopuWindow.dissmis();
            ((MainActivity)context).setOnFragmentBackKeyLinersener(null);
            SettingScreenResultFragment settingScreenResultFragment = new SettingScreenResultFragment(type, taskData);
            settingScreenResultFragment.setTitleStr(getActivity().getString(R.string.search_result_topbar));
            ((MainActivity)context).replaceFragment(settingScreenResultFragment, "SettingScreenResultFragment");
        }

    };

    /**
     * Click dispatcher keyed by view id. The three task-status ids map to status codes 2, 3 and 4,
     * which are passed to replaceToTaskSearchResultFragment. Other ids open the logout dialog, the
     * filter popup or the history page, and unknown ids do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_user_loginout:
                    initLoginOutDialog();
                    break;
                case R.id.setting_screen_view:
                    screenPopuWindow.setTransparent(true);
                    screenPopuWindow.show(iView, CommonPopupWindow.Gravitys.RIGHT);
                    break;
                case R.id.setting_main_history_tex:
                    SettingMainHistoryFragment settingMainHistoryFragment = new SettingMainHistoryFragment();
                    getManager().replace(settingMainHistoryFragment, "SettingMainHistoryFragment");
                    break;
                case R.id.seting_task_statu_doing:
                    replaceToTaskSearchResultFragment(2);
                    break;
                case R.id.seting_task_statu_pendacceptance:
                    replaceToTaskSearchResultFragment(3);
                    break;
                case R.id.seting_task_statu_pendretest:
                    replaceToTaskSearchResultFragment(4);
                    break;
                default:
                    break;
            }
        }

    };

    private FrameLayout parentView;
    
    /**
     * Runs before any view exists. It sets up the context, the network helper, an empty list with
     * capacity 15 and an empty status object, so later callbacks never see these fields as null.
     */
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        context = activity;
        iCore = new SettingMainCore(activity);
        unitActionUtil = new UnitActionUtil(context);
        settingProjectList = new ArrayList<ProjectObject>(15);
        allTaskStatuObject = new AllTaskStatuObject();
    }
    
    /**
     * Needs iView from onCreateView. The status strip hides its link to the project list because
     * this page already shows the list.
     */
    @Override
    public void initView() {
        
        pullRefreshAdLoadMoreView = (PullFreshLoadView)iView.findViewById(R.id.setting_main_project_listview);
        parentView = (FrameLayout)iView.findViewById(R.id.show_defaultbg_parentview);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, parentView);
        settingProjectTopStatuLayout = iView.findViewById(R.id.setting_project_statu_layout);
        settingMainStatuViewCore = new SettingMainStatuViewCore(settingProjectTopStatuLayout);
        settingMainStatuViewCore.setGotoPorjectListVisible(View.GONE);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }
    
    /**
     * Order matters: initScreenPopuwindow must run before the list setup and before any click or
     * onPause touches screenPopuWindow.
     */
    @Override
    public void initData() {
        initTopBar();
        initScreenPopuwindow();
        initSettingProjectListview();
    }
    
    @Override
    public void initListener() {
        
    }
    
    /**
     * Places a history icon and a search icon in the top bar's right area, with 8 dp of right
     * padding converted to pixels. History replaces this page with SettingMainHistoryFragment.
     * Search opens the filter popup at the right edge. The left title goes back through the
     * fragment manager.
     */
    private void initTopBar() {
        this.mCommonTopBar.setLeftTextView(getActivity().getResources().getString(R.string.setting_my_tasks), getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        View topBarRightLayout = LayoutInflater.from(context).inflate(R.layout.task_tree_topbar_right_layout, null);
        mCommonTopBar.setRightViewLayout(0, topBarRightLayout);
        mCommonTopBar.getRightLayout().setPadding(0, 0, DisplayUtil.dip2px(context, 8), 0);
        View rightOneLayout = topBarRightLayout.findViewById(R.id.topbar_right_one_layout);
        View rightTwoLayout = topBarRightLayout.findViewById(R.id.topbar_right_two_layout);
        IconTextView topBarRightOneImage = (IconTextView)topBarRightLayout.findViewById(R.id.topbar_right_one_image);
        IconTextView topBarRightTwoImage = (IconTextView)topBarRightLayout.findViewById(R.id.topbar_right_two_image);
        topBarRightOneImage.setText(context.getString(R.string.setting_project_history_icon));
        topBarRightTwoImage.setText(context.getString(R.string.search_icon));
        rightOneLayout.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {
                SettingMainHistoryFragment settingMainHistoryFragment = new SettingMainHistoryFragment();
                getManager().replace(settingMainHistoryFragment, "SettingMainHistoryFragment");
                
            }

        });
        rightTwoLayout.setOnClickListener(new BaseClickListener() {

            @Override
            public void onClick(View v, int trice) {
                screenPopuWindow.setTransparent(true);
                screenPopuWindow.show(iView, CommonPopupWindow.Gravitys.RIGHT);
                
            }

        });
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                getManager().back();
            }

        });
    }
    
    /**
     * Pushes the current allTaskStatuObject into the strip views. Callers must first assign or
     * zero the field.
     */
    private void setAllTaskStatusText() {
        settingMainStatuViewCore.setAllTaskStatusText(allTaskStatuObject);
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        iView = layoutInflater.inflate(R.layout.setting_main_project_fragment, null);
        return iView;
    }
    
    /**
     * Builds a new confirm dialog on every call, with no title. Confirm logs out and then closes
     * the dialog. Cancel only closes it.
     */
    private void initLoginOutDialog() {
        loginOutDialog = new BaseDialog(getActivity());
        loginOutDialog.init();
        loginOutDialog.dissmissTitle();
        loginOutDialog.setContentText(getResources().getString(R.string.whether_log_out));
        loginOutDialog.setOkButton(getResources().getString(R.string.dialog_base_confirm), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 退出用户登录状体
                loginOutActivity();
                loginOutDialog.dismissDialog();

            }
        });
        loginOutDialog.setCancleButton(getResources().getString(R.string.dialog_base_cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginOutDialog.dismissDialog();
            }
        });
        loginOutDialog.showDialog();
    }
    
    /**
     * @Title: loginOutActivity
     * @Description: 退出登录
     */
    private void loginOutActivity() {
        if (userData != null) {// 清空userData
            CommonDataDao commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
            commonDataDao.deleteAll(2, SCTApplication.appLanguage);
        }
        SCTApplication.setUserLoginState(0);
        PreferencesUtils.putString(context, "userId", "");
        SCTApplication.setJpushTagAlias(getActivity().getApplicationContext(), SCTApplication.getJpushTag(), "");
        ((MainActivity)context).loginOutActivity();
        
    }
    
    /**
     * Builds a status-only search. For example, 3 gives a status list of ["3"]. A negative code
     * leaves the list empty. The result fragment is always created with type 2 and opened through
     * the fragment manager.
     */
    private void replaceToTaskSearchResultFragment(int statuCode) {
        TaskData taskData = new TaskData();
        List<String> selectStatus = new ArrayList<String>(15);
        if (statuCode >= 0) {
            selectStatus.add("" + statuCode);
        }
        taskData.setSearchStatus(selectStatus);
        SettingScreenResultFragment settingScreenResultFragment = new SettingScreenResultFragment(2, taskData);
        settingScreenResultFragment.setTitleStr(getActivity().getString(R.string.search_result_topbar));
        getManager().replace(settingScreenResultFragment, "SettingScreenResultFragment");
    }
    
    /**
     * 
     * @Title: initSettingProjectListview
     * @Description: 列表初始化
     */
    private void initSettingProjectListview() {

        settingMainPorjectLlistAdapter = new SettingMainPorjectLlistAdapter(context);
        settingMainPorjectLlistAdapter.updateList(settingProjectList);
        pullRefreshAdLoadMoreView.setAdapter(settingMainPorjectLlistAdapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);

    }
    
    /**
     * 
     * @Title: getHttpMyProjectStatusList
     * @Description: 请求任务状态统计
     */
    private void getHttpMyProjectStatusList() {
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(context, "userId"));
            jsonObject.put("projectId", "");
            jsonObject.put("type", "1");
            jsonObject.put("language", ""+String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, 6, false);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            
            @Override
            public void doAfter(int code, Object object) {
                // A null result keeps the previous counts. A non-null result replaces them,
                // redraws the strip and rebinds the current list.
                if (object != null) {
                    allTaskStatuObject = (AllTaskStatuObject)object;
                    setAllTaskStatusText();
                    settingMainPorjectLlistAdapter.updateList(settingProjectList);
                }
            }
        }, new HashMap<String, String>(15));
    }
    
    /**
     * 
     * @Title: getHttpMyProjectList
     * @Description: 请求我的任务列表
     */
    private void getHttpMyProjectList() {
        Map<String, String> map = new HashMap<String, String>(15);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginUserId", PreferencesUtils.getString(getActivity(), "userId"));
            jsonObject.put("type", "2");
            jsonObject.put("status", new JSONArray());
            jsonObject.put("projectName", "");
            jsonObject.put("taskName", "");
            jsonObject.put("startDate", "");
            jsonObject.put("endDate", "");
            jsonObject.put("language", ""+String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e) {
            Log.d(e.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        boolean isShowDialog = false;
        // The progress dialog is shown only when nothing is listed yet, such as on the first load.
        // Refreshes with existing rows load silently.
        if(ListUtils.isEmpty(settingProjectList)){
            isShowDialog = true;
        }
        TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(context, map, 7, isShowDialog);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
            
            @SuppressWarnings("unchecked")
            @Override
            public void doAfter(int code, Object object) {
                // On success the returned list replaces the old one. Zero rows shows the no-data
                // picture. Otherwise showDefaultNodataLayout receives the row count, for example
                // 5. refreshFinish(0) then ends the pull gesture.
                if (object != null) {
                    settingProjectList = (List<ProjectObject>)object;
                    settingMainPorjectLlistAdapter.updateList(settingProjectList);
                    int datasize = settingProjectList.size();
                    if (datasize == 0) {
                        ((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
                    } else {
                        showDefaultNoDataBg.showDefaultNodataLayout(settingProjectList.size());
                    }
                    pullRefreshAdLoadMoreView.refreshFinish(0);
                }else{
                    // On a null result the old rows stay. The no-data picture appears only if
                    // there are still no rows, and refreshFinish(1) ends the gesture.
                    if(ListUtils.isEmpty(settingProjectList)){
                        ((MainActivity)context).setNoDataDefaultPic(showDefaultNoDataBg);
                    }
                    pullRefreshAdLoadMoreView.refreshFinish(1);
                }
            }
        }, new HashMap<String, String>(15));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        iCore.getHttpMyProjectStatusList(settingMainStatuViewCore);
        // When offline, the counts are zeroed, the adapter is detached so no stale rows show, and
        // the no-network picture appears.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            flushTaskStatus(allTaskStatuObject);
            pullRefreshAdLoadMoreView.setAdapter(null);
            ((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            int datasize = settingProjectList.size();
            // When online with rows already held and a placeholder still visible, the row count is
            // passed so the placeholder matches those rows. The adapter is then re-attached,
            // because the offline path may have removed it, and the list is fetched.
            if (datasize != 0) {
                if (showDefaultNoDataBg.isDefaultViewShow()) {
                    showDefaultNoDataBg.showDefaultNodataLayout(settingProjectList.size());
                }
            }
            pullRefreshAdLoadMoreView.setAdapter(settingMainPorjectLlistAdapter);
            getHttpMyProjectList();
        }
    }
    
    @Override
    public void onBackResume(int code, Bundle data) {
        super.onBackResume(code, data);
        if (code == 0) {
            String speekResult = data.getString("speekResult");
            screenView.setSearchKeyStr(speekResult);
            screenPopuWindow.setTransparent(true);
            screenPopuWindow.show(parentView, CommonPopupWindow.Gravitys.RIGHT);
            
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (screenPopuWindow.isShowingPopu()) {
            screenPopuWindow.dissmis();
        }
    }


    /**
     * @Title: initScreenPopuwindow
     * @Description: 初始化筛选弹出框
     */
    private void initScreenPopuwindow() {
        screenView = new TaskScreenView(context, "", 2, 1);
        screenView.setOnTaskScreenConfirmListener(onTaskScreenConfirmListener);
        screenView.setOnSpeechTalkOnClickListener(onTaskScreenTalkOnClickListener);
        screenPopuWindow = new CommonPopupWindow(getActivity(), screenView, DisplayUtil.dip2px(context, 285), DisplayUtil.getDisplay(getActivity())[1]);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_me_list_fragment));
    }

    /**
     * implements OnRefreshListener 刷新
     */
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.setAdapter(settingMainPorjectLlistAdapter);
            getHttpMyProjectStatusList();
            getHttpMyProjectList();
        } else {
            flushTaskStatus(allTaskStatuObject);
            pullToRefreshLayout.refreshFinish(1);
            ((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
            pullRefreshAdLoadMoreView.setAdapter(null);
        }
    }

    /**
     * implements OnRefreshListener 加载更多
     */
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {

    }

    /**
     * 
     * @Title: flushTaskStatus
     * @Description: 网络不能用的时候
     */
    private void flushTaskStatus(AllTaskStatuObject allTaskStatuObject) {
        if (allTaskStatuObject != null) {
            allTaskStatuObject.setProcessing("0");
            allTaskStatuObject.setWaitAcceptance("0");
            allTaskStatuObject.setWaitRecheck("0");
            setAllTaskStatusText();
        }

    }

}
