package com.huawei.hwebgappstore.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters: the rows are the items of dataList, one row each. Subclasses
 * fill dataList themselves and make, bind and type their rows through the three custom methods.
 */
public abstract class BaseAdapter<T, H extends BaseHolder> extends RecyclerView.Adapter<H> {

    protected final List<T> dataList = new ArrayList<T>();
    protected Context mContext;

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

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCustomViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindCustomViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
