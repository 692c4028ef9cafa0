/*
 * Shares one binding among concurrent connect calls. The first caller starts bindService, later
 * callers queue, and every queued callback is answered together when the connection reports. While
 * the interface is held, connect answers at once. A disconnect clears it, so the next connect
 * queues and binds again. Subclasses supply createService to turn the binder into T.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the service named by the intent and keeps its interface. connect answers each waiting
 * callback with 0 and the interface once bound, or -2 and null when the bind fails.
 */
public abstract class RemoteServiceConnector<T> {
    private final Context mContext;
    private final Intent mIntent;
    /**
     * volatile so the lock-free fast path in connect sees an interface set by the connection
     * callback on the main thread.
     */
    private volatile T mService;
    /**
     * Guarded by mPending; it is true while one bindService is outstanding, so only the first
     * queued caller binds.
     */
    private boolean mBinding;
    private final List<CallbackEx<T>> mPending = new ArrayList<CallbackEx<T>>();

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = binder != null ? createService(binder) : null;
            // A createService result of null counts as a failure and is answered with -2.
            notifyPending(mService != null ? MBusErrorCode.SUCCESS : MBusErrorCode.ERROR_ROUTER_NOT_CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onNullBinding(ComponentName name) {
            // A null binding never reaches onServiceConnected, so the queue has to be answered
            // here.
            notifyPending(MBusErrorCode.ERROR_ROUTER_NOT_CONNECTED);
        }
    };

    public RemoteServiceConnector(Context context, Intent intent) {
        this.mContext = context.getApplicationContext();
        this.mIntent = intent;
    }

    protected abstract T createService(IBinder service);

    public T getService() {
        return mService;
    }

    public void connect(CallbackEx<T> callback) {
        T service = mService;
        if (service != null) {
            callback.callResult(MBusErrorCode.SUCCESS, service);
            return;
        }
        boolean bind;
        synchronized (mPending) {
            // Checked again under the lock because a connection may have arrived after the fast
            // path. notifyPending would already have emptied the queue, and a callback added now
            // would wait for nothing.
            service = mService;
            if (service == null) {
                mPending.add(callback);
                bind = !mBinding;
                mBinding = true;
            } else {
                bind = false;
            }
        }
        if (service != null) {
            callback.callResult(MBusErrorCode.SUCCESS, service);
            return;
        }
        if (bind) {
            boolean bound;
            try {
                bound = mContext.bindService(mIntent, mConnection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
            if (!bound) {
                // Answers the queue with -2 and clears mBinding, so a later connect tries to bind
                // again.
                notifyPending(MBusErrorCode.ERROR_ROUTER_NOT_CONNECTED);
            }
        }
    }

    private void notifyPending(int resultCode) {
        List<CallbackEx<T>> callbacks;
        synchronized (mPending) {
            // Copied and cleared under the lock, and the callbacks run outside it, so a callback
            // may call connect again and start a fresh round.
            callbacks = new ArrayList<CallbackEx<T>>(mPending);
            mPending.clear();
            mBinding = false;
        }
        // A failure hands null even when an interface is held.
        T service = resultCode == MBusErrorCode.SUCCESS ? mService : null;
        for (CallbackEx<T> callback : callbacks) {
            callback.callResult(resultCode, service);
        }
    }
}
