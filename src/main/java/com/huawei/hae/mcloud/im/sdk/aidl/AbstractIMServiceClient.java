/*
 * Keeps an app connected to whichever installed IM service has the highest usable version, and
 * forwards calls and pushed results across the AIDL link. init registers the process-control
 * broadcast receiver and hooks the connection listener; bindIMService picks a service package and
 * binds it through imServiceConnection, then blocks until it connects or the wait times out. On
 * connect, afterConnection registers the callback, swaps compatibility versions, starts an XMPP
 * re-login and sets the shared content provider authority. Requests go through
 * requestResultSyncObject, which binds lazily if no remote exists. setApplicationHolder must be
 * called before init, since the receiver priority and most steps read the holder's LoginAuth.
 */
package com.huawei.hae.mcloud.im.sdk.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.CallbackResults;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.app.IApplicationHolder;
import com.huawei.hae.mcloud.im.api.commons.exception.AidlAccessException;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.IIMServiceProvider;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;
import com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage;
import com.huawei.hae.mcloud.im.api.xmpp.IXmppManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.sdk.logic.SDKEventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The message service client
 */
public abstract class AbstractIMServiceClient implements IIMServiceClient {

    /**
     * Uses the runtime subclass's simple name, so each concrete client logs under its own tag.
     */
    protected String TAG = this.getClass().getSimpleName();

    /**
     * XMPP manager used to log in again after the service connects
     */
    private IXmppManager xmppManager;
    /**
     * Message processing
     */
    private IPublishAidlMessage publishListener;
    /**
     * The currently running service version number
     */
    protected String currentRunningServiceVersionCode;
    /**
     * Receives a callback interface
     */
    IMCloudIMServiceCallback callback = new IMCloudIMServiceCallback.Stub() {
        // Called by the remote service to push results; only the first element of the results
        // reaches publishListener, and only if a listener is set.
        @Override
        public void onCallback(String value, CallbackResults results) throws RemoteException {
            LogTools.getInstance().d(TAG, "AbstractMCloudIMService.onCallback in[" + mContext.getPackageName() + "]==value==" + value);
            publishCallbackMessage(results);
        }

    };

    /**
     * Shared with every bind, unbind and wait call, so there is one remote binder per client at a
     * time.
     */
    protected IMServiceConnection imServiceConnection = new IMServiceConnection();

    private IApplicationHolder applicationHolder;

    protected Context mContext;

    protected abstract String getServiceAction();

    /**
     * Whether the service connection has been established
     */
    private boolean isAliveForever;

    @Override
    public void init(Context context) {
        // The context must be stored first, because the receiver registration and every later bind
        // use it.
        this.mContext = context;
        registerProcessControllerBroadcast();
        imServiceConnection.setConnectionListener(connectionListener);

    }

