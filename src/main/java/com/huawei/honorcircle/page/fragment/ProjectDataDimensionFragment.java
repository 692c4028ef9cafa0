/*
 * Lists the data dimensions of a project in a pull-to-refresh list, 20 rows per request, and
 * returns the chosen one to the previous fragment. initData creates the presenter, sets up the
 * list, and requests the first page. getHttpDataDimensionList posts a JSON request through
 * UnitActionUtil. Its callback runs doAfterObject, which replaces the rows on a refresh or appends
 * them on a load-more, then sets the footer state and decides whether load-more stays enabled.
 * loadFlag and loadMoreStart are shared state: each caller sets them before the request, and the
 * callback reads them. backToNewTaskBuildFragment hands the picked name and id back with result
 * code 1009.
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
import com.huawei.honorcircle.page.adapter.DataDimensionAdapter;
import com.huawei.honorcircle.page.model.datadimension.DataDimensionPostAction;
import com.huawei.honorcircle.page.model.datadimension.ProjectDimensionData;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.presenter.DataDimensionPresenter;
import com.huawei.honorcircle.page.vpcontract.DataDimensionContract;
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
 * 
 *<p>
 *多维度 -用户获取项目下多维度数据
 *</p>
 *
 */
public class ProjectDataDimensionFragment extends BaseFragment implements DataDimensionContract.View,PullFreshLoadLayout.OnRefreshListener {

    private Context mContext;

    private View iView;

    /** 分离网络请求和处理结果对象定义 */
    private UnitActionUtil unitActionUtil;

    /** 加载更多和下拉刷新功能 自定义控件 */
    private PullFreshLoadView pullToLoadMoreLayout;

    /**
     * Result code set next to the back bundle in backToNewTaskBuildFragment, so the receiving
     * fragment can tell that this bundle holds a picked dimension.
     */
    public static final int PROJECT_DIMENSION_BACK_TO_NEW_PROJECT = 1009;

    /** 分页加载 */
    private static final int LOAD_REFRESH = 1;

    /**
     * Values of loadFlag. Also, LOAD_REFRESH (1) is passed to refreshFinish and loadmoreFinish on
     * failure or no network, and LOAD_REFRESH - 1 (0) on a successful response.
     */
    private static final int LOAD_MORE = 2;

    /**
     * Sent as the request's size and used as the offset step. A page shorter than this means there
     * are no further rows.
     */
    private static final int PAGE_ITEM_SIZE = 20;

    /**
     * Set before each request and read in the response callback to choose between replacing and
     * appending rows.
     */
    private int loadFlag;

    private List<ProjectDimensionData> dimensionDatas;

    private DataDimensionAdapter dataDimensionAdapter;

    private boolean bNeedRefreshList = false;

    /**
     * Offset of the requested page: 0, 20, 40, and so on. Stepped back by 20 when a load-more
     * response comes back null.
     */
    private int loadMoreStart = 0;

    /**
     * Added to the adapter after each refresh and removed when the list is empty; its state is set
     * through setAdapterLoadState.
     */
    protected View footerView;

    private ProjectObject projectObject;

    private ShowDefaultNoDataBg showDefaultNoDataBg;

    private FrameLayout parentView;

    private DataDimensionContract.Presenter dimensionPresenter;

    public ProjectDataDimensionFragment(ProjectObject projectObject){
        this.projectObject = projectObject;
    }
    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        mContext = activity;
        unitActionUtil = new UnitActionUtil(mContext);
        // Created here so the list is never null before the first response arrives. It is later
        // replaced by the list that a refresh returns.
        dimensionDatas = new ArrayList<ProjectDimensionData>(15);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        iView = layoutInflater.inflate(R.layout.fragment_project_data_dimension, null);

