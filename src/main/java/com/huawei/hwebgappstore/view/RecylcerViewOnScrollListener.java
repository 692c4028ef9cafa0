package com.huawei.hwebgappstore.view;

import android.support.v7.widget.RecyclerView;

/**
 * Tells when a scroll gesture reaches the end of a vertical list: onScrollToBottom when the list
 * can scroll no further down, onScrollToTop when it can scroll no further up. Each is called with
 * the scroll state that the list just entered.
 */
public class RecylcerViewOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (!recyclerView.canScrollVertically(1)) {
            onScrollToBottom(newState);
        }
        if (!recyclerView.canScrollVertically(-1)) {
            onScrollToTop(newState);
        }
    }

    public void onScrollToBottom(int newState) {
    }

    public void onScrollToTop(int newState) {
    }
}
