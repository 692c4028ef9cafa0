/*
 * Lets callers use a listener typed on this class. setOnRefreshListener wraps that listener in the
 * base layout's listener, so each refresh and load-more the base reports reaches it with this
 * layout as its argument.
 */
package com.huawei.hwebgappstore.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh and load-more for the notification list: a PullFreshLoadLayout whose listener
 * is told of this layout.
 */
public class PullRefreshAdLoadMoreLayout extends PullFreshLoadLayout {

    /**
     * These are the base listener's callbacks, typed on this class.
     */
    public interface OnRefreshListener {
        void onRefresh(PullRefreshAdLoadMoreLayout pullToRefreshLayout);

        void onLoadMore(PullRefreshAdLoadMoreLayout pullToRefreshLayout);
    }

    public PullRefreshAdLoadMoreLayout(Context context) {
        super(context);
    }

    public PullRefreshAdLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null listener is wrapped as is, so the first refresh or load-more throws
     * NullPointerException.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        super.setOnRefreshListener(new PullFreshLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
                listener.onRefresh(PullRefreshAdLoadMoreLayout.this);
            }

            @Override
            public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
                listener.onLoadMore(PullRefreshAdLoadMoreLayout.this);
            }
        });
    }
}
