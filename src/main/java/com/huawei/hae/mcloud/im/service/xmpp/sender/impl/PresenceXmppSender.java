/*
 * Sends the user's presence priority over XMPP and tracks which client app is in the foreground,
 * forwarding both to the AbstractMCloudIMService given at construction. That service holds the
 * shared state: foreground-app reads and writes go through its service center info, and sync
 * events go to the app it names.
 */
package com.huawei.hae.mcloud.im.service.xmpp.sender.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.DataSyncEvent;
import com.huawei.hae.mcloud.im.api.logic.IPresenceSender;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.hae.mcloud.im.xmpp.impl.XmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

public class PresenceXmppSender implements IPresenceSender {

    private static PresenceXmppSender presenceXmppSender;

    private static final String TAG = PresenceXmppSender.class.getSimpleName();

    private AbstractMCloudIMService service;

    public PresenceXmppSender(AbstractMCloudIMService service) {
        this.service = service;
        // Each new instance overwrites the static field, so getInstance returns the latest one, or
        // null before any is built.
        this.presenceXmppSender = this;
    }

    public static PresenceXmppSender getInstance() {
        return PresenceXmppSender.presenceXmppSender;
    }

    @Override
    public void sendPresencePriority(Integer priority, String packageName) {
        // Priority 1 marks packageName as the foreground app and any other value clears it. This
        // runs before the login check, so it applies even when no presence is sent.
        if (priority == 1) {
            this.service.setOnForegroundApp(packageName, true);
        } else {
            this.service.setOnForegroundApp(null, false);
        }
        try {
            XMPPConnection conn = MCloudConnectionFactory.getInstance().getXmppConnection();
            if (XmppManager.INSTANCE.isLogin()) {
                Presence presence = new Presence(Presence.Type.available);
                // The sender is set to the current user @ the service name, with the fixed
                // resource mim.
                presence.setFrom(IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser() + "@"
                        + XmppManager.INSTANCE.getServiceName() + "/mim");
                presence.setPriority(priority);
                conn.sendPacket(presence);//发送优先级
            }
        } catch (XMPPException e) {
            // An XMPPException here is only logged; the foreground state set above stays in place.
            LogTools.getInstance().d(TAG, " con is null: ", e);
        }
    }

    @Override
    public void sendDataSyncEventToSdk() {
        // Cached chat models are cleared first; the empty DataSyncEvent then goes only to the
        // foreground app, or nowhere if none is set.
        ServerChatModelManager.getInstance().clear();
        DataSyncEvent dataSyncEvent = new DataSyncEvent();
        String onForegroundApp = this.service.getServiceCenterManagerInfo().getOnForegroundApp();
        if (!TextUtils.isEmpty(onForegroundApp)) {
            this.service.sendCallbackMessage(onForegroundApp, dataSyncEvent);
        }
    }

    @Override
    public String getServiceOnForgroundApp() {
        return this.service.getServiceCenterManagerInfo().getOnForegroundApp();
    }

    @Override
    public void setServiceOnForgroundApp(String packageName) {
        this.service.getServiceCenterManagerInfo().setOnForegroundApp(packageName);
    }
}
