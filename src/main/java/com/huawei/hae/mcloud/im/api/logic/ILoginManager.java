package com.huawei.hae.mcloud.im.api.logic;

/**
 * Login, logout and callback registration. addSSOLoginSuccessHandler takes the same
 * IXMPPLoginSuccessListener type as addXmppLoginSuccessListener, so one listener class serves both
 * SSO and XMPP login success.
 */
public interface ILoginManager {

	/**
	 * login
	 * @param account:login user account, password:login password, autoLogin:whether is autoLogin, serviceName:service name
	 */
	public void login(String account, String password,
			boolean autoLogin, String serviceName);
	
	/**
	 * exec the SSO&XMPP asyn login
	 * @param account login user name
	 */
	public void doSSOAndXmppLoginAsync(String account, String servicename);
	
	/**
	 * logout
	 * @param account: login user account
	 */
	public void logout(String account);
	
	/**
     * logout and goto the login page
     * @param loginAccount
     */
    public void logoutAndGotoLoginActivity(String loginAccount);
    
    
    /**
     * clear the cached login info.
     */
    public void clearLoginInfo();
    
    /**
     * add logout handler
     * @param handler
     */
    public void addLogoutHandler(ILogoutHandler handler);
    
    /**
     * add the xmpp login success listener
     * @param listener
     */
    public void addXmppLoginSuccessListener(IXMPPLoginSuccessListener listener);
    
    
    /**
     * add the sso login success handler
     * @param listener
     */
    public void addSSOLoginSuccessHandler(IXMPPLoginSuccessListener listener);
    
}
