package com.huawei.hae.mcloud.im.service;

import android.os.Environment;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService;

import com.huawei.hae.mcloud.android.im.aidl.CallbackResults;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;

import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the IM service as Android would and sets the login that the service and its database use.
 */
public final class IMServiceTestSupport {

    public static final String USER = "alice";

    public static final String TOKEN = "token-alice";

    /**
     * The domain that the XMPP server stand-in announces; the client reaches it at mchat.example:8080 (the first
     * port of the production settings; stubs/hosts maps the name to 127.0.0.1).
     */
    public static final String DOMAIN = "im-server.example";

    public static stubs.xmpp.XmppServer startXmppServer() throws java.io.IOException {
        return new stubs.xmpp.XmppServer(DOMAIN).addUser(USER, TOKEN).addUser("bob", "token-bob").start(8080);
    }

    /**
     * Logs the app in through the AIDL interface with the user's token.
     */
    public static Object login(IMCloudIMService remote, MCloudIMService service, String token)
        throws RemoteException {
        LoginAuth auth = new LoginAuth();
        auth.setCurrentUser(USER);
        auth.setAuthInfo(token);
        auth.setCurrentEnv("release");
        auth.setDeviceId("device-1");
        auth.setAppName(service.getPackageName());
        return invoke(remote, service.getPackageName(), "LoginModuleProvider", "login", auth);
    }

    private IMServiceTestSupport() {
    }

    public static MCloudIMService startService() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MCloudIMService service = Robolectric.buildService(MCloudIMService.class).create().get();
        LoginAuth auth = new LoginAuth();
        auth.setCurrentUser(USER);
        auth.setCurrentEnv("release");
        auth.setDeviceId("device-1");
        auth.setAppName(service.getPackageName());
        IMServiceApplicationHolder.getInstance().setCurrentLoginAuth(auth);
        return service;
    }

    /**
     * Binds the service as an app would and registers a callback that collects what the service pushes.
     */
    public static IMCloudIMService bind(MCloudIMService service, final List<Object> pushed) throws RemoteException {
        IMCloudIMService remote = IMCloudIMService.Stub.asInterface(service.onBind(new Intent()));
        remote.registerCallback(service.getPackageName(), new IMCloudIMServiceCallback.Stub() {
            @Override
            public void onCallback(String callbackId, CallbackResults results) {
                pushed.add(results.getResults()[0]);
            }
        });
        // a login (here without a token) makes the app's callback the effective one
        LoginAuth appLogin = new LoginAuth();
        appLogin.setAppName(service.getPackageName());
        invoke(remote, service.getPackageName(), "LoginModuleProvider", "login", appLogin);
        return remote;
    }

    public static void logout(IMCloudIMService remote, MCloudIMService service) throws RemoteException {
        invoke(remote, service.getPackageName(), "LoginModuleProvider", "logout", service.getPackageName(), USER);
    }

    public static Object invoke(IMCloudIMService remote, String appId, String bean, String method, Object... args)
        throws RemoteException {
        Map<String, Object[]> params = new HashMap<String, Object[]>();
        params.put("param1", args);
        return remote.invoke(appId, bean, method, params).getResults()[0];
    }

    public static List<Object> newPushList() {
        return new CopyOnWriteArrayList<Object>();
    }

    /**
     * Runs the main looper until the condition holds (work handed to the service's threads), at most 20 s.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        return await(condition, 20000);
    }

    /**
     * Runs the main looper until the condition holds, at most the given milliseconds.
     */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
