/*
 * Contract for logging in to XMPP with a LoginAuth, which returns a ConnectionStateEvent, for
 * logging out with a reason, and for reporting a service name.
 */
package com.huawei.hae.mcloud.im.api.xmpp;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public interface IXmppManager {

	ConnectionStateEvent loginXmpp(LoginAuth auth, Context mAppContext);
	
	void logoutXmpp(String reason, Context mAppContext);
	
	String getServiceName();
}
