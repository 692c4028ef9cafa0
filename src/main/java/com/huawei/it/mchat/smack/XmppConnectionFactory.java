/*
 * Keeps one process-wide factory that prepares Smack and owns the current XmppConnectionService.
 * On its first call, getInstance creates the factory. With a Context it sets up Smack for Android;
 * without one it loads the Smack classes directly. buildService then replaces any existing service
 * with a new XmppConnectionServiceImpl, built from the credentials, the environment and the stored
 * context.
 */
package com.huawei.it.mchat.smack;

import android.content.Context;

import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smackx.ConfigureProviderManager;

/**
 * 连接管理类
 * 
 */
public class XmppConnectionFactory {
    private static XmppConnectionFactory connectionFactory;
    private XmppConnectionService service = null;
    private Context ctx;

    private XmppConnectionFactory(Context paramContext) {
        if (null != paramContext) {
            SmackAndroid.init(paramContext);
            ctx = paramContext;
        } else {
            // 只用于java环境
            init_listener();
            ConfigureProviderManager.configureProviderManager();
        }
    }

    /**
     * 初始化监听开关
     * 
     */
    private void init_listener() {
        try {
            // Class.forName loads and initializes ReconnectionManager, which runs its static
            // initializer when there is no Android context.
            Class.forName(ReconnectionManager.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Could not init static class blocks", e);
        }
    }

    public static synchronized XmppConnectionFactory getInstance() {
        return getInstance(null);
    }

    public static synchronized XmppConnectionFactory getInstance(Context paramContext) {
        return getInstance(paramContext, false);
    }

    /**
     * The Context matters only when the factory is first created, and later calls ignore it. If
     * isFromReceiver is true and no factory exists yet, the result is null.
     */
    public static synchronized XmppConnectionFactory getInstance(Context paramContext, boolean isFromReceiver) {
        // 防止低内存时生成新的connectionFactory（接收器时调用）
        if (connectionFactory == null && !isFromReceiver) {
            connectionFactory = new XmppConnectionFactory(paramContext);
        }

        return connectionFactory;
    }

    public synchronized void buildService(String username, String password, String resource, XmppConnectionEnv envType) {
        // The old service is disconnected before it is replaced, so the factory never holds two
        // live services.
        if (service != null) {
            service.disconnect();
        }
        service = new XmppConnectionServiceImpl(username, password, resource, envType, ctx);
    }

    /**
     * Returns null until buildService has been called.
     */
    public XmppConnectionService getService() {
        return service;
    }

    public Context getCtx() {
        return ctx;
    }
}
