/*
 * Enum singleton that carries out the IXmppManager login and logout calls through
 * MCloudConnectionFactory and reads login state and service name from its current connection.
 * Login returns the factory's ConnectionStateEvent unchanged, and both logout forms disconnect and
 * drop the shared service.
 */
package com.huawei.hae.mcloud.im.xmpp.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.xmpp.IXmppManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * 类说明 MCData Xmpp 连接Manager
 */
public enum XmppManager implements IXmppManager {

    INSTANCE;

    private static final String TAG = XmppManager.class.getSimpleName();

    @Override
    public ConnectionStateEvent loginXmpp(LoginAuth loginAuth, Context context) {
        return buildXmppConnection(loginAuth, context);
    }

    public void logoutXmpp() {
        MCloudConnectionFactory.getInstance().disXmppConnectionService();
    }

    @Override
    public void logoutXmpp(String accountName, Context context) {
        // The account name and context are ignored; whatever service is current is disconnected.
        logoutXmpp();
    }

    /**
     * 连接xmpp
     *
     * @param loginAuth 认证获取的客户信息
     * @param context   上下文
     */
    private ConnectionStateEvent buildXmppConnection(LoginAuth loginAuth, Context context) {
        LogTools.getInstance().d(TAG, " login xmpp start ");
        return MCloudConnectionFactory.getInstance().buildXmppConnection(loginAuth, context);
    }

    /**
     * True only when a connection exists and is both connected and authenticated; an exception
     * while fetching it is logged and counts as not logged in.
     */
    public boolean isLogin() {
        XMPPConnection con = null;
        try {
            con = MCloudConnectionFactory.getInstance().getXmppConnection();
        } catch (XMPPException e) {
            LogTools.getInstance().e("XmppUtils", "con   为空", e);
        }
        if (null != con && con.isConnected() && con.isAuthenticated()) {
            return true;
        }
        return false;
    }

    @Override
    public String getServiceName() {
        try {
            XMPPConnection xmppConnection = MCloudConnectionFactory.getInstance().getXmppConnection();
            if (xmppConnection != null && !TextUtils.isEmpty(xmppConnection.getServiceName())) {
                return xmppConnection.getServiceName();
            }
        } catch (XMPPException e) {
            LogTools.getInstance().d(TAG, "getServiceName failed:", e);
        }
        // Fixed fallback used when there is no connection, its service name is empty, or fetching
        // it threw.
        return "im-server.example";
    }
}
