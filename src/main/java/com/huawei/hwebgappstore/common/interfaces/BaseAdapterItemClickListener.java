/*
 * Callback that receives the position of a clicked adapter item.
 */
package com.huawei.hwebgappstore.common.interfaces;

public interface BaseAdapterItemClickListener {

	void onItemClick(int position);
	
}
