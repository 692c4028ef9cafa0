/*
 * Holds the binder of the remote IM service and lets a caller block until it arrives.
 * onServiceConnected stores the interface, raises the connected flag, notifies the listener and
 * then wakes any thread in waitUntilConnected; disconnection clears both the interface and the
 * flag. The listener must be set before a bind completes, because both callbacks call it directly.
 */
package com.huawei.hae.mcloud.im.sdk.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

/**
 * Connection to the remote IM service
 */
public class IMServiceConnection implements ServiceConnection {

    /**
     * Wait time
     */
    private static final int WAIT_TIME = 5000;

    private ConnectionListener listener;
    private String TAG = IMServiceConnection.class.getSimpleName();

    protected interface ConnectionListener {
        void afterConnection(ComponentName name);

        void afterDisConnection();
    }

    protected void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    private IMCloudIMService mCloudIMService;
    /**
     * Volatile, so the waiting thread and the binder callback thread see the same value.
     */
    private volatile boolean isConnected = false;
    private Object lock = new Object();

    public void onServiceConnected(ComponentName name, IBinder service) {
        //The bind is successful.
        LogTools.getInstance().d(TAG, "onServiceConnected=================00" + name);

        // The listener runs before waiters are released, so a thread woken from waitUntilConnected
        // finds the callback already registered.
        mCloudIMService = IMCloudIMService.Stub.asInterface(service);
        isConnected = true;

        listener.afterConnection(name);
        // Notify all waiting connection and used by the remote service
        notifyAllLock();

    }


    public void onServiceDisconnected(ComponentName name) {
        //Service disconnect, such as process is killed.
        mCloudIMService = null;
        isConnected = false;

        listener.afterDisConnection();
    }

    /**
     * Notify all after the connection waiting
     */
    protected void notifyAllLock() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    protected void waitUntilConnected() throws InterruptedException {
        synchronized (lock) {
            // Waits once for up to 5000 ms and returns even if still disconnected, so callers must
            // check getRemoteService.
            if (!isConnected) {
                lock.wait(WAIT_TIME);
            }
        }
    }

    protected boolean isConnected() {
        return isConnected;
    }

    protected void clear() {
        // Only the interface is dropped; the connected flag keeps its value until
        // onServiceDisconnected.
        mCloudIMService = null;
    }

    public IMCloudIMService getRemoteService() {
        return mCloudIMService;
    }
}
