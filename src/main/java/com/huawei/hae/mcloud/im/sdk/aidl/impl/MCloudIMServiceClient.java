/*
 * Singleton client for the IM service. It resolves its bind action once and gates AIDL calls on
 * SDK compatibility and on whether the device was kicked. invokeAIDLRequest forwards to the parent
 * when no remote service is bound, and also when the SDK is valid and the device is not kicked.
 * Otherwise it answers with an error result, or with null. Compatibility is recomputed from the
 * current login auth on every check. The kicked flag lasts until setDeviceKick changes it.
 */
package com.huawei.hae.mcloud.im.sdk.aidl.impl;

import android.content.BroadcastReceiver;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.CallbackResults;
import com.huawei.hae.mcloud.im.api.commons.exception.AidlAccessException;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.IIMServiceProvider;
import com.huawei.hae.mcloud.im.api.commons.utils.impl.IMServiceProvider;
import com.huawei.hae.mcloud.im.sdk.aidl.AbstractIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.update.ProcessControllerBroadcastReceiver;

public final class MCloudIMServiceClient extends AbstractIMServiceClient {
    /**
     * Built eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final IIMServiceClient INSTANCE = new MCloudIMServiceClient();
    /**
     * Static cache of the resolved service action, filled on the first getServiceAction call.
     */
    private static String currentRunningService;

    private boolean deviceKicked;
    private boolean invalidSDK;
    private final ProcessControllerBroadcastReceiver broadcastReceiver = new ProcessControllerBroadcastReceiver();
    private IIMServiceProvider serviceProvider = new IMServiceProvider();

    private MCloudIMServiceClient() {

    }

    public static IIMServiceClient getInstance() {
        return INSTANCE;
    }


    @Override
    protected String getServiceAction() {
        // Resolved once with the inherited mContext and the provider's prefix. Later calls return
        // the cached value, even if the context or the prefix would give a different result.
        if (currentRunningService == null) {
            AppConfig config = AppConfig.getInstance();
            currentRunningService = config.getServiceActionFullName(mContext, getServiceProvider().getServiceActionPrefix());
        }
        return currentRunningService;
    }


    @Override
    public CallbackResults invokeAIDLRequest(String classname, String methodName, Object[] paras) {
        // While unbound, the kick and compatibility gate is skipped entirely.
        if (imServiceConnection.getRemoteService() == null) {
            return super.invokeAIDLRequest(classname, methodName, paras);
        }
        // isInvalidSDK is evaluated first and rewrites the invalidSDK field as a side effect.
        if (isInvalidSDK() || deviceKicked) {
            // An empty compatible version gives error code 0; a non-empty but incompatible version
            // gives code 1.
            if (TextUtils.isEmpty(getCurrentLoginAuth().getServiceCompatibleVersion())) {
                return new CallbackResults(new AidlAccessException(0,
                        "service can't access, please check your application."));
            }

            if (!getApplicationHolder().isCompatibleVersion()) {
                return new CallbackResults(new AidlAccessException(1,
                        "service is not compatible, please update your app."));
            }

            // Reached only when the device is kicked and the SDK is compatible; the request is not
            // forwarded.
            return null;
        }

        return super.invokeAIDLRequest(classname, methodName, paras);

    }

    @Override
    public void setDeviceKick(boolean deviceKick) {
        this.deviceKicked = deviceKick;
    }

    @Override
    public boolean isDeviceKick() {
        return deviceKicked;
    }

    @Override
    public boolean isInvalidSDK() {
        // Derived fresh on each call, so any value given to setInvalidSDK holds only until the
        // next call here. Example: an empty compatible version gives true whatever was set before.
        if (TextUtils.isEmpty(getCurrentLoginAuth().getServiceCompatibleVersion())) {
            invalidSDK = true;
        } else {
            invalidSDK = !getApplicationHolder().isCompatibleVersion();
        }
        return invalidSDK;
    }

    @Override
    public void setInvalidSDK(boolean invalidSDK) {
        this.invalidSDK = invalidSDK;
    }

    @Override
    public void clear() {
        getApplicationHolder().clear();
    }

    @Override
    public String getRunningServiceVersionCode() {
        return currentRunningServiceVersionCode;
    }

    @Override
    public int getSdkPackageCode() {
        return getApplicationHolder().getCurrentLoginAuth().getSdkUsedPackageCode();
    }


    @Override
    public String getUnbindProcessAction() {
        // Distinct from the push client's action names, so the two clients' process broadcasts
        // stay apart.
        return "ACTION_DESTROY_SERVICE";
    }

    @Override
    public String getStartNewProcessAction() {
        return "ACTION_KILL_PROCESS";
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
