package com.huawei.hwebgappstore.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The row holder of the app's lists (BaseAdapter).
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
