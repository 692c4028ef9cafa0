/*
 * Keeps one process-wide factory that builds the XMPP connection service, attaches the listeners
 * registered so far, and reports the login outcome as a ConnectionStateEvent. Listeners are stored
 * in lists and copied onto the service only while a connection is being built, so they must be
 * added before buildXmppConnection runs. On success it sends an available presence and turns on
 * automatic delivery receipts; an XMPPException on the way turns the event into XMPP_LOGIN_FAILED.
 * The environment comes from the LoginAuth env string, else from app configuration, and falls back
 * to prod.
 */
package com.huawei.hae.mcloud.im.xmpp.connect;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.it.mchat.smack.XmppConnectionEnv;
import com.huawei.it.mchat.smack.XmppConnectionFactory;
import com.huawei.it.mchat.smack.XmppConnectionService;
import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * Xmpp连接工厂与拦截器初始化
 */
public final class MCloudConnectionFactory {

    final static String TAG = MCloudConnectionFactory.class.getSimpleName();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MCloudConnectionFactory mInstance = new MCloudConnectionFactory();

    /**
     * These lists outlive each connection and are attached again to every new service that
     * buildXmppConnection creates; duplicates are kept, so adding the same listener twice attaches
     * it twice.
     */
    private List<PacketListener> sendPacketListenerList = new ArrayList<PacketListener>();
    private List<PacketListener> receivedPacketListenerList = new ArrayList<PacketListener>();
    private List<ConnectionListener> connectionListenerList = new ArrayList<ConnectionListener>();
    private List<XmppConnectionListener> xmppConnectionListenerList = new ArrayList<XmppConnectionListener>();
    /**
     * Null before the first build and again after disXmppConnectionService, which makes
     * getXmppConnection return null.
     */
    private XmppConnectionService xmppConnectionService;

    private MCloudConnectionFactory() {

    }

    public static MCloudConnectionFactory getInstance() {

        return mInstance;
    }

    /**
     * Synchronized with disXmppConnectionService and the listener methods, so a login cannot
     * interleave with a disconnect or a list change; the elapsed milliseconds are logged.
     */
    public synchronized ConnectionStateEvent buildXmppConnection(LoginAuth loginAuth, Context context) {
        long startTime = System.currentTimeMillis();
        ConnectionStateEvent connectionStateEvent = initConnectionService(loginAuth, context);
        long endTime = System.currentTimeMillis();
        LogTools.getInstance().d("xmpp_login", "xmpp login with time ==" + (endTime - startTime));
        ConnectionStateEventType loginEventType = connectionStateEvent.getLoginEventType();
        if (ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS.equals(loginEventType)) {
            LogTools.getInstance().d(TAG, "[service xmppConnection] login success!");
            try {
                // Runs only after a success event; if fetching the connection throws here, the
                // event is downgraded to failed while the built service stays in place.
                DeliveryReceiptManager.getInstanceFor(this.getXmppConnection());
                DeliveryReceiptManager.getInstanceFor(this.getXmppConnection()).enableAutoReceipts();
            } catch (XMPPException e) {
                connectionStateEvent.setLoginEventType(ConnectionStateEventType.XMPP_LOGIN_FAILED);
                LogTools.getInstance().e(TAG, e.getMessage(), e);
            }
        }
        return connectionStateEvent;
    }

    private ConnectionStateEvent initConnectionService(LoginAuth loginAuth, Context context) {
        Context mContext = context.getApplicationContext();
        XmppConnectionEnv env = getXmppConnectionEnv(loginAuth, context);
        LogTools.getInstance().d(TAG, "xmpp login user==============" + loginAuth.getCurrentUser() + "==env===" + env.name());
        // The service must be built before getService is read on the next line; "mim" is the
        // resource also used in the presence sender JID.
        XmppConnectionFactory.getInstance(mContext).buildService(loginAuth.getCurrentUser(), loginAuth.getLoginAuthInfo(), "mim", env);
        xmppConnectionService = XmppConnectionFactory.getInstance().getService();
        // Order of attachment: plain XMPP listeners, connection listeners, then received and sent
        // packet listeners.
        for (XmppConnectionListener xmppListener : xmppConnectionListenerList) {
            xmppConnectionService.addListener(xmppListener);
        }
        for (ConnectionListener connectionListener : connectionListenerList) {
            xmppConnectionService.addConnectionListener(connectionListener);
        }
        for (PacketListener packetListener : receivedPacketListenerList) {
            xmppConnectionService.addReceivedPacketListener(packetListener);
        }
        for (PacketListener packetListener : sendPacketListenerList) {
            xmppConnectionService.addSendPacketListener(packetListener);
        }
        // Success is set only after the presence went out; any XMPPException returns early with
        // the failed type and the exception message as the event value.
        ConnectionStateEvent connectionStateEvent = new ConnectionStateEvent();
        try {
            XMPPConnection xmppConnection = xmppConnectionService.getXmppConnection();
            sendProxyPresence(loginAuth, xmppConnection);
        } catch (XMPPException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
            connectionStateEvent.setLoginEventType(ConnectionStateEventType.XMPP_LOGIN_FAILED);
            connectionStateEvent.setVo(e.getMessage());
            return connectionStateEvent;
        }
        connectionStateEvent.setLoginEventType(ConnectionStateEventType.XMPP_MANU_LOGIN_SUCCESS);
        return connectionStateEvent;
    }

