/*
 * Login connection states, each carrying a display string that toString returns in place of the
 * constant name; for example, LOGINED prints "login success".
 */
package com.huawei.hae.mcloud.im.api.xmpp.connect;

public enum XmppConnectionState {
	LOGINING("logining"),
	LOGINFAILED("loginfailed"),
	LOGINED("login success"),
	CONN_CLOSED("connection closed");
	
	private String name;
	
	XmppConnectionState(String name) {
		this.name = name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
