package com.huawei.hae.mcloud.im.api.logic;

/**
 * Receives the account being logged out; registered via ILoginManager.addLogoutHandler.
 */
public interface ILogoutHandler {
	
	/**
	 * operations which need to do when the logout
	 * @param account
	 */
	public void onLogout (String account);
}
