/*
 * Android service that hosts the IM backend and wires the XMPP layer to it. onCreate runs in a
 * fixed order: the superclass setup, then filling the bean provider, then initXmpp. That order
 * matters because initXmpp reads the XMPP provider bean and registers it as the send and event
 * callback. initXmpp also attaches connection, received-packet and sent-packet listeners to the
 * shared connection factory. Each start command puts the service in the foreground, and on newer
 * SDK levels it also launches a short-lived inner service. addMessageProcesser and clear add and
 * remove the processors on the shared PacketReceiver.
 */
package com.huawei.hae.mcloud.im.service.ipc.impl;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.AbstractMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.IBeanProvider;
import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.IXmppCallback;
import com.huawei.hae.mcloud.im.service.ServiceEventManager;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.service.xmpp.listener.LoginStateConnectionListener;
import com.huawei.hae.mcloud.im.service.xmpp.listener.UserKickedConnectionListener;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.ChannelMessageProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.ChatstatesMessageProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.IMMessageProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.MucEventMessageProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.PubsubChatProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.PubsubMessageProcessor;
import com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl.RosterProcessor;
import com.huawei.hae.mcloud.im.xmpp.connect.MCloudConnectionFactory;
import com.huawei.hae.mcloud.im.xmpp.receiver.impl.PacketReceiver;
import com.huawei.hae.mcloud.im.xmpp.send.PacketSendListener;

/**
 * im服务实现
 * <p/>
 */
public class MCloudIMService extends AbstractMCloudIMService {


    /**
     * Returned by getServiceActionPrefix.
     */
    public static final String MCOULD_IM_SERVICE_NAME_PREFIX = "com.huawei.hae.mcloud.android.im.action.MCloudIMService2";
    /**
     * Filled by init in onCreate; getBean calls before that find nothing registered.
     */
    IBeanProvider beanProvider = new IMBeanProvider();

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initXmpp, which casts the "XmppMoudleProvider" bean to IXmppCallback.
        beanProvider.init(this);
        LogTools.getInstance().e("Server","Version 1.6.16 buildTime 2017-08-10T03:03Z");
        initXmpp();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, not only the first, so the foreground calls repeat on each
        // start.
        startNotificationService();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Shared by this service and InnerNotificationService, so both call startForeground with the
     * same id.
     */
    private final static int NOTIFICATION_ID = 1111100001;

    public void startNotificationService() {
        // The inner service is only started above SDK level 18; on lower levels only the
        // startForeground below runs.
        if (Build.VERSION.SDK_INT > 18) {
            Intent innerIntent = new Intent(this, InnerNotificationService.class);
            startService(innerIntent);
        }
        startForeground(NOTIFICATION_ID, new Notification());
    }

    private void initXmpp() {
        // The callback manager is given this service before any listener that might forward events
        // is registered.
        CallbackManager.getInstance().initService(this);
        IXmppCallback callbackMessage = (IXmppCallback) beanProvider.getBean("XmppMoudleProvider");
        IMRouterFactory.getInstance().getRouter().setSendCallbackMessage(callbackMessage);
        ServiceEventManager.INSTANCE.setXmppEventCallback(callbackMessage);
        // Connection-state listeners are added before the packet listeners, so login-state events
        // are wired up when packets start flowing.
        MCloudConnectionFactory.getInstance().addXmppConnectionListener(new LoginStateConnectionListener());//转发登录状态的事件
        MCloudConnectionFactory.getInstance().addConnectionListener(new UserKickedConnectionListener());//转发登录状态的事件
        MCloudConnectionFactory.getInstance().addReceivedPacketListener(PacketReceiver.getInstance());//转发相关的xmpp消息事件
        MCloudConnectionFactory.getInstance().addsendPacketListener(new PacketSendListener());
    }

    @Override
    public IBeanProvider getBeanProvider() {
        return beanProvider;
    }


    @Override
    public void addMessageProcesser() {
        // Processors are added in this order to the single shared PacketReceiver; clear() removes
        // all of them.
        PacketReceiver.getInstance().addMessageProcessor(new ChatstatesMessageProcessor());
        PacketReceiver.getInstance().addMessageProcessor(MucEventMessageProcessor.getInstance());
        PacketReceiver.getInstance().addMessageProcessor(new PubsubMessageProcessor());
        PacketReceiver.getInstance().addMessageProcessor(new PubsubChatProcessor());
        PacketReceiver.getInstance().addMessageProcessor(new ChannelMessageProcessor());
        PacketReceiver.getInstance().addMessageProcessor(new IMMessageProcessor());
        PacketReceiver.getInstance().addRosterProcessor(new RosterProcessor());
    }

    @Override
    public void clear() {
        // Empties the processor list filled by addMessageProcesser and clears the server chat
        // model state.
        PacketReceiver.getInstance().clearMessageProcessors();
        ServerChatModelManager.getInstance().clear();
    }

    public IMCloudIMServiceCallback getTheAppCallback(String packageName) {
        // Assumes a callback entry is registered for packageName; the result of get is
        // dereferenced without a check.
        return serviceCenterManagerInfo.getmCallbacksMap().get(packageName).getAppCallback();
    }


    public static class InnerNotificationService extends Service {

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            LogTools.getInstance().d("ServiceForground", "startId +++++++++++++++++++++++ " + startId);
            // Enters the foreground with the shared id, then at once leaves it with the
            // notification removed and stops itself. The instance ends within this single call.
            startForeground(NOTIFICATION_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Null means the inner service cannot be bound and is used only through startService.
            return null;
        }
    }

	@Override
	public String getStartNewProcessAction() {
		return "ACTION_KILL_PROCESS";
	}

	@Override
	protected String getServiceActionPrefix() {
		return MCOULD_IM_SERVICE_NAME_PREFIX;
	}

}
