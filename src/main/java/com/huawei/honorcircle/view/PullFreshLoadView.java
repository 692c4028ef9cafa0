/*
 * Wraps an inflated layout holding a RecyclerViewPullToRefresh and a PullFreshLoadLayout, and
 * forwards list, scrolling and refresh calls to whichever of the two owns them. Both references
 * are set in initView, which every constructor runs, so every method here needs that call to have
 * completed.
 */
package com.huawei.honorcircle.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.hwebgappstore.view.RecyclerViewPullToRefresh;
import com.huawei.immc.honor.R;

public class PullFreshLoadView extends LinearLayout {
	private Context context;
	private View view;
	private RecyclerViewPullToRefresh recyclerView ;
	private PullFreshLoadLayout pullToRefreshLayout;
	
	public RecyclerViewPullToRefresh getRecyclerView(){
		return recyclerView;
	}
	public PullFreshLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PullFreshLoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public PullFreshLoadView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/*
	 *  初始化View
	 */
	private void initView() {
	    // The layout is inflated without a parent and added with this LinearLayout's default
	    // params, so the XML root's layout attributes are not applied.
	    view  = LayoutInflater.from(context).inflate(R.layout.act_pull_recyclerview_layout, null);
		recyclerView = (RecyclerViewPullToRefresh)view.findViewById(R.id.pull_recyclerview);
		pullToRefreshLayout = (PullFreshLoadLayout)view.findViewById(R.id.pull_refresh_layout);
		addView(view);
	}
	
	/**
	 * 设置上拉加载是否可以使用
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		recyclerView.setPullLoadEnable(enable);
	}
	
	/**
	 * 设置下拉刷新是否可以使用
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		recyclerView.setPullRefreshEnable(enable);
	}

	/**
	 * 下拉刷新时的数据加载回调接口设置
	 */
	public void setOnRefreshListener(PullFreshLoadLayout.OnRefreshListener onRefreshListener) {
		pullToRefreshLayout.setOnRefreshListener(onRefreshListener);
	}

	/**
	 * 添加Adapter对象
	 */
	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);

	}

	/**
	 * 添加布局管理器
	 */
	public void setLayoutManager(RecyclerView.LayoutManager layout) {
		recyclerView.setLayoutManager(layout);
	}

	/**
	 * 在执行完数据加载操作后必须执行此方法
	 * 加载布局执行结束
	 */
	public void loadmoreFinish(int flag) {
		// flag is not used here; only the list's state is reset to 0.
		setState(0);
	}

	/**
	 * 在执行完数据加载操作后必须执行此方法
	 * 刷新加载布局操作结束
	 */
	public void refreshFinish(int flag) {
		// Resets the list state first, then passes flag on to the refresh layout; unlike
		// loadmoreFinish, this method uses flag.
		setState(0);
		pullToRefreshLayout.refreshFinish(flag);
	}
	
	public void smoothToPosition(int postion) {
		recyclerView.smoothScrollToPosition(postion);
	}
	
	/**
	 * The varargs are passed straight through as an array to the refresh layout.
	 */
	public void setColorSchemeColors(@ColorInt int... colors) {
		pullToRefreshLayout.setColorSchemeColors(colors);
	}
	
	public void setColorSchemeResources(@ColorRes int... colorResIds) {
		pullToRefreshLayout.setColorSchemeResources(colorResIds);
	}
	
	/**
	 * Forwards the value unchanged to setmState; both finish methods pass 0.
	 */
	public void setState(int status) {
		recyclerView.setmState(status);
	}
	
	public void scrollToPosition(int position) {
		recyclerView.scrollToPosition(position);
	}
}
