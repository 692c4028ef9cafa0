/*
 * Shows a pull-to-refresh list of project templates that the server returns one page at a time,
 * and can hand a chosen template's name and id back to the previous page. initData creates the
 * presenter and adapter, then requests the first page. onRefresh and onLoadMore set loadFlag and
 * loadMoreStart and then call getHttpProjectTemplateList, whose callback passes the result to
 * doAfterObject. loadFlag decides whether the response replaces the list or is appended to it, and
 * the page size decides whether load-more stays enabled. When there is no network or no data, a
 * placeholder background is shown through MainActivity.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.adapter.TaskAddModelAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.taskmodel.TaskModelData;
import com.huawei.honorcircle.page.model.taskmodel.TaskModelPostListAction;
import com.huawei.honorcircle.page.presenter.TaskModelPresenter;
import com.huawei.honorcircle.page.vpcontract.TaskModelContract;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TaskModelFragment extends BaseFragment implements TaskModelContract.View, PullFreshLoadLayout.OnRefreshListener {

    private boolean bNeedRefreshMemberList = false;
    /**项目模板页显示的数据*/
    private List<TaskModelData> projectTemplateDatas;
    /**可刷新适配器*/
    private TaskAddModelAdapter projectTemplateAdapter;
    /**
     * 获取的项目模板个数
     */
    private int pageMemberSize = 20;
    private UnitActionUtil unitActionUtil;
    private Context mContext;
    private TaskModelContract.Presenter projectTemplatePresenter;

    private View footerView;
    /**
     * Holds LOAD_REFRESH or LOAD_MORE for the request being made; the callback and doAfterObject
     * read it to choose between replace and append, so it must be set before
     * getHttpProjectTemplateList is called.
     */
    private int loadFlag;
    /**
     * These two values are also passed to the list view's setState in onRefresh and onLoadMore.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    /**
     * Offset sent as "start": 0 for a refresh, otherwise the current list size, e.g. after one
     * full page of 20 the next request asks for start=20.
     */
    private int loadMoreStart = 0;
    private View iView;
    private PullFreshLoadView projectTemplateRecyclerView;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private FrameLayout parentView;
    /**
     * Back code set with the result bundle so the receiving page can tell a template result apart
     * from other returns.
     */
    public static final int PROJECT_MODEL_BACK_TO_NEW_PROJECT = 1008;

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        // The context is the hosting activity and is later cast to MainActivity for the
        // placeholder calls, so this fragment must be hosted by a MainActivity.
        mContext = activity;
        unitActionUtil = new UnitActionUtil(mContext);
        // The list is created here so the adapter built in initData is never given null.
        projectTemplateDatas = new ArrayList<TaskModelData>(15);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        iView = inflater.inflate(R.layout.newtask_choosemodel_fragment, null);
        return iView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume, bNeedRefreshMemberList=" + bNeedRefreshMemberList);
        // Only resets the paging state to a first-page refresh; no request is sent from here.
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
    }

    @Override
    public void initView() {
        projectTemplateRecyclerView = (PullFreshLoadView) iView.findViewById(R.id.project_template_recyclerview);
        parentView = (FrameLayout)iView.findViewById(R.id.project_template_list_parentview);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext,parentView);
        projectTemplateRecyclerView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
    }

    @Override
    public void initData() {

        ((MainActivity) mContext).setOnFragmentBackKeyLinersener(null);
        // The presenter must exist before initTemplateRecyclerView, because the adapter is
        // constructed with it; this replaces any presenter passed in through setPresenter.
        projectTemplatePresenter = new TaskModelPresenter(getActivity(), this);
        initTemplateRecyclerView();
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        // First-page request; the refresh and load-more paths pass false instead.
        getHttpProjectTemplateList(true);


    }

    /**初始化模板列表及Adapter*/
    private void initTemplateRecyclerView() {
        projectTemplateAdapter = new TaskAddModelAdapter(getActivity().getApplicationContext(), projectTemplateDatas, projectTemplatePresenter);
        projectTemplateAdapter.setMaxCount(19);
        projectTemplateRecyclerView.setAdapter(projectTemplateAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        projectTemplateRecyclerView.setLayoutManager(layoutManager);
        // Load-more starts disabled, and doAfterObject enables it only after a full page arrives.
        projectTemplateRecyclerView.setPullLoadEnable(false);
        projectTemplateRecyclerView.setPullRefreshEnable(true);
        projectTemplateRecyclerView.setOnRefreshListener(this);
        //  设置footerView
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ac_item_foot, null);
    }

    @Override
    public void initListener() {
        mCommonTopBar.setLeftTextView(R.string.project_template, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });


        projectTemplateAdapter.setOnItemClickListener(new TaskAddModelAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Log.d("addModelAdapter, onItemClick, pos=" + pos);
                // A plain item click only pops the page without a result bundle; a template is
                // returned through backToNewTaskBuildFragment.
                getManager().back();
            }
        });

    }

    /**获取项目模板列表*/
    private void getHttpProjectTemplateList(boolean flag) {
        // Without a network no request is sent and only the no-network placeholder is shown.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<String, String>(15);
            JSONObject param = new JSONObject();
            try {
                // All values are sent as strings; start and size together select the page.
                param.put("start", String.valueOf(loadMoreStart));
                param.put("size", String.valueOf(pageMemberSize));
                param.put("language", "" + String.valueOf(SCTApplication.appLanguage));
                param.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));

            } catch (JSONException e) {

                // A JSON error is only logged, and the request still goes out with whatever fields
                // were added.
                Log.d(e.getMessage());
            }
            // The whole JSON parameter object travels as one string under a single map key.
            map.put("requestParamaters", param.toString());
            Log.d("getHttpProjectTemplateList, map=" + map.toString());
            TaskModelPostListAction action = new TaskModelPostListAction(mContext, map, flag);
            unitActionUtil.doAction(action, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int status, Object objects) {
                    // A non-null result is merged first, so the placeholder check below sees the
                    // updated list.
                    if (objects != null) {
                        doAfterObject(status, objects);

                        if (ListUtils.isEmpty(projectTemplateDatas)) {
                            ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                        } else {
                            showDefaultNoDataBg.showDefaultNodataLayout(projectTemplateDatas.size());
                        }

                    } else {

                        // A failed load-more only changes the footer state; a failed refresh ends
                        // the spinner with code 1 and, if nothing is listed, drops the footer and
                        // shows the no-data picture.
                        if (loadFlag == LOAD_MORE) {
                            setAdapterLoadState(5);
                        } else {
                            projectTemplateRecyclerView.refreshFinish(1);
                            if (ListUtils.isEmpty(projectTemplateDatas)) {
                                projectTemplateAdapter.removeFooterView();
                                ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                            } else {
                                showDefaultNoDataBg.showDefaultNodataLayout(projectTemplateDatas.size());
                            }

                        }
                    }
                }
            }, new HashMap<String, String>(15));
        }
    }

    /**
     * 获取请求返回数据后的处理
     */
    private void doAfterObject(int status, Object objects) {

        int size = projectTemplateDatas.size();
        Log.d("doAfterObject, code=" + status + ",size=" + size + ",loadFlag=" + loadFlag);
        // Refresh replaces the list: the old list, which the adapter received at construction, is
        // cleared, and the field then points to the response list itself.
        if (loadFlag == LOAD_REFRESH) {
            projectTemplateAdapter.addFooterView(footerView);
            projectTemplateDatas.clear();
            projectTemplateDatas = (List<TaskModelData>) objects;
            projectTemplateAdapter.refreshDatas(projectTemplateDatas);
            projectTemplateAdapter.addFooterView(footerView);
            // A short page means the end of the data, e.g. 12 items is less than 20, so the footer
            // goes to state 3 and load-more is disabled; a full page of 20 keeps state 0 and
            // enables it.
            if (projectTemplateDatas.size() < pageMemberSize) {
                setAdapterLoadState(3);
                projectTemplateRecyclerView.setPullLoadEnable(false);
            } else {
                setAdapterLoadState(0);
                projectTemplateRecyclerView.setPullLoadEnable(true);
            }
            projectTemplateRecyclerView.refreshFinish(0);
        } else if (loadFlag == LOAD_MORE) {
            // The new page is appended to both the field list and the adapter, so the next offset
            // from projectTemplateDatas.size() stays correct.
            List<TaskModelData> loadDatas = (List<TaskModelData>) objects;
            projectTemplateDatas.addAll(loadDatas);
            projectTemplateAdapter.loadMoreList(loadDatas);
            // Judged on the size of this page alone, not the total.
            if (loadDatas.size() < pageMemberSize) {
                setAdapterLoadState(3);
                projectTemplateRecyclerView.setPullLoadEnable(false);
            } else {
                setAdapterLoadState(0);
                projectTemplateRecyclerView.setPullLoadEnable(true);
            }
            projectTemplateRecyclerView.loadmoreFinish(0);
        }
    }


    @Override
    public void setPresenter(TaskModelContract.Presenter presenter) {
        // initData later overwrites whatever is stored here.
        projectTemplatePresenter = presenter;
    }

    /**模板Adapter点击事件跳转到创建项目传递项目模板*/
    @Override
    public void backToNewTaskBuildFragment(TaskModelData data) {
        // Puts the template under the keys "modelName" and "modelId", sets the back code, then
        // pops this page so the previous page receives both.
        Log.d("backToNewTaskBuildFragment,modelName=" + data.getModelName() + ",id=" + data.getModelId());
        Bundle bundle = new Bundle();
        bundle.putString("modelName", data.getModelName());
        bundle.putString("modelId", data.getModelId());
        setBackBundle(bundle);
        setBackCode(PROJECT_MODEL_BACK_TO_NEW_PROJECT);
        getManager().back();
    }
    @Override
    public void setUmengPageTitle(){
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_projectmember_fragment));
    }
    /**下拉刷新*/
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            projectTemplateRecyclerView.setState(LOAD_REFRESH);
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
            // Reattaches the adapter, because the no-network branch below detaches it.
            projectTemplateRecyclerView.setAdapter(projectTemplateAdapter);
            getHttpProjectTemplateList(false);
        } else {
            projectTemplateRecyclerView.refreshFinish(1);
            ((MainActivity)mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
            // Detaching the adapter leaves only the placeholder visible until a later refresh with
            // network reattaches it.
            projectTemplateRecyclerView.setAdapter(null);
        }
    }
    /**加载更多*/
    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            setAdapterLoadState(0);
            projectTemplateRecyclerView.setState(LOAD_MORE);
            loadFlag = LOAD_MORE;
            // The offset equals the number of templates already held.
            loadMoreStart = projectTemplateDatas.size();
            getHttpProjectTemplateList(false);
            // Called right after the request is issued; doAfterObject calls it again when a page
            // arrives.
            projectTemplateRecyclerView.loadmoreFinish(0);
        } else {
            // Without a network no request is made; the footer is set to state 4.
            setAdapterLoadState(4);
        }
    }

    /**
     * Does nothing until the adapter exists and has a footer, so calls made before the first
     * successful refresh are ignored.
     */
    public void setAdapterLoadState(int state) {
        if (projectTemplateAdapter == null || projectTemplateAdapter.getFooterView() == null) {
            return;
        }
        projectTemplateAdapter.setFooterViewState(state);
    }
}
