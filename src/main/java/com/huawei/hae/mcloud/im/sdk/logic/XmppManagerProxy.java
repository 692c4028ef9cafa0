/*
 * Forwards login, logout, service shutdown and service-name lookups to the IM service through
 * MCloudIMServiceClient's synchronous request call. Logout identifies the app by the client's
 * metadata name. Login refuses 2G connections locally with a NONETWORK_ERROR event. Otherwise it
 * clears the device-kick flag and asks the service to log in; after a manual-login success it
 * resets the content provider authority.
 */
package com.huawei.hae.mcloud.im.sdk.logic;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.NetworkUtils;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.xmpp.IXmppManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

public class XmppManagerProxy implements IXmppManager {

    private final static String TAG = XmppManagerProxy.class.getSimpleName();
    private static XmppManagerProxy proxy = new XmppManagerProxy();

    public static XmppManagerProxy getInstance() {
        return proxy;
        
    }

    @Override
    public void logoutXmpp(String w3AccountName,Context context) {
        // The app identifier sent to logout comes from the client's metadata name, placed before
        // the account name in the arguments.
        String name = MCloudIMServiceClient.getInstance().getMetaDataName();
        LogTools.getInstance().d(TAG, "==========logoutXmpp ================ " + w3AccountName + "====" + name);
        MCloudIMServiceClient.getInstance().requestResultSyncObject("LoginModuleProvider", "logout", new Object[]{name, w3AccountName});
    }

    /**
     * 登录so服务端
     *
     * @param loginAuth 认证信息
     * @param context   上下文
     * @return 登录事件类型
     */
	@Override
	public ConnectionStateEvent loginXmpp(LoginAuth loginAuth, Context context) {
		// SO库版本号
		LogTools.getInstance().e("sdkVersion", "1.6.16");
		ConnectionStateEvent isLogin;

		// On 2G the failure event is built locally and no request is sent.
		if (NetworkUtils.is2G(context)) {
			isLogin = new ConnectionStateEvent();
			isLogin.setLoginEventType(ConnectionStateEventType.NONETWORK_ERROR);
			isLogin.setVo("2g net can not use");
		} else {
			MCloudIMServiceClient.getInstance().setDeviceKick(false);
			isLogin = (ConnectionStateEvent) MCloudIMServiceClient.getInstance().requestResultSyncObject("LoginModuleProvider", "login", new Object[]{loginAuth});
			// Only XMPP_MANU_LOGIN_SUCCESS triggers the authority reset; a null reply or any other
			// event type is returned without it.
			if (isLogin != null && isLogin.getLoginEventType().equals(ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS)) {
				// 登录成功之后，再次初始化ContentProvider的Authority
				MCloudIMServiceClient.getInstance().setContentProviderAuthority();
			}
		}
		return isLogin;
	}

    public void stopService() {
        // No arguments are sent, and the reply is discarded.
        MCloudIMServiceClient.getInstance().requestResultSyncObject("LoginModuleProvider", "stopService", (Object[]) null);
    }

    @Override
    public String getServiceName() {
        Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject("XmppManager", "getServiceName", new Object[0]);
        // A null reply stays null; otherwise the reply is cast to String.
        return result == null ? null : (String) result;
    }

}
