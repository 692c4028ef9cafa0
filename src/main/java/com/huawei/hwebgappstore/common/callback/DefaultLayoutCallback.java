/*
 * Callback that shows a no-data layout, given the list to check.
 */
package com.huawei.hwebgappstore.common.callback;

import java.util.List;

public interface DefaultLayoutCallback {

	public void showDefaultNoDataLayout(List<?> needCheckDataList);
	
	
}
