package com.huawei.hae.mcloud.im.sdk.aidl;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.huawei.hae.mcloud.im.api.app.IApplicationHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.IIMServiceProvider;
import com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage;
import com.huawei.hae.mcloud.im.api.xmpp.IXmppManager;

/**
 * Client of the IM service
 */
public interface IIMServiceClient {

    /**
     * init the client by the context
     * @param context the context
     */
    void init(Context context);

    /**
     * Whether the SDK is marked as invalid
     */
    boolean isInvalidSDK();


    /**
     * Message processing
     * @param listener listener
     */
    void setPublishListener(IPublishAidlMessage listener);
    /**
     * Get the package name
     */
    String getMetaDataName();

    /**
     * Set the flags for the SDK
     * @param isInvalid is invalid
     */
    void setInvalidSDK(boolean isInvalid);
    /**
     * Set kick the user the results
     */
    void setDeviceKick(boolean isKick);
    /**
     * Judge the device is kicked out
     * Client will direct quit
     */
    boolean isDeviceKick();
    /**
     * Disconnected
     */
    void disconnectedAidlConnection();

    void registerCallback(String value);
    void unregisterCallback(String value);
    /**
     * @param function class name
     * @param param    method name
     * @param params   arguments
     */
    Object requestResultSyncObject(String function, String param, Object[] params);

    /**
     * Start the IM Service
     * @param isSupportSelfStart whether the SDK may start the service itself
     */
    void bindIMService(boolean isSupportSelfStart);

    void setRemoteService();

    void setXmppLoginAgain();

    void setXmppManager(IXmppManager manager);

    void setApplicationHolder(IApplicationHolder application);

    void setContentProviderAuthority();

    String getStartNewProcessAction();

    String getUnbindProcessAction();

    BroadcastReceiver getProcessControllerBroadcastReceiver();

    String getRunningServiceVersionCode();

    int getSdkPackageCode();

    IIMServiceProvider getServiceProvider();
}
