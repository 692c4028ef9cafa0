/*
 * Callback that receives the position of a long-pressed adapter item.
 */
package com.huawei.hwebgappstore.common.interfaces;

/**
 * 长按事件
 */
public interface BaseAdapterItemLongClickListener {

	void onItemLongClick(int position);
	
}
