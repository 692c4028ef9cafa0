/*
 * Callback the counting manager holds so a page can refresh its unread count.
 */
package com.huawei.honorcircle.page.model.notification;

public interface UpdateMsgListener {
	
	/**
	 *<p>刷新界面上的未读数显示</p> 
	 */
	void updateMsgNum();
}
