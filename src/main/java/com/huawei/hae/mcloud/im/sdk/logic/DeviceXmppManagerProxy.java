/*
 * Forwards device-account login, logout and service-name lookups to the push service through
 * MCloudPushServiceClient's synchronous request call, naming a remote provider and method and
 * passing an argument array. A login by uid and device id first builds a LoginAuth whose auth info
 * is a JSON object. It records that LoginAuth in PushApplicationHolder as the current login, then
 * runs the shared login path. That path refuses 2G connections locally with a NONETWORK_ERROR
 * event; otherwise it clears the device-kick flag before asking the service to log in. One shared
 * instance is created when the class loads.
 */
package com.huawei.hae.mcloud.im.sdk.logic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.NetworkUtils;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.xmpp.IXmppManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudPushServiceClient;
import com.huawei.hae.mcloud.im.sdk.push.PushApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceXmppManagerProxy implements IXmppManager {

    private final static String TAG = DeviceXmppManagerProxy.class.getSimpleName();
    /**
     * Eagerly created single instance returned by getInstance; the class keeps no other state.
     */
    private static DeviceXmppManagerProxy proxy = new DeviceXmppManagerProxy();

    public static DeviceXmppManagerProxy getInstance() {
        return proxy;
    }

    @Override
    public void logoutXmpp(String w3AccountName,Context context) {
        // The caller's package name identifies the app that is logging out; it is sent first,
        // followed by the account name, to the provider's logout method.
        String name = context.getPackageName();
        MCloudPushServiceClient.getInstance().requestResultSyncObject("LoginModuleProvider", "logout", new Object[]{name, w3AccountName});
        LogTools.getInstance().d(TAG, "=========im.core.sdk====logoutXmpp============ name: " + name);
    }

    /**
     * 登录
     *
     * @param uid  帐号
     * @param deviceId  设备标识
     * @param context 上下文
     * @return 登录结果
     */
    public ConnectionStateEvent loginXmpp(String uid, String deviceId, Context context) {
        LoginAuth auth = getLoginAuth(uid, deviceId, context);
        // The auth is stored as the current login before any request is made, so it stays recorded
        // even when the login later fails or is refused on 2G.
        PushApplicationHolder.getInstance().setCurrentLoginAuth(auth);
        return loginXmpp(auth, context);
    }

    private LoginAuth getLoginAuth(String uid, String deviceId, Context context) {
        JSONObject jsonAuth = new JSONObject();
        try {
            // If any put throws, the exception is logged and the JSON keeps only the fields added
            // before it; the auth is still built and returned.
            jsonAuth.put("mchat_auth_type", "MCLOUD_MAG_DEVICE");
            jsonAuth.put("uid", uid);
            jsonAuth.put("deviceName", Build.MODEL);
            jsonAuth.put("osTarget", "0");
        } catch (JSONException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }

        LoginAuth auth = new LoginAuth();
        // The device id, not the uid, becomes the current user; the uid travels inside the JSON
        // auth info.
        auth.setCurrentUser(deviceId);
        auth.setAuthInfo(jsonAuth.toString());
        String currentEnv = AppConfig.getInstance().getCurrentEnv(context.getApplicationContext());
        // Only the exact value pro is kept; anything else, including null, empty or a different
        // case such as PRO, becomes uat.
        if (TextUtils.isEmpty(currentEnv) || !currentEnv.equals("pro")) {
            currentEnv = "uat";
        }
        auth.setCurrentEnv(currentEnv);
        auth.setAppName(context.getApplicationContext().getPackageName());
        return auth;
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
        ConnectionStateEvent isLogin;
        // A 2G connection never reaches the service: the failure event is built here and returned.
        if (NetworkUtils.is2G(context)) {
            isLogin = new ConnectionStateEvent();
            isLogin.setLoginEventType(ConnectionStateEventType.NONETWORK_ERROR);
            isLogin.setVo("2g net can not use");
        } else {
            LogTools.getInstance().d(TAG, "beginlogin====");
            // The kick flag is cleared before every login attempt that goes to the service.
            MCloudPushServiceClient.getInstance().setDeviceKick(false);
            // Blocks until the remote login replies; the reply is cast to ConnectionStateEvent and
            // may be null, which is logged and returned unchanged.
            isLogin = (ConnectionStateEvent) MCloudPushServiceClient.getInstance().requestResultSyncObject("LoginModuleProvider", "login", new Object[]{loginAuth});
            LogTools.getInstance().d(TAG, "isLogin==" + (isLogin == null ? "null" : isLogin));
        }

        return isLogin;
    }


    @Override
    public String getServiceName() {
        String serviceName = (String)MCloudPushServiceClient.getInstance().requestResultSyncObject("XmppManager", "getServiceName", new Object[0]);
        LogTools.getInstance().d(TAG, "getServiceName==" + serviceName);
        return serviceName;
    }

}
