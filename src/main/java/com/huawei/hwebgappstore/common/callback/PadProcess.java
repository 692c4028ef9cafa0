/*
 * Contract for three steps: catalogue setup, filter setup, and applying a DataInfo item.
 */
package com.huawei.hwebgappstore.common.callback;

import com.huawei.hwebgappstore.model.DO.DataInfo;

public interface PadProcess {
	
	public void initCatalogue();
	
	public void changeInfo(DataInfo item);
	
	public void initFilter();
	
}
