/*
 * Callback for a click on an item's view, carrying the clicked view, its position and that item's
 * data of type T.
 */
package com.huawei.hwebgappstore.view;

import android.view.View;

public interface OnItemViewClickListener<T> {
	void onItemViewClick(View view, int position, T data);
}
