/*
 * Singleton client for the push service. It resolves its own bind action from the push provider's
 * prefix and caches it in a static field separate from the IM client's. It always reports the SDK
 * as invalid, and its setInvalidSDK and clear do nothing. Its process actions carry a _PUSH
 * suffix, keeping them apart from the IM client's. Request handling and version tracking come from
 * AbstractIMServiceClient.
 */
package com.huawei.hae.mcloud.im.sdk.aidl.impl;

import android.content.BroadcastReceiver;

import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.IIMServiceProvider;
import com.huawei.hae.mcloud.im.api.commons.utils.impl.PushServiceProvider;
import com.huawei.hae.mcloud.im.sdk.aidl.AbstractIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.update.PushProcessControllerBroadcastReceiver;

public final class MCloudPushServiceClient extends AbstractIMServiceClient {
    private static final IIMServiceClient INSTANCE = new MCloudPushServiceClient();
    private static String currentRunningPushService;
    private final PushProcessControllerBroadcastReceiver broadcastReceiver = new PushProcessControllerBroadcastReceiver();
    private IIMServiceProvider serviceProvider = new PushServiceProvider();

    private MCloudPushServiceClient() {

    }

    public static IIMServiceClient getInstance() {
        return INSTANCE;
    }


    @Override
    protected String getServiceAction() {
        // Computed once with the inherited mContext; every later call returns the cached string.
        if (currentRunningPushService == null) {
            AppConfig config = AppConfig.getInstance();
            currentRunningPushService = config.getServiceActionFullName(mContext, getServiceProvider().getServiceActionPrefix());
        }
        return currentRunningPushService;
    }

    @Override
    public boolean isInvalidSDK() {
        // Fixed at true, so setInvalidSDK has nothing to change.
        return true;
    }

    @Override
    public void setInvalidSDK(boolean invalidSDK) {

    }

    @Override
    public void setContentProviderAuthority() {
        // Adds nothing to the parent behaviour.
        super.setContentProviderAuthority();
    }

    @Override
    public String getRunningServiceVersionCode() {
        return currentRunningServiceVersionCode;
    }

    @Override
    public void clear() {

    }


    @Override
    public String getUnbindProcessAction() {
        return "ACTION_DESTROY_SERVICE_PUSH";
    }

    @Override
    public String getStartNewProcessAction() {
        return "ACTION_KILL_PROCESS_PUSH";
    }

    @Override
    public int getSdkPackageCode() {
        // Read from the shared application holder's login auth, the same source the IM client
        // uses.
        return getApplicationHolder().getCurrentLoginAuth().getSdkUsedPackageCode();
    }

    @Override
    public BroadcastReceiver getProcessControllerBroadcastReceiver() {
        return broadcastReceiver;
    }

    @Override
    public IIMServiceProvider getServiceProvider() {
        return serviceProvider;
    }
}
