/*
 * Single enum instance that reacts to a successful XMPP login by starting three data syncs, but
 * only when the event carries this app's package name; setDataSyncManager must supply the
 * DataSyncManager beforehand.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.sync.DataSyncManager;
import com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler.IXmppLoginStatusResponse;

/**
 * XMPP登录成功后的回调。
 */
public enum XmppLoginStatusResponse implements IXmppLoginStatusResponse {
	INSTANCE;
	
	private DataSyncManager mDataSyncManager;
	public void onXmppLoginSuccess(ConnectionStateEvent event) {
		// The event payload is expected to be the package name as a String.
		String packageName = (String) event.getVo();
		//判断包名是否是本版本的包名,如果不是那么不执行
		if (packageName.equals(MCloudIMApplicationHolder.getInstance().getPackageName())) {
			// Syncs run in this order: public accounts, then single-chat offline messages, then
			// the room list with its messages.
			mDataSyncManager.syncPubsubs();
			mDataSyncManager.syncSingleOfflineMessage();
			mDataSyncManager.syncCommonRoomListAndMessages();
		}

	}
	
	public void setDataSyncManager(DataSyncManager dataSyncManager) {
		this.mDataSyncManager = dataSyncManager;
	}
}
