/*
 * Contract for an expandable page section. An implementation is set up through the init methods
 * with a list view and an Activity. It supplies an item click listener and an adapter, reacts to
 * catalogue type changes and refresh, and is shown or dismissed on demand.
 */
package com.huawei.hwebgappstore.common.interfaces;

import android.app.Activity;
import android.widget.AdapterView;

import com.huawei.hwebgappstore.common.adapter.CommondBaseAdapter;
import com.huawei.hwebgappstore.model.DO.DataInfo;
import com.huawei.hwebgappstore.view.CommomXListView;
import com.huawei.hwebgappstore.view.CommonXListView;
import com.huawei.hwebgappstore.view.XListView;

import java.util.List;

/**
 * 展开页面接口
 */
public interface IExpandLayout {
	
	void onCatalogueChange(int type);
	
	public AdapterView.OnItemClickListener getXListViewClickListener();
	
	public CommondBaseAdapter getAdapter();
	
	void onRefresh();
	
    void initExpandLayoutListener();
	
	void initTopDatas(List<DataInfo> xmls);
	
	void initExpandLayoutData();
	
	/**
	 * The three overloads accept different list view classes, so an implementation receives
	 * whichever one the caller holds.
	 */
	void initExpandLayoutView(CommomXListView xlistView, Activity activityContext);
	
	void initExpandLayoutView(XListView applist, Activity activityContext);
	
	void initExpandLayoutView(CommonXListView applist, Activity activityContext);

	void dismissExpandLayoutView();
	
	void showExpandLayoutView();
}
