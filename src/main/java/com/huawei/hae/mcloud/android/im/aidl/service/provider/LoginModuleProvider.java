/*
 * Runs XMPP login and logout on behalf of the client apps bound to the shared
 * AbstractMCloudIMService. A login request first records the calling app as the last login app and
 * refreshes its effective callback. It then compares the requested user with the auth stored in
 * IMServiceApplicationHolder. A first login, or a change of user, goes through firstLogin, and a
 * change of user first sends a kick event to the other registered apps. A repeat login by an
 * already connected user returns success without reconnecting. Logout removes the app's callback
 * and closes the XMPP connection only once no callbacks remain.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.provider;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackAppInfo;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.ServiceCenterManagerInfo;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserDeviceKickedEvent;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

import java.util.Map;
import java.util.Set;

/**
 * xmpp逻辑处理类
 */
public class LoginModuleProvider {

    private String TAG = this.getClass().getSimpleName();

    /**
     * Shared service whose callback map, foreground app and service-center info are read and
     * changed by every method here.
     */
    private AbstractMCloudIMService service;

    public LoginModuleProvider(AbstractMCloudIMService service) {
        this.service = service;
    }

    /**
     * Synchronized so that concurrent login requests on this provider cannot interleave the user
     * comparison with firstLogin. With checkSpecialLogin false, a manual-login success also marks
     * the app as the foreground app.
     */
    private synchronized ConnectionStateEvent login(LoginAuth loginAuth, boolean checkSpecialLogin) {

        ConnectionStateEvent result = null;

        if (loginAuth != null) {
            // Runs before the auth check, so the last login package name is updated even for a
            // request that then fails for lack of auth info.
            updateActiveApp(loginAuth);
        }

        if (loginAuth != null && loginAuth.hasAuthInfo()) {
            result = loginAuthUser(loginAuth);//开始登录
            //登录成功且非后台登录时，将该应用设为前台应用
            if (!checkSpecialLogin && result.getLoginEventType() == ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS) {
                service.setOnForegroundApp(loginAuth.getAppName(), true);
            }
        } else {
            // A null auth or an auth without auth info gets an XMPP_LOGIN_FAILED event with vo "No
            // Auth Info", and XMPP is not touched.
            result = new ConnectionStateEvent();
            result.setVo("No Auth Info");
            result.setLoginEventType(ConnectionStateEventType.XMPP_LOGIN_FAILED);
        }
        return result;
    }

    public ConnectionStateEvent login(LoginAuth loginAuth) {
        LogTools.getInstance().e("serviceVersion", "1.6.16");
        // The public entry passes checkSpecialLogin as true, so a login through this path never
        // sets the foreground app.
        return login(loginAuth, true);
    }

    /**
     * 当前登录的用户是否与上次登录用户是同一个用户，如果是，则在未登录时重新登录，
     * 如果不是，则需要进行强退和重登陆
     */
    private ConnectionStateEvent loginAuthUser(LoginAuth newLoginAuth) {
        ConnectionStateEvent result = null;
        LoginAuth oldLoginAuth = IMServiceApplicationHolder.getInstance()
                .getCurrentLoginAuth();

        // An empty current user in the stored auth means nobody has logged in yet, so the new auth
        // is logged in directly.
        if (TextUtils.isEmpty(oldLoginAuth.getCurrentUser())) {//第一次登录
            result = firstLogin(newLoginAuth);
        } else {//不是第一次登陆
            String oldCurrentUser = oldLoginAuth.getCurrentUser();
            String newCurrentUser = newLoginAuth.getCurrentUser();

            LogTools.getInstance().d(TAG, "login old user ====================" + oldCurrentUser + "&& current==" + newCurrentUser);

            // 验证当前用户是否是之前的登录用户
            if (!newCurrentUser.equals(oldCurrentUser)) {// 如果不是同一个用户
                // 要逐个将旧的当前用户所使用的应用强制退出
                notifyAppUserDeviceKicked();
                //退出步骤
                logoutOlderUserApp();
                // For a different user, the other apps are sent the kick event before firstLogin
                // replaces the stored auth and reconnects.
                result = firstLogin(newLoginAuth);

            } else {// 是同一个用户
                // 如果已经登录还是登录成功
                // 如果现在不是登录状态，直接登录
                if (XmppManager.INSTANCE.isLogin()) {
                    // Same user and already connected: the success event is built locally, so
                    // XmppManager is not called and the message processors are not reset.
                    result = new ConnectionStateEvent(ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS);
                } else {
                    result = firstLogin(newLoginAuth);
                }
            }
        }

        return result;
    }


