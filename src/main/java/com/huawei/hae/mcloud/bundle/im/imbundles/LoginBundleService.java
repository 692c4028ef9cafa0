package com.huawei.hae.mcloud.bundle.im.imbundles;

import android.content.Context;
import android.os.IBinder;

import com.huawei.hae.mcloud.rt.mbus.access.Callback;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;

import java.util.Map;

/**
 * Client of the login bundle (single sign-on). The login results come back through the
 * IMBusAccessCallback binder that is passed.
 */
public interface LoginBundleService {
    String SERVICES_ALIAS = "LoginBundle";

    void initExAsync(Callback<Void> callback, Map<String, Object> appInfo, IBinder binder);

    void loginWithNamePwdAsync(Callback<Void> callback, String userName, String password, IBinder binder);

    void autoLoginAsync(Callback<Void> callback, Context context, IBinder binder);

    void getIMAuthedInfoAsync(Callback<Map<String, String>> callback, IBinder binder);

    void logoutAsync(Callback<Void> callback, boolean clearPassword, IBinder binder);

    class Proxy implements LoginBundleService {
        private static final Proxy sProxy = new Proxy();

        private Proxy() {
        }

        public static Proxy asInterface() {
            return sProxy;
        }

        @Override
        public void initExAsync(Callback<Void> callback, Map<String, Object> appInfo, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "initEx", callback, appInfo, binder);
        }

        @Override
        public void loginWithNamePwdAsync(Callback<Void> callback, String userName, String password, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "loginWithNamePwd", callback, userName, password, binder);
        }

        @Override
        public void autoLoginAsync(Callback<Void> callback, Context context, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "autoLogin", callback, context, binder);
        }

        @Override
        public void getIMAuthedInfoAsync(Callback<Map<String, String>> callback, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "getIMAuthedInfo", callback, binder);
        }

        @Override
        public void logoutAsync(Callback<Void> callback, boolean clearPassword, IBinder binder) {
            MBusAccess.getInstance().callService(SERVICES_ALIAS, "logout", callback, clearPassword, binder);
        }
    }
}
