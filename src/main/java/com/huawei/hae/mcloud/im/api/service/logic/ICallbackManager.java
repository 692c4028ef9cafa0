/*
 * Contract for sending a callback object to all targets, to the current activity's app or to one
 * named package, and for reading the LoginAuth.
 */
package com.huawei.hae.mcloud.im.api.service.logic;

import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public interface ICallbackManager {
		
	/** 发送回调消息 */
	void sendCallbackToAll(Object callback);
	
	void sendCallbackToCurrentActivityApp(Object callback);
	
	void sendCallbackToSpecialPackage(String packageName, Object callback);

	public LoginAuth getLoginAuth();
	
}
