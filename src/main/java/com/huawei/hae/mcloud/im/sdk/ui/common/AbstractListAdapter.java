/*
 * Keeps the list it is given rather than a copy, so a caller still holding that list changes the
 * adapter's rows; replaceDataList swaps the reference the same way.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over a list of T; subclasses draw the rows. A null list stands for an empty one.
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> dataList;

    public AbstractListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void addData(T data) {
        // Unlike clearDataList and replaceDataList, this does not call notifyDataSetChanged.
        dataList.add(data);
    }

    public void clearDataList() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void replaceDataList(List<T> list) {
        dataList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }
}
