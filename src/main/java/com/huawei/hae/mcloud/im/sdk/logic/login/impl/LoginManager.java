/*
 * Drives the two-stage login of the IM client: a single sign-on step through the login bundle
 * service, then an XMPP connection, along with logout and the listener lists around them. login
 * and doSSOAndXmppLoginAsync register app details with the bundle and start a password or
 * automatic sign-on, whose answer arrives on loginCallbackBinder. A code of "200" there leads to
 * autoLoginXmpp, which fetches the auth info, parses it into the shared LoginAuth, runs the SSO
 * handlers and starts the XMPP login on the thread pool. loginXmppWithPsw joins the same path with
 * credentials given directly. Results are reported as ConnectionStateEvent objects.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.im.imbundles.LoginBundleService;
import com.huawei.hae.mcloud.bundle.im.imbundles.ToolBundle;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.NetworkUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.logic.ILoginManager;
import com.huawei.hae.mcloud.im.api.logic.ILogoutHandler;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.commons.filetransfer.EdmFileTransfer;
import com.huawei.hae.mcloud.im.sdk.facade.impl.LoginApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.logic.SDKEventManager;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageNotifyManager;
import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.CallbackResults;
import com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 登录管理类
 */
public enum LoginManager implements ILoginManager {

    /**
     * The enum's single instance, so the handler lists below are shared by every caller for the
     * life of the process.
     */
    INSTANCE;

    private static final String TAG = LoginManager.class.getSimpleName();

    /**
     * Called in insertion order near the end of logoutIM. This class has no method to remove a
     * handler, so handlers stay registered.
     */
    private List<ILogoutHandler> logoutHandlers = new ArrayList<ILogoutHandler>();

    /**
     * Run in insertion order after sign-on succeeds and before the XMPP login starts. They are
     * skipped entirely on a 2G network (see afterSSOLoginAction).
     */
    private List<IXMPPLoginSuccessListener> ssoLoginHandlers = new ArrayList<IXMPPLoginSuccessListener>();
    /**
     * Only stored here and returned by getXmppLoginSuccessListeners; nothing in this class calls
     * them.
     */
    private List<IXMPPLoginSuccessListener> xmppLoginListeners = new ArrayList<IXMPPLoginSuccessListener>();

    @Override
    public synchronized void login(String mcloudUser, String mcloudPassword, boolean disableSSOSys, String smsAppName) {
        //loginBundle注册appAuth信息
        loginInit(mcloudUser, disableSSOSys, smsAppName);

        // The user name is lower-cased before sign-on. The result arrives later on
        // loginCallbackBinder, not as a return value.
        LoginBundleService.Proxy.asInterface().loginWithNamePwdAsync(null, mcloudUser.toLowerCase(), mcloudPassword, loginCallbackBinder);

    }

    @Override
    public void doSSOAndXmppLoginAsync(String account, String fromAppName) {
        //loginBundle注册appAuth信息
        loginInit(account, false, fromAppName);

        // Automatic sign-on sends no credentials. loginInit only records the given account as the
        // current user.
        LoginBundleService.Proxy.asInterface().autoLoginAsync(null, null, loginCallbackBinder);
    }

    private void loginInit(String account, boolean disableSSOSys, String smsAppName) {
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().setCurrentUser(account);

        // appName and uniportal carry the caller's values, while appVersion and buildCode come
        // from this app's package info.
        Map<String, Object> map = new HashMap<>();
        map.put("appName", smsAppName);
        map.put("uniportal", disableSSOSys);
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            map.put("appVersion", pi.versionName);
            map.put("buildCode", pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            // If the package cannot be looked up, the caller's appName is overwritten and fixed
            // fallback values are sent instead.
            map.put("appName", "LoginBundle");
            map.put("appVersion", "1.1.15");
            map.put("buildCode", 1);
        }
        LoginBundleService.Proxy.asInterface().initExAsync(null, map, null);
    }


    public synchronized void loginXmppWithPsw(String username, String password) {
        // Marks sign-on as done and stores the password as auth info. The SSO handlers and the
        // XMPP login then read these credentials from the shared LoginAuth.
        MCloudIMApplicationHolder.getInstance().setSSOLogin(true);
        LoginAuth auth = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth();
        auth.setCurrentUser(username);
        auth.setAuthInfo(password);

        afterSSOLoginAction();

        doXmppLoginAsync();
    }