    /**
     * 更新当前active的app信息
     *
     * @param loginAuth
     */
    private void updateActiveApp(LoginAuth loginAuth) {
        String appName = loginAuth.getAppName();
        final ServiceCenterManagerInfo serviceCenterManagerInfo = service.getServiceCenterManagerInfo();
        // The last login package is set whether or not the app has a registered callback.
        serviceCenterManagerInfo.setLastLoginXmppPackageName(appName);
        LogTools.getInstance().d(TAG, "login  sucess app packageName   " + appName);

        final Map<String, CallbackAppInfo> stringCallbackAppInfoMap = serviceCenterManagerInfo.getmCallbacksMap();

        // Only an app with an entry in the callbacks map has its effective callback replaced by
        // the callback from that entry; other apps skip this refresh.
        if (stringCallbackAppInfoMap.get(appName) != null) {
            IMCloudIMServiceCallback imCloudIMServiceCallback = stringCallbackAppInfoMap.get(appName).getAppCallback();
            serviceCenterManagerInfo.getEffectiveCallbacks().remove(appName);
            serviceCenterManagerInfo.getEffectiveCallbacks().put(appName,
                    imCloudIMServiceCallback);
        }
    }

    /**
     * 第一次登录
     *
     * @param auth
     */
    private ConnectionStateEvent firstLogin(LoginAuth auth) {
        // 更新登录用户的应用单元
        IMServiceApplicationHolder.getInstance().setCurrentLoginAuth(auth);
        // The new auth is stored before loginXmpp is called, so the holder reflects the new user
        // even if the XMPP login fails.
        service.clear();
        service.addMessageProcesser();

        LogTools.getInstance().d(TAG, "firstLogin==========");
        // The XMPP result is returned unchanged, so its event type decides whether the caller sets
        // the foreground app.
        ConnectionStateEvent loginResult = XmppManager.INSTANCE.loginXmpp(auth,
                IMServiceApplicationHolder.getInstance().getApplicationContext());
        return loginResult;
    }

    /**
     * 通知所有的app，其用户信息被踢掉
     */
    private void notifyAppUserDeviceKicked() {
        UserDeviceKickedEvent kickEvent = null;
        // Keys are package names; each registered app except the current activity app gets its own
        // new UserDeviceKickedEvent.
        Set<String> keys = service.getCallbacksMap().keySet();
        //通知除当前应用外的所有远程callback
        for (String packageName : keys) {
            if (!service.getCurrentActivityAppMetadataKey().equals(packageName)) {
                kickEvent = new UserDeviceKickedEvent();
                service.sendCallbackMessage(packageName, kickEvent);
            }
        }
    }

    /**
     * 记录旧用户所使用的应用
     */
    private void logoutOlderUserApp() {
        //注册的远程callback的key是PackageName
        Set<String> keys = service.getCallbacksMap().keySet();
        for (String packageName : keys) {
            if (!service.getCurrentActivityAppMetadataKey().equals(packageName)) {
                LogTools.getInstance().d(TAG, "logoutOlderUserApp====================packageName is" + packageName);
            }
        }

    }

    public void logout(String metadataName, String accountName) {

        // The foreground app is cleared whichever app logs out.
        service.setOnForegroundApp(null, false);

        service.getCallbacksMap().remove(metadataName);
        //判断当前不存在多个app登录
        if (service.getCallbackNumber() <= 0) {
            LogTools.getInstance().d(TAG, "logoutXmpp====" + metadataName);
            XmppManager.INSTANCE.logoutXmpp();
        }
    }

    public void stopService() {
        //仅剩一个注册的callback时才停止服务
        if (service.getCallbackNumber() == 1) {
            service.stopSelf();
        }
    }

}
