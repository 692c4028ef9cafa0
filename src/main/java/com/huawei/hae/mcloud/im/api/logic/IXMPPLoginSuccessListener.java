package com.huawei.hae.mcloud.im.api.logic;

/**
 * Called with the logged-in account. This is also the listener type for SSO login success.
 */
public interface IXMPPLoginSuccessListener {
	
	/**
	 * the action handler when login successfully
	 * @param loginaccount
	 */
	public void afterLogin(String loginaccount);
}
