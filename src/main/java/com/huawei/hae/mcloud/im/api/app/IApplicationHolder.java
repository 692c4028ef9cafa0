package com.huawei.hae.mcloud.im.api.app;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

/**
 * <p>
 * Application Holder's interface.
 * </p>
 *
 */
public interface IApplicationHolder {

	public Context getApplicationContext();

	public void clear();

	public void init(Context cxt);

	/**
	 * Check whether the IMCloud service version is compatible
	 */
	public boolean isCompatibleVersion();

	public LoginAuth getCurrentLoginAuth();

	/**
	 * Get current login user account
	 */
	public String getLoginUser();

	/**
	 * Replaces the value that getCurrentLoginAuth returns.
	 */
	public void setCurrentLoginAuth(LoginAuth currentLoginAuth);

}
