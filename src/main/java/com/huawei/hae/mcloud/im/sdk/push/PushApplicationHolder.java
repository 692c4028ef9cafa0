/*
 * Application-wide holder for the push path. It keeps the current LoginAuth and an application
 * Context. In doInit it wires MCloudPushServiceClient to itself, the given callback and
 * DeviceXmppManagerProxy. The context is set only through init, and the login state is whatever
 * setCurrentLoginAuth stored last.
 */
package com.huawei.hae.mcloud.im.sdk.push;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.app.IApplicationHolder;
import com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudPushServiceClient;
import com.huawei.hae.mcloud.im.sdk.logic.DeviceXmppManagerProxy;

public final class PushApplicationHolder implements IApplicationHolder  {
    private static PushApplicationHolder instance=new PushApplicationHolder();
    private LoginAuth loginAuth;
    private Context context;
    private PushApplicationHolder(){}
    public static PushApplicationHolder getInstance() {
        return instance;
    }

    public void doInit(Context context,IPublishAidlMessage aidlCallback) {
        LogTools.getInstance().d("PushApplicationHolder", "push application hold init =====================================");
        IIMServiceClient cloudPushServiceClient = MCloudPushServiceClient.getInstance();
        // The client is initialised with the context first. The listener, the holder and the XMPP
        // manager are attached after that, and device kick is then set to false on each doInit
        // call.
        cloudPushServiceClient.init(context);
        // aidlCallback may be null, because PushStartReceiver passes null here.
        cloudPushServiceClient.setPublishListener(aidlCallback);
        cloudPushServiceClient.setApplicationHolder(this);
        cloudPushServiceClient.setXmppManager(DeviceXmppManagerProxy.getInstance());
        cloudPushServiceClient.setDeviceKick(false);
    }
    /**
     * 当前登陆授权的用户
     * @return
     */
    @Override
    public LoginAuth getCurrentLoginAuth(){
        return loginAuth;
    }
    @Override
    public void setCurrentLoginAuth(LoginAuth currentLoginAuth) {
        this.loginAuth = currentLoginAuth;
    }
    @Override
    public String getLoginUser() {
        // Returns null until a LoginAuth has been stored.
        return loginAuth == null ? null :loginAuth.getCurrentUser();
    }
    @Override
    public void init(Context context) {
        // Stores the application context instead of the passed one, so this static singleton does
        // not keep an Activity or Service alive.
        this.context = context.getApplicationContext();
    }

    public void clear() {
    }
    /**
     * 当前应用的上下文
     * @return
     */
    @Override
    public Context getApplicationContext(){
        return context;
    }
    public boolean isCompatibleVersion(){
        // Reports compatible unconditionally.
        return true;
    }
}
