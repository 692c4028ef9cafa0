/*
 * Callback that reports an attachment count for a name and id.
 */
package com.huawei.honorcircle.page.fragment;

/**
 * 附件数量回调
 */
public interface FileCountCallback {
	 void fileCountCb(String name, String id,int count);
}
