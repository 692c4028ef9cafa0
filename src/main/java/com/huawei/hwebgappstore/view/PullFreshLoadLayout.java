package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh and load-more around a Pullable list. Pulling down while the list allows it
 * (Pullable.canPullDown) shows the spinner and calls onRefresh; the list reaching its end calls
 * onLoadMore. refreshFinish ends a refresh and hides the spinner.
 */
public class PullFreshLoadLayout extends SwipeRefreshLayout {

    /** refreshFinish results. */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private OnRefreshListener onRefreshListener;
    private Pullable pullableView;

    public interface OnRefreshListener {
        void onRefresh(PullFreshLoadLayout pullToRefreshLayout);

        void onLoadMore(PullFreshLoadLayout pullToRefreshLayout);
    }

    public PullFreshLoadLayout(Context context) {
        this(context, null);
    }

    public PullFreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullFreshLoadLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof Pullable) {
            pullableView = (Pullable) child;
            pullableView.setOnScrollToBottomListener(new RecyclerViewPullToRefresh.OnScrollToBottomListener() {
                @Override
                public void onScrollToBottom(boolean isPullUp) {
                    if (onRefreshListener != null && !isRefreshing()) {
                        if (pullableView instanceof RecyclerViewPullToRefresh) {
                            ((RecyclerViewPullToRefresh) pullableView).setmState(RecyclerViewPullToRefresh.LOADING_MOREING);
                        }
                        onRefreshListener.onLoadMore(PullFreshLoadLayout.this);
                    }
                }
            });
        }
    }

    /** A pull starts only where the list says it may. */
    @Override
    public boolean canChildScrollUp() {
        if (pullableView != null) {
            return !pullableView.canPullDown();
        }
        return super.canChildScrollUp();
    }

    /** Ends a refresh or a load with SUCCEED or FAIL: the spinner goes away either way. */
    public void refreshFinish(int refreshResult) {
        setRefreshing(false);
        if (pullableView instanceof RecyclerViewPullToRefresh) {
            ((RecyclerViewPullToRefresh) pullableView).setmState(RecyclerViewPullToRefresh.NORMAL);
        }
    }
}
