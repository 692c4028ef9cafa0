/*
 * Binder plumbing for a one-method callback. Stub receives the transaction in the caller that
 * waits for results, and Proxy sends it from the bundle's side. The parcel holds the interface
 * token, then a presence flag of 1 or 0, then the results when present. onTransact reads them in
 * that same order, so both ends must change together.
 */
package com.huawei.hae.mcloud.rt.mbus.access;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL callback through which a bundle reports results (progress, paths, codes) to its caller.
 */
public interface IMBusAccessCallback extends IInterface {

    void onResult(CallbackResults callbackResults) throws RemoteException;

    abstract class Stub extends Binder implements IMBusAccessCallback {
        /**
         * Proxy writes this descriptor as the interface token and onTransact enforces it, so both
         * ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.rt.mbus.access.IMBusAccessCallback";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMBusAccessCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the Stub itself, so calls skip parceling. Any
            // other binder is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMBusAccessCallback) {
                return (IMBusAccessCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                // A 0 flag delivers null to onResult.
                CallbackResults results = data.readInt() != 0 ? CallbackResults.CREATOR.createFromParcel(data) : null;
                onResult(results);
                // Tells the Proxy's readException that the call finished without an error.
                reply.writeNoException();
                return true;
            }
            // Answers the binder framework's query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMBusAccessCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(CallbackResults callbackResults) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callbackResults != null) {
                        data.writeInt(1);
                        callbackResults.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes a blocking call: the sender waits until the Stub's onResult has
                    // returned.
                    remote.transact(TRANSACTION_onResult, data, reply, 0);
                    // Rethrows on this side any exception the Stub wrote into the reply.
                    reply.readException();
                } finally {
                    // Recycled in finally, so both parcels return to the pool even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