    /**
     * 获取连接环境
     *
     * @param loginAuth 认证获取的客户信息
     * @param context   上下文
     * @return 连接环境
     */
    private XmppConnectionEnv getXmppConnectionEnv(LoginAuth loginAuth, Context context) {
        XmppConnectionEnv xmppEnv;
        // A non-empty env string wins, e.g. "uat" gives uat; null or empty falls through to the
        // configuration check.
        if (!TextUtils.isEmpty(loginAuth.getCurrentEnv())) {
            xmppEnv = getXmppConnectionEnv(loginAuth.getCurrentEnv());
        } else {
            xmppEnv = getXmppConnectionEnv(context);
        }
        return xmppEnv;
    }

    /**
     * 代理Presence
     *
     * @param loginAuth     认证获取的客户信息
     * @param xmppConnection xmppConnection
     */
    private void sendProxyPresence(LoginAuth loginAuth, XMPPConnection xmppConnection) {
        Presence pr2= new Presence(Presence.Type.available);
        // Sender JID is user@service/mim, e.g. user "u1" on service "svc" gives "u1@svc/mim".
        pr2.setFrom(loginAuth.getCurrentUser() + "@" + xmppConnection.getServiceName() + "/" + "mim");
        pr2.setPriority(1);
        xmppConnection.sendPacket(pr2);
    }

    /**
     * devs 环境切换
     *
     * @param env 开发环境
     * @return XmppConnectionEnv
     */
    private XmppConnectionEnv getXmppConnectionEnv(String env) {
        // Matching is exact and case-sensitive against the enum names, so "SIT" or any unknown
        // value selects prod.
        if (XmppConnectionEnv.sit.name().equals(env)) {// sit
            return XmppConnectionEnv.sit;
        } else if (XmppConnectionEnv.uat.name().equals(env)) { // uat
            return XmppConnectionEnv.uat;
        } else if (XmppConnectionEnv.haepubdev1.name().equals(env)) { //haepubdev1
            return XmppConnectionEnv.haepubdev1;
        } else {//默认prod
            return XmppConnectionEnv.prod;
        }
    }

    private XmppConnectionEnv getXmppConnectionEnv(Context context) {
        // Checked in the order sit, uat, haepubdev1; the first match wins, and prod is used when
        // none match.
        if (AppConfig.getInstance().isEnv("sit", context)) {//sit
            return XmppConnectionEnv.sit;
        } else if (AppConfig.getInstance().isEnv("uat", context)) {//uat
            return XmppConnectionEnv.uat;
        } else if (AppConfig.getInstance().isEnv("haepubdev1", context)) {//haepubdev1
            return XmppConnectionEnv.haepubdev1;
        } else {//默认prod

            return XmppConnectionEnv.prod;
        }
    }

    /**
     * 连接属性
     *
     * @return 连接
     */
    public XMPPConnection getXmppConnection() throws XMPPException {
        // Returns null when no service exists, and callers must handle that.
        return (xmppConnectionService == null) ? null : xmppConnectionService.getXmppConnection();
    }

    /**
     * 关闭连接服务
     */
    public synchronized void disXmppConnectionService() {
        if (null != xmppConnectionService) {
            // The service is disconnected before the field is cleared, so isLogin reports false
            // afterwards.
            xmppConnectionService.disconnect();
            xmppConnectionService = null;
        }
    }

    /**
     * Registration affects only the next build; a service that already exists does not get this
     * listener.
     */
    public synchronized void addConnectionListener(ConnectionListener connectionListener) {
        connectionListenerList.add(connectionListener);
    }

    public synchronized void addXmppConnectionListener(XmppConnectionListener xmppConnectionListener) {
        xmppConnectionListenerList.add(xmppConnectionListener);
    }

    public synchronized void addReceivedPacketListener(PacketListener packetListener) {
        receivedPacketListenerList.add(packetListener);
    }

    public synchronized void addsendPacketListener(PacketListener packetListener) {
        sendPacketListenerList.add(packetListener);
    }

    /**
     * Only empties the stored lists; listeners already attached to a live service stay attached.
     */
    public synchronized void clear() {
        connectionListenerList.clear();
        xmppConnectionListenerList.clear();
        receivedPacketListenerList.clear();
        sendPacketListenerList.clear();
    }
}