    /**
     * 自动登录xmpp
     */
    public void autoLoginXmpp() {
        //获取鉴权信息
        LoginBundleService.Proxy.asInterface().getIMAuthedInfoAsync(new Callback<Map<String, String>>() {
            @Override
            public void callResult(boolean b, Map<String, String> loginMap) {
                handleSSOLoginResult(loginMap);
            }
        }, null);
    }

    public void doXmppLoginAsync() {
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread. The compatible version and build time are written
                // before loginXmppSync, so they are already on LoginAuth when the login reads it.
                verifyServiceVersion();

                loginXmppSync();
            }
        });
    }

    private void verifyServiceVersion() {
        MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().setSdkCompatibleVersion("1.0.1");
        MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().setSdkBuildTime("2017-08-10T03:03Z");
    }

    private void loginXmppSync() {
        final MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        LoginAuth loginAuth = applicationHolder.getCurrentLoginAuth();
        String username = loginAuth.getCurrentUser();
        LogTools.getInstance().d(TAG, "xmppLogin   登录的用户名 " + username);

        initMessageDBManager();

        // The runtime environment must be known before connecting. An empty value throws, which
        // ends the pool task after the message databases are set up but before any XMPP connection
        // is tried.
        String env = ToolBundle.Proxy.asInterface().getRuntimeEnvironment();
        LogTools.getInstance().d(TAG, "env================" + env);
        loginAuth.setCurrentEnv(env);
        if (TextUtils.isEmpty(loginAuth.getCurrentEnv())) {
            throw new RuntimeException("env====" + env);
        }

        // The connection result, success or failure, is forwarded through SDKEventManager. The
        // remarks cache is set up only after the login call returns.
        ConnectionStateEvent tempEvent = XmppManagerProxy.getInstance().loginXmpp(applicationHolder.getCurrentLoginAuth(), applicationHolder.getContext());
        SDKEventManager.INSTANCE.send(tempEvent);

        GroupMemberRemarksCache.init(applicationHolder.getContext());

    }

    /**
     * Each message database manager gets the environment built for the logged-in user. A null
     * manager is skipped instead of stopping the whole setup.
     */
    private static void initMessageDBManager() {
        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        String username = applicationHolder.getLoginUser();
        Context context = applicationHolder.getContext();
        AppEnvironment appEnvironment = AppEnvironment.getInstance(context, username, applicationHolder.isZh());

        SingleMessageDBManager singleMsgMgr = SingleMessageDBManager.getInstance(context, username);
        if (singleMsgMgr != null)
            singleMsgMgr.setAppEnvironment(appEnvironment, applicationHolder.getCurrentLoginAuth());

        RoomMessageDBManager roomMsgMgr = RoomMessageDBManager.getInstance(context, username);
        if (roomMsgMgr != null)
            roomMsgMgr.setAppEnvironment(appEnvironment, applicationHolder.getCurrentLoginAuth());

        PubsubMessageDBManager pubsubMsgMgr = PubsubMessageDBManager.getInstance(context, username);
        if (pubsubMsgMgr != null)
            pubsubMsgMgr.setAppEnvironment(appEnvironment, applicationHolder.getCurrentLoginAuth());

    }

    private void handleSSOLoginResult(Map<String, String> loginMap) {
        // 只记录结果码，认证信息不写入日志
        LogTools.getInstance().d(TAG, "自动登录的登录信息 code=" + loginMap.get("code"));
        // Any code other than "200", including a missing code, counts as failure. On success, msg
        // holds the auth info to parse; a JSONException is handled like a failed fetch.
        if (!"200".equals(loginMap.get("code"))) {
            onGetLoginAuthInfoFail();
        } else {
            String loginAuthInfo = loginMap.get("msg");
            try {
                MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().parseLoginAuthInfo(loginAuthInfo);
                MCloudIMApplicationHolder.getInstance().setSSOLogin(true);
                afterSSOLoginAction();

                doXmppLoginAsync();
            } catch (JSONException e) {
                onGetLoginAuthInfoFail();
                LogTools.getInstance().e(TAG, "handleSSOLoginResult  "+ e.getMessage());
            }
        }
    }

    IBinder loginCallbackBinder = new IMBusAccessCallback.Stub() {
        @Override
        public void onResult(CallbackResults callbackResults) throws RemoteException {
            // Only the first result is read, cast to a string map. A code of "200" starts fetching
            // the XMPP auth info; any other code posts SSO_LOGIN_FAILED with the msg text.
            Object rst = callbackResults.getResults()[0];
            Map<String, String> data = (Map<String, String>)rst;
            LogTools.getInstance().d(TAG, "登录信息   "+ data);
            if("200".equals(data.get("code"))) {
                autoLoginXmpp();
            } else {
                postLoginEvent(ConnectionStateEventType.SSO_LOGIN_FAILED, data.get("msg"));
            }
        }
    };

    private void onGetLoginAuthInfoFail() {
        MCloudIMApplicationHolder.getInstance().setSSOLogin(false);

        postLoginEvent(ConnectionStateEventType.SSO_LOGIN_FAILED, "获取登录认证信息失败");

        // Besides clearing the SSO flag and posting the failure event, it marks the service client
        // as kicked from the device.
        MCloudIMServiceClient.getInstance().setDeviceKick(true);
    }

    private void afterSSOLoginAction() {
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();

        // On 2G, the token setup and every SSO handler are skipped, while the XMPP login that both
        // callers start afterwards still runs.
        if (!NetworkUtils.is2G(context)) {
            EdmFileTransfer.getInstance().initToken(context);

            LogTools.getInstance().d(TAG, "Login start==================SSO OK==============" + this);
            for (IXMPPLoginSuccessListener loginHandler : ssoLoginHandlers) {
                LogTools.getInstance().d(TAG, "loginHandler++++++++++++++++++" + loginHandler.getClass().getSimpleName());
                loginHandler.afterLogin(MCloudIMApplicationHolder.getInstance().getLoginUser());
            }
        }
    }

    private void postLoginEvent(ConnectionStateEventType eventType, Object vo) {
        LogTools.getInstance().d(TAG, "postLoginEvent===" + eventType.name());
        ConnectionStateEvent loginEvent = new ConnectionStateEvent();
        // vo carries the failure detail, such as the login bundle's message. These events go to
        // the default EventBus, whereas connection results go through SDKEventManager.
        loginEvent.setVo(vo);
        loginEvent.setLoginEventType(eventType);
        EventBus.getDefault().post(loginEvent);
    }


    @Override
    public void logoutAndGotoLoginActivity(String fromAppName) {
        // Logout goes through the facade before the login screen is opened from the current
        // activity.
        LoginApiFacade.getInstance().logout();
        MCloudIMApplicationHolder.getInstance().startLoginActivityFromCurrentActivity();
    }

    @Override
    public void logout(String userName) {
        logoutIM(userName);
    }

    public void logoutIM(String username) {
        // Steps run in this order: bundle logout, notifications cleared, login flags and service
        // info reset, XMPP logout, environment and login info cleared, remarks cache cleared, then
        // the registered logout handlers, with chat models cleared last.
        LoginBundleService.Proxy.asInterface().logoutAsync(null, false, null);

        NotificationUtils.cancelCurrentNotify();


        //清空消息推送缓存、并且取消推送
        MessageNotifyManager.getInstance().clearNotifyCache();
        MCloudIMApplicationHolder.getInstance().setSSOLogin(false);
        MCloudIMApplicationHolder.getInstance().setXmppLogined(false);

        MCloudIMApplicationHolder.getInstance().setUpdateServiceInfo(null);

        XmppManagerProxy.getInstance().logoutXmpp(username, null);

        MCloudIMApplicationHolder.getInstance().resetAppEnvironmentOnLogout();

        clearLoginInfo();

        GroupMemberRemarksCache.clear();

        for (ILogoutHandler logoutHandler : logoutHandlers)
            logoutHandler.onLogout(username);

        ClientChatModelManager.getInstance().clear();
    }

    @Override
    public void addSSOLoginSuccessHandler(IXMPPLoginSuccessListener loginHandler) {
        ssoLoginHandlers.add(loginHandler);
    }

    @Override
    public void addXmppLoginSuccessListener(IXMPPLoginSuccessListener loginListener) {
        xmppLoginListeners.add(loginListener);
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this manager.
     */
    public List<IXMPPLoginSuccessListener> getXmppLoginSuccessListeners() {
        return xmppLoginListeners;
    }

    @Override
    public void addLogoutHandler(ILogoutHandler logoutHandler) {
        logoutHandlers.add(logoutHandler);
    }

    @Override
    public void clearLoginInfo() {
        MCloudIMApplicationHolder.getInstance().clearLoginBundleAuth();
    }

}
