/*
 * Singleton that receives SDK events and reacts to connection-state events by type. It keeps the
 * application-wide XMPP login flag in MCloudIMApplicationHolder up to date and calls registered
 * listener lists in registration order. The isXmppClosed flag remembers that a connection closed,
 * so the next automatic login resyncs private rooms and messages and reinitialises the remarks
 * cache. A manual login always resyncs, saves the login account, initialises the notification
 * cache and notifies the LoginManager login listeners.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler;
import com.huawei.hae.mcloud.im.api.logic.IXMPPLoginSuccessListener;
import com.huawei.hae.mcloud.im.api.logic.cache.GroupMemberRemarksCache;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.SharedPreferencesConfigUtils;
import com.huawei.hae.mcloud.im.sdk.logic.XmppManagerProxy;
import com.huawei.hae.mcloud.im.sdk.logic.login.impl.LoginManager;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageNotifyManager;
import com.huawei.hae.mcloud.im.sdk.logic.sync.DataSyncManager;

import java.util.ArrayList;
import java.util.List;

public class XmppConnectionHandlerManager implements IXmppConnectionHandler,ISDKEventHandler{
    
    private String TAG = this.getClass().getSimpleName();
    /**
     * Created eagerly when the class loads; every caller of getInstance shares this one instance
     * and its listener lists.
     */
    private static XmppConnectionHandlerManager instance = new XmppConnectionHandlerManager();

    /**
     * Plain lists that keep duplicates, so a handler added twice is called twice per event.
     */
    private List<IXmppLoginStatusResponse> afterXmppLoginHandlers = new ArrayList<IXmppLoginStatusResponse>();
    private List<IUserDeviceKickedHandler> userDeviceKickedHandlers = new ArrayList<IUserDeviceKickedHandler>();
    private List<IUserAccountKickedHandler> userAccountKickedHandlers = new ArrayList<IUserAccountKickedHandler>();
    /**
     * Starts false, so the first automatic login after startup does no resync; only a closed event
     * sets it, and either kind of login clears it.
     */
    private boolean isXmppClosed;
    
    public static XmppConnectionHandlerManager getInstance(){
        return instance;
    }

    @Override
    public void beforeXmppLogin(ConnectionStateEvent event) {
    }

    @Override
    public void afterXmppLogin(ConnectionStateEvent event) {

        // 建立连接
        if (isXmppClosed) {
            // Runs only when a close was seen before this login: a close followed by an automatic
            // login resyncs, while an automatic login with no prior close skips this step.
            DataSyncManager.getInstance().syncPrivateRoomListAndMessages();
            GroupMemberRemarksCache.init(MCloudIMApplicationHolder.getInstance().getContext());
        }
        // Cleared after the resync so a repeated login event without a new close does not sync
        // again.
        isXmppClosed = false;
        MCloudIMApplicationHolder.getInstance().setXmppLogined(true);


        // XMPP登录成功时需处理的一些逻辑
        for (IXmppLoginStatusResponse handler : this.afterXmppLoginHandlers) {
            // Listeners run after the login flag is set to true, so they observe the logged-in
            // state.
            handler.onXmppLoginSuccess(event);
        }
        
    }

    @Override
    public void onConnectionClosed(ConnectionStateEvent event) {
        // 断开连接
        isXmppClosed = true;
        MCloudIMApplicationHolder.getInstance().setXmppLogined(false);
    }

    @Override
    public void onUserAccountKicked(ConnectionStateEvent event) {
        // 用户账号被踢
        MCloudIMApplicationHolder.getInstance().onUserKicked();
        // The holder is told first; then each handler receives the application context.
        for (IUserAccountKickedHandler userKickedHandler : this.userAccountKickedHandlers) {
            userKickedHandler.tellUserAccountKicked(MCloudIMApplicationHolder.getInstance().getApplicationContext());
        }
    }

    @Override
    public void onUserDeviceKicked(ConnectionStateEvent event) {
        // 用户设备被踢
        MCloudIMServiceClient.getInstance().setDeviceKick(true);
        MCloudIMApplicationHolder.getInstance().setXmppLogined(false);
        // The global authority is cleared before the handlers run. This path also marks the device
        // kick on the service client and clears the login flag, which the account-kick path does
        // not do here.
        Constants.AUTHORITY = null;
        for (IUserDeviceKickedHandler deviceKickedHandler : this.userDeviceKickedHandlers) {
            deviceKickedHandler.tellUserDeviceKicked(MCloudIMApplicationHolder.getInstance().getApplicationContext());
        }
    }
    
    
    public void addAfterXmppLoginHandler(IXmppLoginStatusResponse xmppLoginHandler) {
        this.afterXmppLoginHandlers.add(xmppLoginHandler);
    }
    
    public void addUserKickedConnectionHandler(IUserAccountKickedHandler userKickedHander) {
        this.userAccountKickedHandlers.add(userKickedHander);
    }

    public void addUserKickedDeviceConnectionHandler(IUserDeviceKickedHandler userKickedHander) {
        this.userDeviceKickedHandlers.add(userKickedHander);
    }

    @Override
    public void handle(IMEvent event) {
        if(event instanceof  ConnectionStateEvent){
            ConnectionStateEvent connectionStateEvent = (ConnectionStateEvent)event;
            ConnectionStateEventType eventType = connectionStateEvent.getLoginEventType();
            // getLoginEventType must return non-null, because name() here and the switch below
            // both dereference it.
            LogTools.getInstance().d(TAG,""+eventType.name());
            // Event types without a case are ignored; non-connection events never reach this
            // switch.
            switch (eventType){
                case XMPP_AUTO_LOGIN_SUCCESS:
                    afterXmppLogin((ConnectionStateEvent)event);
                    break;

                case BEFORE_XMPP_LOGIN:
                    beforeXmppLogin((ConnectionStateEvent)event);
                    break;

                case XMPP_CONNECTION_CLOSED:
                    onConnectionClosed((ConnectionStateEvent)event);
                    break;

                case USER_ACCOUNT_KICKED:
                    onUserAccountKicked((ConnectionStateEvent)event);
                    break;

                case USER_DEVICE_KICKED:
                    onUserDeviceKicked((ConnectionStateEvent)event);
                    break;
                case XMPP_MANU_LOGIN_SUCCESS:
                    onManualLoginSuccess();
                    break;
            }

        }
    }

    /**
     * 手动登录
     */
    private void onManualLoginSuccess() {
        // Clearing the flag means a later automatic login with no close in between will not resync
        // a second time.
        isXmppClosed = false;
        DataSyncManager.getInstance().syncPrivateRoomListAndMessages();
        // The service name is copied into the login auth before the account is read and saved to
        // shared preferences.
        MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth()
                .setServiceName(XmppManagerProxy.getInstance().getServiceName());
        Context context = MCloudIMApplicationHolder.getInstance().getContext();
        String loginAccount = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
        SharedPreferencesConfigUtils.setLoginAccount(context, loginAccount);
        // The login flag is set before the notification cache and listeners run, so they see a
        // logged-in state.
        MCloudIMApplicationHolder.getInstance().setXmppLogined(true);
        MessageNotifyManager.getInstance().initNotifyCache();
        // XMPP登录成功时需处理的一些逻辑
        List<IXMPPLoginSuccessListener> successLis = LoginManager.INSTANCE.getXmppLoginSuccessListeners();
        for(IXMPPLoginSuccessListener l:successLis){
            l.afterLogin(loginAccount);
        }
    }
}
