/*
 * Callbacks for clicks, selection state and touches on messages, each identified by a message id.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.view.MotionEvent;

public interface OnMessageItemClickListener {
	/**
	 * 点击消息事件
	 */
	void onMessageClick(Object object);

	boolean onItemClick(String messageId);

	boolean getSelectedState(String messageId);

	boolean onItemTouch(String messageId, MotionEvent event);
}