    private void registerProcessControllerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getUnbindProcessAction());
        filter.addAction(getStartNewProcessAction());
        // Ordered broadcasts for these actions reach receivers with a higher SDK package code
        // first, so newer SDK clients handle them before older ones.
        filter.setPriority(applicationHolder.getCurrentLoginAuth().getSdkUsedPackageCode());
        mContext.registerReceiver(getProcessControllerBroadcastReceiver(), filter, null, null);
    }

    /**
     * A callback listener for IMServiceConnection
     */
    private IMServiceConnection.ConnectionListener connectionListener = new IMServiceConnection.ConnectionListener() {
        @Override
        public void afterConnection(ComponentName name) {
            LogTools.getInstance().d(TAG, "onServiceDisconnected============afterConnection");
            // Order matters: the version swap and callback registration run first, and the service
            // package name must be stored before setContentProviderAuthority reads it to build the
            // authority.
            registerCallback(getMetaDataName());
            setXmppLoginAgain();
            applicationHolder.getCurrentLoginAuth().setServicePackageName(name.getPackageName());
            setContentProviderAuthority();
            // Set back to false in unBindService.
            isAliveForever = true;
        }

        @Override
        public void afterDisConnection() {
            LogTools.getInstance().d(TAG, "onServiceDisconnected============afterDisConnection");
        }
    };

    /**
     * register callback
     *
     * @param value The only identity to the application registered callback
     */
    @Override
    public void registerCallback(String value) {
        // Does nothing while unbound. Otherwise it sends the SDK's compatible version "1.0.1",
        // stores the version the service returns on the LoginAuth, then registers the callback
        // under this app's package name.
        if (null != imServiceConnection.getRemoteService()) {
            try {
                applicationHolder.getCurrentLoginAuth().setSdkCompatibleVersion("1.0.1");
                String serviceCompatibleVersion = imServiceConnection.getRemoteService().swapVersionCode(applicationHolder.getCurrentLoginAuth().getSdkCompatibleVersion());
                applicationHolder.getCurrentLoginAuth().setServiceCompatibleVersion(serviceCompatibleVersion);
                imServiceConnection.getRemoteService().registerCallback(value, callback);
            } catch (RemoteException e) {
                LogTools.getInstance().e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Logoff callback
     *
     * @param value The only identity to the application registered callback
     */
    @Override
    public void unregisterCallback(String value) {
        try {

            if (null != imServiceConnection.getRemoteService()) {
                imServiceConnection.getRemoteService().unregisterCallback(value, callback);
                LogTools.getInstance().d(TAG, "=========im.core.sdk====unregisterCallback============ name: " + value + "    ");
            }
        } catch (RemoteException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public Object requestResultSyncObject(String function, String param, Object[] params) {
        // Returns the first result object, or null when the call fails or returns nothing. When
        // the service is unreachable, invokeAIDLRequest builds an AidlAccessException result,
        // which is published to the listener instead of returned.
        Object object = null;
        CallbackResults callbackResults = invokeAIDLRequest(function, param, params);
        if (callbackResults != null && callbackResults.getResults() != null && callbackResults.getResults().length != 0) {
            if(callbackResults.getResults()[0] instanceof AidlAccessException){
                publishCallbackMessage(callbackResults);
            }else{
                object = callbackResults.getResults()[0];
            }
        }
        return object;
    }

    protected CallbackResults invokeAIDLRequest(String function, String param, Object[] params) {
        CallbackResults callbackResults;
        try {
            Map<String, Object[]> objectMap = new HashMap<String, Object[]>();
            // The remote side receives the argument array under the key "param1".
            objectMap.put("param1", params);

            String value = getMetaDataName();
            // If no remote is bound, this call binds synchronously and may block for up to the
            // connection wait time.
            if (getIMCloudIMService() != null) {
                callbackResults = getIMCloudIMService().invoke(value, function, param, objectMap);
                callbackResults = filterCallbackException(callbackResults);
            } else {
                // This result skips filterCallbackException, so the exception is still the first
                // element when requestResultSyncObject checks for AidlAccessException.
                callbackResults = new CallbackResults(new AidlAccessException(0,"service can't access, please check your application."));
            }
        } catch (RemoteException e) {
            LogTools.getInstance().e("RemoteException", "RemoteException", e);
            callbackResults = new CallbackResults();
        }
        return callbackResults;
    }

    /**
     * Turns any result whose first element is an Exception, or any empty result, into null after
     * logging it, so callers see only usable values or null.
     */
    private CallbackResults filterCallbackException(CallbackResults callbackResults) {
        if (callbackResults != null && callbackResults.getResults() != null && callbackResults.getResults().length != 0) {
            if (callbackResults.getResults()[0] instanceof Exception) {
                Exception exception = (Exception) callbackResults.getResults()[0];
                LogTools.getInstance().e(TAG, "Exception", exception);
                callbackResults = null;
            }
        } else {
            callbackResults = null;
        }
        return callbackResults;
    }

    /**
     * Start the IM Service
     *
     *
     * @param isSupportSelfStart Is available from SDK start service (default: true)
     */
    @Override
    public synchronized void bindIMService(boolean isSupportSelfStart) {
        try {
            IIMServiceProvider serviceProvider = getServiceProvider();
            // Bundle.getInt returns 0 when the version key is missing from the meta-data, so a
            // service without it counts as version 0.
            ResolveInfo resolveInfo = serviceProvider.getMaxVersionServiceInfo(serviceProvider.getIMServiceResolveInfoList(mContext));

            String version = String.valueOf(resolveInfo.serviceInfo.applicationInfo.metaData.getInt(serviceProvider.getServiceVersionKey()));
            ServiceInfo serviceInfo = serviceProvider.getRunningIMServiceInfo(mContext);
            if (serviceInfo != null) {
                currentRunningServiceVersionCode = String.valueOf(serviceInfo.applicationInfo.metaData.getInt(serviceProvider.getServiceVersionKey()));
            } else {
                currentRunningServiceVersionCode = version;
            }
            //Use the highest version service, broadcast disconnect other version service
            if ((Integer.parseInt(currentRunningServiceVersionCode) < Integer.parseInt(version)) && (Integer.parseInt(currentRunningServiceVersionCode) < applicationHolder.getCurrentLoginAuth().getSdkUsedPackageCode())) {
                currentRunningServiceVersionCode = version;
                // Both arguments carry the newly chosen highest version by this point.
                unbindLowerVersionService(version, currentRunningServiceVersionCode);
            } else {
                //If there is no start version is an active IM Service, if there is no start the highest version of IM Service.
                startTheHighestService(resolveInfo, serviceInfo, isSupportSelfStart);
                applicationHolder.getCurrentLoginAuth().setServicePackageCode(currentRunningServiceVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        } catch (Exception e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Unbind the old version of the service
     *
     * @param version               Currently used by version number
     * @param currentServiceVersion The last used version number
     */
    private void unbindLowerVersionService(String version, String currentServiceVersion) {

        LogTools.getInstance().d(TAG, "Using service version code is " + version + ", will start service code is " + currentServiceVersion + " and in the app: ");

        Intent intent = new Intent(getUnbindProcessAction());
        intent.putExtra("startServiceVersion", currentServiceVersion);
        // Sent as an ordered broadcast so that receivers in other SDK clients handle it one after
        // another, by their registered priority.
        mContext.sendOrderedBroadcast(intent, null);
    }

    /**
     * Start the IM Service
     *
     * @param resolveInfo        Start IM Service information related
     * @param runningServiceInfo If there is no start version is an active IM Service, if there is no start the highest version of IM Service
     * @param isSupportSelfStart Is available from SDK start service (default: true)
     */
    private void startTheHighestService(ResolveInfo resolveInfo, ServiceInfo runningServiceInfo, boolean isSupportSelfStart) {
        LogTools.getInstance().d(TAG, "service code start is the highest!");
        Intent intent = new Intent(getServiceAction());
        LogTools.getInstance().d(TAG, "highest! packageName=== " + resolveInfo.serviceInfo.applicationInfo.packageName);
        String packageName = null;
        //There is no list of running IM,phone is not available before, on the start of the highest version of IM Service, otherwise to run the IM Service
        if (runningServiceInfo == null) {
            LogTools.getInstance().d(TAG, "bind service is not running");
            packageName = resolveInfo.serviceInfo.applicationInfo.packageName;
        } else {
            LogTools.getInstance().d(TAG, "bind service running is ===" + runningServiceInfo.packageName);
            packageName = runningServiceInfo.applicationInfo.packageName;
        }
        intent.setPackage(packageName);
        // Starting the service before binding keeps it alive after this client unbinds, until
        // something stops it explicitly.
        mContext.startService(intent);
        boolean result = mContext.bindService(intent, imServiceConnection, Context.BIND_AUTO_CREATE);
        LogTools.getInstance().d(TAG, "bind  Service result==============" + result);

        // The fallback to this app's own service is tried only when the bind failed and no IM
        // service was running.
        if (!result && (runningServiceInfo == null)) {
            String version = String.valueOf(resolveInfo.serviceInfo.applicationInfo.metaData.getInt(getServiceProvider().getServiceVersionKey()));
            startSelfApplicationService(version, isSupportSelfStart, intent);
        }

        try {
            // Blocks for at most the connection's wait time; on timeout the remote may still be
            // null, which callers check through getRemoteService.
            imServiceConnection.waitUntilConnected();
            LogTools.getInstance().d(TAG, "setRemoteService==============" + (imServiceConnection.getRemoteService() != null));
        } catch (InterruptedException e) {
            LogTools.getInstance().e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Start your application's service
     *
     * @param version            The highest version of the service version number
     * @param isSupportSelfStart Is available from SDK start service (default: true)
     * @param intent             Enforce stopping services some information
     */
    private void startSelfApplicationService(String version, boolean isSupportSelfStart, Intent intent) {
        // The running version is reset to this SDK's own package code, because the service about
        // to be started belongs to this app.
        currentRunningServiceVersionCode = String.valueOf(applicationHolder.getCurrentLoginAuth().getSdkUsedPackageCode());
        // Self-start happens when allowed, or when this SDK is at least as new as the highest
        // installed service. Example: SDK code 6 and highest version 5 take this path even when
        // isSupportSelfStart is false.
        if (isSupportSelfStart || (Integer.parseInt(currentRunningServiceVersionCode) >= Integer.parseInt(version))) {
            //Forced to deploy service
            mContext.unbindService(imServiceConnection);
            mContext.stopService(intent);

            //Start the SDK to rely on the client
            intent.setPackage(mContext.getPackageName());
            mContext.startService(intent);
            // BIND_ABOVE_CLIENT asks the system to treat the bound service as more important than
            // this client when reclaiming memory.
            boolean result = mContext.bindService(intent, imServiceConnection, Context.BIND_ABOVE_CLIENT);
            LogTools.getInstance().d(TAG, "bind Self Service result============" + result + "==v=" + currentRunningServiceVersionCode);
        }
    }

    @Override
    public void setContentProviderAuthority() {
        if (!applicationHolder.isCompatibleVersion()) {
            // Constants.AUTHORITY is static and shared by the whole process, so clearing or
            // rewriting it here affects every content provider query that reads it.
            Constants.AUTHORITY = null;
        } else {
            Constants.AUTHORITY = applicationHolder.getCurrentLoginAuth().getServicePackageName() + Constants.AUTHORITY_RESOURCE;
        }
        LogTools.getInstance().d(TAG, "=========setContentProviderAuthority--- " + Constants.AUTHORITY + "   currentUser: "
                + applicationHolder.getCurrentLoginAuth().getCurrentUser() + "  evn: "
                + applicationHolder.getCurrentLoginAuth().getCurrentEnv());
    }

    /**
     * Disconnected
     */
    @Override
    public void disconnectedAidlConnection() {
        unBindService();
    }

    private synchronized void unBindService() {
        try {
            LogTools.getInstance().d(TAG, "==============unBinder service from [ " + mContext.getPackageName() + " ] !!!!!!" + imServiceConnection.isConnected() + "       " + ((imServiceConnection.getRemoteService() != null) ? true : false));
            // The callback is unregistered and the service unbound and stopped only while a live
            // remote exists. The local reset below runs in either case.
            if (imServiceConnection.isConnected() && imServiceConnection.getRemoteService() != null) {
                unregisterCallback(getMetaDataName());
                mContext.unbindService(imServiceConnection);

                ServiceInfo serviceInfo = getServiceProvider().getRunningIMServiceInfo(mContext);
                if (serviceInfo != null) {
                    Intent intent = new Intent(getServiceAction());
                    intent.setPackage(serviceInfo.applicationInfo.packageName);
                    boolean result = mContext.stopService(intent);
                    LogTools.getInstance().d(TAG, "unBinder service from =======" + result);
                }
            }
            imServiceConnection.clear();
            // After a disconnect, the running version falls back to this SDK's package code until
            // the next bind picks a service again.
            currentRunningServiceVersionCode = String.valueOf(applicationHolder.getCurrentLoginAuth().getSdkUsedPackageCode());
            isAliveForever = false;
            // Lets the subclass drop its own state after the connection has been reset.
            clear();
        } catch (PackageManager.NameNotFoundException e) {
            LogTools.getInstance().d(TAG, e.getMessage(), e);
        }

    }

    private synchronized IMCloudIMService getIMCloudIMService() {
        // Binds lazily, always allowing self-start, so the first request after a disconnect
        // reconnects by itself.
        if (imServiceConnection.getRemoteService() == null) {
            LogTools.getInstance().d(TAG, "getIMCloudIMService============setRemoteService===");
            setRemoteService();
        }
        return imServiceConnection.getRemoteService();
    }

    @Override
    public synchronized void setRemoteService() {
        bindIMService(true);
    }

    @Override
    public void setXmppLoginAgain() {
        // Runs only with a live connection; the login runs on the thread pool, not on the
        // connection callback's thread.
        if (imServiceConnection.isConnected() && imServiceConnection.getRemoteService() != null) {
            // Log in to XMPP again in the background once the service is connected
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LoginAuth loginAuth = applicationHolder.getCurrentLoginAuth();
                    // The login and the SERVICE_CONNECT event both need a current user; with no
                    // user, nothing is sent.
                    if (!TextUtils.isEmpty(loginAuth.getCurrentUser())) {
                        LogTools.getInstance().d(TAG, "XMPP LOGIN +++++++++++++++++++ ");
                        if (xmppManager != null) {
                            xmppManager.loginXmpp(loginAuth, mContext);
                        }
                        SDKEventManager.INSTANCE.send(new ConnectionStateEvent(ConnectionStateEventType.SERVICE_CONNECT));
                    }
                }
            });
        }
    }

    @Override
    public void setXmppManager(IXmppManager manager) {
        this.xmppManager = manager;
    }

    public IXmppManager getXmppManager() {
        return xmppManager;
    }

    @Override
    public void setApplicationHolder(IApplicationHolder applicationHolder) {
        this.applicationHolder = applicationHolder;
    }

    @Override
    public void setPublishListener(IPublishAidlMessage publishListener) {
        this.publishListener = publishListener;
    }

    private void publishCallbackMessage(CallbackResults results) {
        // An empty or null results array, or a missing listener, drops the message silently.
        if (results.getResults() != null && results.getResults().length != 0 && publishListener != null) {
            publishListener.publishCallbackMessage(results.getResults()[0]);
        }
    }

    /**
     * Get the package name
     *
     * @return get the package name
     */
    @Override
    public String getMetaDataName() {
        // The package name identifies this app to the remote service for callback registration and
        // every invoke call.
        return this.mContext.getPackageName();
    }

    /**
     * Set kick the user the results
     *
     * @param isSuccess is success
     */
    @Override
    public void setDeviceKick(boolean isSuccess) {

    }

    /**
     * Judge the device is kicked out
     * Client will direct quit
     */
    @Override
    public boolean isDeviceKick() {
        // Always reports that the device was not kicked; setDeviceKick above stores nothing.
        return false;
    }

    public abstract void clear();

    public IApplicationHolder getApplicationHolder() {
        return applicationHolder;
    }

    public LoginAuth getCurrentLoginAuth(){
        return this.applicationHolder.getCurrentLoginAuth();
    }

}
