/*
 * Contract that a pull-to-refresh container queries to decide whether a drag may start a refresh
 * or a load-more, plus setters that toggle refresh and register a bottom-reached listener.
 */
package com.huawei.hwebgappstore.view.recyclerviewimplcontextmenu;

public interface Pullable
{
    /**
     * 判断是是否可以下拉，如果不需要下拉功能可以直接return false
     *
     * @return true如果可以下拉否则返回false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     *
     * @return true如果可以上拉否则返回false
     */
    boolean canPullUp();

    /**
     * 设置是否可以下拉刷新
     */
    void setPullRefreshEnable(boolean enable);

    void setOnScrollToBottomListener(RecyclerViewImplContextMenuPullToRefresh.OnScrollToBottomListener listener);
}
