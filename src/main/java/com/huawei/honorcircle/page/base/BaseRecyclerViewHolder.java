/*
 * Thin RecyclerView holder that only hands the item view to the superclass, adding nothing.
 */
package com.huawei.honorcircle.page.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 视图层RecyclerView
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

	public BaseRecyclerViewHolder(View itemView) {
		super(itemView);
	}

}