        return iView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) mContext).setOnFragmentBackKeyLinersener(null);
        Log.d("onResume, bNeedRefreshList=" + bNeedRefreshList);
        // Paging is reset to the first page only while the list is empty, and no request is made
        // here. Rows are only reloaded by initData or a pull to refresh.
        if (ListUtils.isEmpty(dimensionDatas)) {
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
        }
        // Without connectivity, the no-network background is shown on every resume, even when rows
        // are already loaded.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        }
    }

    @Override
    public void initView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.ac_item_foot, null);
        pullToLoadMoreLayout = (PullFreshLoadView) iView.findViewById(R.id.data_dimension_list_pulltoloadmore);
        pullToLoadMoreLayout.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
        parentView = (FrameLayout) iView.findViewById(R.id.data_dimension_list_parentview);
        // Draws the no-data and no-network backgrounds inside parentView, over the list.
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext, parentView);


    }

    @Override
    public void initData() {
        // The presenter must exist before initDataDimensionRecyclerView, because the adapter
        // receives it.
        dimensionPresenter = new DataDimensionPresenter(getActivity(),this);
        initDataDimensionRecyclerView();
        loadFlag = LOAD_REFRESH;
        loadMoreStart = 0;
        // Only this first load shows the request dialog. Pull-to-refresh and load-more pass false.
        getHttpDataDimensionList(true);

    }

    private void initDataDimensionRecyclerView() {

        dataDimensionAdapter = new DataDimensionAdapter(getActivity().getApplicationContext(),dimensionDatas,dimensionPresenter,projectObject);
        dataDimensionAdapter.setMaxCount(PAGE_ITEM_SIZE - 1);
        pullToLoadMoreLayout.setAdapter(dataDimensionAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pullToLoadMoreLayout.setLayoutManager(layoutManager);
        // Load-more starts off. doAfterObject turns it on only after a full page of 20 rows.
        pullToLoadMoreLayout.setPullLoadEnable(false);
        pullToLoadMoreLayout.setPullRefreshEnable(true);
        pullToLoadMoreLayout.setOnRefreshListener(this);
    }

    @Override
    public void initListener() {
        mCommonTopBar.setLeftTextView(R.string.project_data_dimension, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });

    }
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            // Rows are cleared and the offset is reset before the request. The adapter is set
            // again because the offline branch below detaches it.
            dimensionDatas.clear();
            loadFlag = LOAD_REFRESH;
            loadMoreStart = 0;
            pullToLoadMoreLayout.setAdapter(dataDimensionAdapter);
            pullToLoadMoreLayout.setState(LOAD_REFRESH);
            dataDimensionAdapter.removeFooterView();
            getHttpDataDimensionList(false);
        } else{
            //显示没有网络页面
            pullToLoadMoreLayout.refreshFinish(LOAD_REFRESH);
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
            // Detaching the adapter empties the visible list behind the no-network layout. The
            // next online refresh attaches it again.
            pullToLoadMoreLayout.setAdapter(null);
        }
    }

    @Override
    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        if (NetworkUtils.isConnectivityAvailable(getActivity())) {
            loadFlag = LOAD_MORE;
            // Advances to the next page, for example from 20 to 40, before the request reads
            // loadMoreStart.
            loadMoreStart = loadMoreStart + PAGE_ITEM_SIZE;
            pullToLoadMoreLayout.setState(LOAD_MORE);
            getHttpDataDimensionList(false);
        } else {
            pullToLoadMoreLayout.loadmoreFinish(LOAD_REFRESH);
            // An offline load-more ends the spinner in the failed state and puts footer state 4 on
            // the adapter.
            setAdapterLoadState(4);
        }
    }

    private void getHttpDataDimensionList(boolean isShowDialog) {
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.setting_network_bad), true);
        } else {
            Map<String, String> map = new HashMap<String, String>(15);
            JSONObject jsonObject = new JSONObject();
            try {
                // Every field goes in as a string, and the whole object is sent as one JSON string
                // under the requestParamaters key.
                jsonObject.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                jsonObject.put("start", String.valueOf(loadMoreStart));
                jsonObject.put("size", String.valueOf(PAGE_ITEM_SIZE));
                jsonObject.put("language",""+String.valueOf(SCTApplication.appLanguage));
            } catch (JSONException e) {
                // A JSONException is only logged, and the request still goes out with the fields
                // added so far.
                Log.d(e.getMessage());
            }
            map.put("requestParamaters", jsonObject.toString());
            Log.d("getHttpDataDimensionList, map=" + map.toString());
            DataDimensionPostAction dimensionPostAction = new DataDimensionPostAction(mContext, map, isShowDialog);
            unitActionUtil.doAction(dimensionPostAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int rspState, Object object) {
                    // A non-null result is merged first, and the empty check then runs on the
                    // merged list to choose between the no-data background and hiding it.
                    if (object != null) {
                        doAfterObject(rspState, object);
                        if (ListUtils.isEmpty(dimensionDatas)) {
                            dataDimensionAdapter.removeFooterView();
                            showDefaultNoDataBg.showDefaultNoDataLayout();
                        } else {
                            showDefaultNoDataBg.hideDefaultNoDataBgView();
                        }
                    } else {
                        // A failed load-more rolls the offset back, for example from 40 to 20, so
                        // the next attempt requests the same page again. A failed refresh just
                        // ends the spinner and shows the no-data background if nothing is loaded.
                        if (loadFlag == LOAD_MORE) {
                            loadMoreStart = loadMoreStart - PAGE_ITEM_SIZE;
                            pullToLoadMoreLayout.loadmoreFinish(LOAD_REFRESH);
                        } else {
                            pullToLoadMoreLayout.refreshFinish(LOAD_REFRESH);
                            if (ListUtils.isEmpty(dimensionDatas)) {
                                dataDimensionAdapter.removeFooterView();
                                showDefaultNoDataBg.showDefaultNoDataLayout();
                            } else {
                                showDefaultNoDataBg.hideDefaultNoDataBgView();
                            }

                        }
                    }
                }
            }, new HashMap<String, Object>(15));
        }
    }

    private void doAfterObject(int rspState, Object object) {
        int size = dimensionDatas.size();
        Log.d("doAfterObject, rspState=" + rspState + ",size=" + size + ",loadFlag="+loadFlag);
        if (loadFlag == LOAD_REFRESH) {
            // A refresh replaces the field with the response list, cast as a list of
            // ProjectDimensionData. Later load-more pages are appended to that same list.
            dimensionDatas = (List<ProjectDimensionData>) object;
            dataDimensionAdapter.refreshDatas(dimensionDatas);
            dataDimensionAdapter.addFooterView(footerView);
            // For example, 12 rows is fewer than 20, so footer state 3 is set and load-more is
            // turned off. A full 20 rows sets state 0 and turns load-more on.
            if(dimensionDatas.size()< PAGE_ITEM_SIZE){
                setAdapterLoadState(3);
                pullToLoadMoreLayout.setPullLoadEnable(false);
            } else{
                setAdapterLoadState(0);
                pullToLoadMoreLayout.setPullLoadEnable(true);
            }
            pullToLoadMoreLayout.refreshFinish(LOAD_REFRESH-1);
        } else if (loadFlag == LOAD_MORE) {
            List<ProjectDimensionData> list = (List<ProjectDimensionData>) object;
            // New rows are appended to the fragment's list, and only the new page is handed to the
            // adapter's loadMoreList.
            dimensionDatas.addAll(list);
            dataDimensionAdapter.loadMoreList(list);
            // Same page-size rule as a refresh, applied to the size of this page alone rather than
            // the whole list.
            if(list.size()<PAGE_ITEM_SIZE){
                setAdapterLoadState(3);
                pullToLoadMoreLayout.setPullLoadEnable(false);
            } else{
                setAdapterLoadState(0);
                pullToLoadMoreLayout.setPullLoadEnable(true);
            }
            pullToLoadMoreLayout.loadmoreFinish(LOAD_REFRESH-1);
        }
    }

    @Override
    public void setPresenter(DataDimensionContract.Presenter presenter) {
         this.dimensionPresenter = presenter;
    }

    @Override
    public void backToNewTaskBuildFragment(ProjectDimensionData projectDimensionObject) {
        Log.d("backToNewTaskBuildFragment, name="+projectDimensionObject.getDimensionName()+",id="+projectDimensionObject.getDimensionId());
        Bundle bundle = new Bundle();
        // The receiving fragment reads these two keys from the back bundle.
        bundle.putString("dimensionName",projectDimensionObject.getDimensionName());
        bundle.putString("dimensionId",projectDimensionObject.getDimensionId());
        setBackBundle(bundle);
        setBackCode(PROJECT_DIMENSION_BACK_TO_NEW_PROJECT);
        // The bundle and code must be set before back() so they travel with the return.
        getManager().back();
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_projectdatadimension_fragment));
    }

    /**
     * Does nothing until the adapter exists and has a footer, for example before the first
     * successful refresh has added it.
     */
    public void setAdapterLoadState(int loadState) {
        if (dataDimensionAdapter != null && dataDimensionAdapter.getFooterView() != null) {
            dataDimensionAdapter.setFooterViewState(loadState);
        }
    }


}
