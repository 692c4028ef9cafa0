package com.huawei.hae.mcloud.im.api.commons;

/**
 * User login state
 * 
 */
public enum LoginState {

	/**
	 * <p>
	 * START_LOGIN
	 */
	START_LOGIN(0),

	/**
	 * <p>
	 * Single sign-on succeeded
	 */
	SSO_LOGINED(1),

	/**
	 * <p>
	 * Got xmpp auth info
	 */
	GETED_AUTHINFO(2),

	/**
	 * <p>
	 * Xmpp login success
	 */
	XMPP_LOGINED(3);

	private LoginState(int index) {
		this.index = index;
	}

	/**
	 * Rises with login progress from 0 to 3, so getIndex can order states.
	 */
	private int index;

	public int getIndex() {
		return index;
	}
}
