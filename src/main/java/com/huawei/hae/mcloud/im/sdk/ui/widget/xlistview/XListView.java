package com.huawei.hae.mcloud.im.sdk.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

/**
 * A list, under its (empty) pull-to-refresh header, that asks its listener for more rows when it is
 * scrolled to its end, while pull-load is on and the "loading" footer is shown. stopLoadMore lets the next scroll to the end ask again.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView footView;
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;
    private boolean footShown;
    private boolean loading;
    private IXListViewListener listener;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footView = new TextView(context);
        footView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footView.setPadding(pad, pad, pad, pad);
        footView.setText(R.string.xlistview_footer_hint_normal);
        // the pull-to-refresh header, empty while refresh is off: it holds position 0, so the
        // first row is position 1, as the lists' item clicks count
        addHeaderView(new View(context), null, false);
        super.setOnScrollListener(this);
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Shows the footer that says more rows can load. */
    public void addFootView() {
        if (!footShown) {
            addFooterView(footView, null, false);
            footShown = true;
        }
    }

    public void removeFootView() {
        if (footShown) {
            removeFooterView(footView);
            footShown = false;
        }
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && footShown && !loading && listener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
