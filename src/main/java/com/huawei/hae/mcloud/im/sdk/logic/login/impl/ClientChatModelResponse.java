/*
 * Rebuilds the client-side chat models once a login succeeds, then announces on the default
 * EventBus that they are ready.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.ClientChatModelInitOverEvent;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import de.greenrobot.event.EventBus;

public class ClientChatModelResponse implements IXMPPLoginSuccessListener {

	private static final String TAG = ClientChatModelResponse.class.getSimpleName();

	@Override
	public void afterLogin(String userName) {
		// 初始化会话
		LogTools.getInstance().d(TAG, "1=time===========" + System.currentTimeMillis());
		ClientChatModelManager cmMgr = ClientChatModelManager.getInstance();
		// Clearing first drops models left from an earlier session, so initChatModels starts from
		// an empty set. The init-over event is posted only after initialization returns, so
		// subscribers can read the models straight away.
		cmMgr.clear();
		LogTools.getInstance().d(TAG, "2=time===========" + System.currentTimeMillis());
		cmMgr.initChatModels();
		LogTools.getInstance().d(TAG, "8=time===========" + System.currentTimeMillis());
          EventBus.getDefault().post(new ClientChatModelInitOverEvent());
	}

}
