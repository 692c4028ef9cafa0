package com.huawei.hwebgappstore.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwebgappstore.util.R;
import com.huawei.hwebgappstore.view.RecyclerViewPullToRefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the rows are the items of dataList, one row each, and after
 * them an optional footer row (added with addFooterView) that shows the load-more state. The footer
 * shows only once the list holds more than maxCount rows, that is a full page. Subclasses fill
 * dataList and make, bind and type their rows through the three custom methods.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    /** The view type of the footer row; subclasses use their own, other types. */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected final List<T> dataList = new ArrayList<T>();
    protected Context mContext;
    protected int currentState;
    private View footerView;
    private int maxCount;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is not copied here: the subclasses that use this form add it to dataList after
     * the super call.
     */
    public BaseAdapter(Context context, List<T> list) {
        this(context);
    }

    public abstract int getCustomViewType(int position);

    public abstract H createCustomViewHolder(ViewGroup parent, int viewType);

    public abstract void bindCustomViewHolder(H holder, int position);

    /** Replaces the rows. */
    public void fillList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Adds rows after the present ones. */
    public void appendList(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The number of data rows, the footer not counted. */
    public int getDatasCount() {
        return dataList.size();
    }

    /** The footer shows only while there are more than maxCount rows. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public View getFooterView() {
        return footerView;
    }

    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        if (footerView != null) {
            footerView = null;
            notifyDataSetChanged();
        }
    }

    /** Removes the footer that stands at position (the row after the last data row). */
    public void removeFooterView(int position) {
        if (footerView != null) {
            boolean shown = isFooterShown();
            footerView = null;
            if (shown) {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Shows a RecyclerViewPullToRefresh state in the footer: a spinner while refreshing or loading,
     * else a text (more to load, no more, no network, server error).
     */
    public void setFooterViewState(int state) {
        currentState = state;
        if (footerView == null) {
            return;
        }
        View progress = footerView.findViewById(R.id.footer_progress);
        TextView text = (TextView) footerView.findViewById(R.id.footer_text);
        boolean loading = state == RecyclerViewPullToRefresh.REFRESHING || state == RecyclerViewPullToRefresh.LOADING_MOREING;
        if (progress instanceof ProgressBar) {
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (text != null) {
            switch (state) {
                case RecyclerViewPullToRefresh.REFRESHING:
                case RecyclerViewPullToRefresh.LOADING_MOREING:
                    text.setText(R.string.xlistview_footer_hint_loading);
                    break;
                case RecyclerViewPullToRefresh.LOADING_MORE_END:
                    text.setText(R.string.mcloud_im_xlistview_no_more_date);
                    break;
                case RecyclerViewPullToRefresh.NETWORK_EOOOR:
                    text.setText(R.string.setting_network_bad);
                    break;
                case RecyclerViewPullToRefresh.SERVER_EOOOR:
                    text.setText(R.string.networe_error);
                    break;
                default:
                    text.setText(R.string.xlistview_footer_hint_normal);
                    break;
            }
        }
    }

    private boolean isFooterShown() {
        return footerView != null && dataList.size() > maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterShown() && position == dataList.size()) {
            return TYPE_FOOTER;
        }
        return getCustomViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return (H) new BaseHolder(footerView);
        }
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            bindCustomViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size() + (isFooterShown() ? 1 : 0);
    }
}
