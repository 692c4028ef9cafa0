/*
 * Contract for scrollable views that say whether a pull-down refresh or pull-up load may start and
 * that take a refresh switch and a bottom-reached listener.
 */
package com.huawei.hwebgappstore.view;

public interface Pullable {

	/**
	 * 判断是否可以滑动的最上面
	 * @return
	 */
	boolean canPullDown();
	/**
	 * 判断是否可以滑动的最下面
	 * @return
	 */
	boolean canPullUp();

	void    setPullRefreshEnable(boolean enable);
	void	setOnScrollToBottomListener(RecyclerViewPullToRefresh.OnScrollToBottomListener listener);
}
