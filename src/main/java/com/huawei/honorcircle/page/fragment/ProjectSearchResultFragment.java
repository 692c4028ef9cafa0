/*
 * Runs a paged project search using criteria passed in the fragment arguments and shows the
 * results in a pull-to-refresh list. initData reads the bundle, sets up the top bar and list, and
 * then sends the first request with a dialog, or shows a no-network background instead. onResume,
 * onRefresh and onLoadMore send the same request again at offset loadMoreStart. loadFlag records
 * whether the pending request is a refresh or a load-more, so the shared callback either replaces
 * the list or appends to it. The offset moves forward by pageSize before a load-more and moves
 * back if that request returns nothing, and pull-to-load stays enabled only while the last page
 * came back full.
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
import com.huawei.honorcircle.page.adapter.ProjectSearchResultAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.projectlist.ProjectGetListAction;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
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

public class ProjectSearchResultFragment extends BaseFragment implements
		PullFreshLoadLayout.OnRefreshListener {
	/**
	 * Inflated root; initView looks up its children here, so onCreateView must run first.
	 */
	private View view;
	private PullFreshLoadView pullRefreshAdLoadMoreView;
	/**
	 * LOAD_REFRESH and LOAD_MORE are the two values loadFlag takes.
	 */
	private final int LOAD_REFRESH = 1;
	private final int LOAD_MORE = 2;
	/**
	 * Sent as "size", and also compared with each returned page's length to decide whether more
	 * pages may exist.
	 */
	private int pageSize = 10;
	/**
	 * Sent as "start". It is reset to 0 on refresh and resume and grows by pageSize with each
	 * load-more, giving 0, 10, 20 with the default size.
	 */
	private int loadMoreStart = 0;
	/**
	 * Set before each request and read in the callback to choose between replacing and appending.
	 */
	private int loadFlag;
	private ProjectSearchResultAdapter projectSearchResultAdapter;
	private View footerView;
	private List<ProjectObject> resultProjectList;
	private String projectName;
	private String startDate;
	private String endDate;
	private Context context;
	private UnitActionUtil unitActionUtil;
	/**
	 * Replaced by the bundle's "projectProgress" list when present, and sent as a JSON array.
	 */
	private ArrayList<String> projectProgressList = new ArrayList<String>(15);
	private ShowDefaultNoDataBg showDefaultNoDataBg;

	@Override
	public void onAttach(SCTFragmentActivity activity) {
		super.onAttach(activity);
		this.context = activity;
		unitActionUtil = new UnitActionUtil(context);
		resultProjectList = new ArrayList<ProjectObject>(15);
	}

	@Override
	public void initView() {
		FrameLayout defaultParentView = (FrameLayout) view
				.findViewById(R.id.project_search_result_parentview);
		pullRefreshAdLoadMoreView = (PullFreshLoadView) view
				.findViewById(R.id.project_search_result_pulllayout);
		showDefaultNoDataBg = new ShowDefaultNoDataBg(context, defaultParentView);
		pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(
				R.color.menu_text_select));
	}

	/**
	 * The left text shows the page title, and tapping it returns to the previous page through the
	 * manager.
	 */
	private void initCommonTopBar() {
		mCommonTopBar.setLeftTextView(R.string.project_search_result_topbar,
				getResources().getColor(com.lantavel.view.R.color.white),
				R.dimen.topbar_left_text_size);
		mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getManager().back();
			}
		});
	}

	/**
	 * The adapter starts with resultProjectList, and pull-to-load stays off until a refresh
	 * returns a full page. The footer is inflated here but only added after a non-empty refresh.
	 */
	private void initResultListView() {
		footerView = LayoutInflater.from(
				context).inflate(R.layout.ac_item_foot, null);
		projectSearchResultAdapter = new ProjectSearchResultAdapter(context,
				resultProjectList);
		projectSearchResultAdapter.setMaxCount(9);
		pullRefreshAdLoadMoreView.setAdapter(projectSearchResultAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				context);// 创建布局管理
		pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
		pullRefreshAdLoadMoreView.setPullLoadEnable(false);
		pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
		pullRefreshAdLoadMoreView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		getBundle();
		initCommonTopBar();
		initResultListView();
		loadFlag = LOAD_REFRESH;
		if (!NetworkUtils.isConnectivityAvailable(context)) {
			((MainActivity)context).setNoNetworkDefaultPic(showDefaultNoDataBg);
		} else {
			// Request code 3 is the only one doAfterObject handles; only this first load shows a
			// dialog.
			getHttpProjectList(3, true);
		}
	}

	@Override
	public void initListener() {

	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater) {
		view = layoutInflater.inflate(R.layout.project_search_result_fragment,
				null);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		if(NetworkUtils.isConnectivityAvailable(getActivity())){
			loadFlag = LOAD_REFRESH;
			loadMoreStart = 0;
			getHttpProjectList(3,false);
		}else{
			pullRefreshAdLoadMoreView.refreshFinish(1);
		}
	}
	/**
	 * Each key is copied only when present, so the other fields keep their defaults: null strings
	 * and an empty progress list.
	 */
	private void getBundle() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			if (bundle.containsKey("searchKey")) {
				projectName = bundle.getString("searchKey");
			}
			if (bundle.containsKey("startTime")) {
				startDate = bundle.getString("startTime");
			}
			if (bundle.containsKey("endTime")) {
				endDate = bundle.getString("endTime");
			}
			if (bundle.containsKey("projectProgress")) {
				projectProgressList = bundle
						.getStringArrayList("projectProgress");
			}
		}
	}

	/**
	 * Puts all criteria into one JSON string under "requestParamaters". With org.json, a null name
	 * or date leaves that key out.
	 */
	private void getHttpProjectList(int requestCode, boolean isShowDialog) {
		Map<String, String> map = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("size", pageSize);
			jsonObject.put("start", loadMoreStart + "");
			jsonObject.put("projectName", projectName);
			jsonObject.put("isTop", "");
			jsonObject.put("startDate", startDate);
			jsonObject.put("endDate", endDate);
			jsonObject.put("loginUserId",
					PreferencesUtils
							.getString(context, "userId"));
			jsonObject.put("projectProgress",
					returnJsonArray(projectProgressList));
			jsonObject.put("language", String.valueOf(SCTApplication.appLanguage));
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}
		Log.d("request:" + jsonObject.toString());
		map.put("requestParamaters", jsonObject.toString());
		ProjectGetListAction projectGetListAction = new ProjectGetListAction(
				context, map, requestCode, isShowDialog);
		unitActionUtil.doAction(projectGetListAction,
				new IAfterUnitActionDo() {
					@Override
					public void doAfter(int code, Object object) {
						if (object != null) {
							doAfterObject(code, object);
						} else {
							if(loadFlag == LOAD_MORE){
								// For example, a load-more that moved start from 10 to 20 and got
								// nothing returns it to 10.
								loadMoreStart -= pageSize;
								pullRefreshAdLoadMoreView.loadmoreFinish(1);
							}else{
								((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
							}
							// Called on both branches so any running refresh indicator stops.
							pullRefreshAdLoadMoreView.refreshFinish(1);
						}
					}
				}, new HashMap(15));
	}
	private void doAfterObject(int code, Object object) {
		// Only request code 3 is handled; other codes are ignored.
		switch (code) {
		case 3:
			if (loadFlag == LOAD_REFRESH) {
				// A refresh replaces the list outright with the returned page.
				resultProjectList = (List<ProjectObject>) object;
				projectSearchResultAdapter.updateList(resultProjectList);
				int datasize = resultProjectList.size();
				// With no results, the footer is removed and the no-data background is shown.
				if (datasize == 0) {
					projectSearchResultAdapter.removeFooterView();
					pullRefreshAdLoadMoreView.refreshFinish(0);
					((MainActivity) context).setNoDataDefaultPic(showDefaultNoDataBg);
				} else {
					showDefaultNoDataBg.showDefaultNodataLayout(resultProjectList.size());
					projectSearchResultAdapter.addFooterView(footerView);
					// A short page means the end was reached: 7 items with a pageSize of 10 turns
					// pull-to-load off.
					if (resultProjectList.size() < pageSize) {
						setAdapterLoadState(3);
						pullRefreshAdLoadMoreView.setPullLoadEnable(false);
					} else {
						setAdapterLoadState(0);
						pullRefreshAdLoadMoreView.setPullLoadEnable(true);
					}
					pullRefreshAdLoadMoreView.refreshFinish(0);
				}
			} else if (loadFlag == LOAD_MORE) {
				// A load-more page is appended to the local list and handed to the adapter, then
				// the same short-page check decides whether loading can continue.
				List<ProjectObject> list = (List<ProjectObject>) object;
				resultProjectList.addAll(list);
				projectSearchResultAdapter.loadMoreList(list);
				if (list.size() < pageSize) {
					setAdapterLoadState(3);
					pullRefreshAdLoadMoreView.setPullLoadEnable(false);
				} else {
					setAdapterLoadState(0);
					pullRefreshAdLoadMoreView.setPullLoadEnable(true);
				}
				pullRefreshAdLoadMoreView.loadmoreFinish(0);
			}
			break;
		}
	}
	
	@Override
	public void setUmengPageTitle() {
		super.setUmengPageTitle();
		setPageTitle(getActivity().getString(R.string.pagetitle_projectsearch_result_fragment));
	}

	/**
	 * Copies the strings in order. A null list throws inside the try, which is logged, and an
	 * empty array is returned.
	 */
	private JSONArray returnJsonArray(List<String> idlist) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (String id : idlist) {
				jsonArray.put(id);
			}
		} catch (Exception e) {
			Log.e(e.getMessage());
		}
		return jsonArray;
	}

	@Override
	public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
		projectSearchResultAdapter.removeFooterView();
		if (NetworkUtils.isConnectivityAvailable(getActivity())) {
			resultProjectList.clear();
			loadFlag = LOAD_REFRESH;
			loadMoreStart = 0;
			setAdapterLoadState(1);
			pullRefreshAdLoadMoreView.setAdapter(projectSearchResultAdapter);
			getHttpProjectList(3, false);
		} else {
			pullRefreshAdLoadMoreView.refreshFinish(1);
			((MainActivity) context).setNoNetworkDefaultPic(showDefaultNoDataBg);
			pullRefreshAdLoadMoreView.setAdapter(null);
		}
	}

	@Override
	public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
		if (NetworkUtils.isConnectivityAvailable(getActivity())) {
			loadFlag = LOAD_MORE;
			loadMoreStart += pageSize;
			pullRefreshAdLoadMoreView
					.setState(2);
			getHttpProjectList(3, false);
		}else{
			setAdapterLoadState(4);
			pullRefreshAdLoadMoreView.loadmoreFinish(1);
		}
	}
	/**
	 * 设置底部状态
	 * 
	 * @param state
	 */
	public void setAdapterLoadState(int state) {
		// Calls made before the list is set up, or while the footer is removed, do nothing.
		if (projectSearchResultAdapter != null) {
			if (projectSearchResultAdapter.getFooterView() != null) {
				projectSearchResultAdapter.setFooterViewState(state);
			}
		}
	}
}
