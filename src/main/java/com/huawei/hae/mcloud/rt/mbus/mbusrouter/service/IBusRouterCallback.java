/*
 * Carries the answer of a router lookup across processes as a Binder transaction. asInterface
 * returns the caller's own Stub object when the binder lives in the same process, and otherwise a
 * Proxy that marshals the call. The Proxy writes the interface token, the URL and the code in that
 * order. Stub.onTransact reads them back in the same order before calling the implementation, so
 * both sides must change together.
 */
package com.huawei.hae.mcloud.rt.mbus.mbusrouter.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL callback of IBusRouterService.findService: the action URL of the bundle that serves the
 * alias, and 0, or null and a negative code.
 */
public interface IBusRouterCallback extends IInterface {

    void onFindServiceResult(String actionURL, int resultCode) throws RemoteException;

    abstract class Stub extends Binder implements IBusRouterCallback {
        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterCallback";
        /**
         * The only call code of this interface; Proxy.onFindServiceResult and onTransact must use
         * the same value.
         */
        static final int TRANSACTION_onFindServiceResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBusRouterCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder was created in this process; calls then go straight to
            // the object with no marshalling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBusRouterCallback) {
                return (IBusRouterCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onFindServiceResult) {
                // Throws SecurityException when the parcel's token is not this descriptor, so a
                // caller of another interface never reaches onFindServiceResult.
                data.enforceInterface(DESCRIPTOR);
                String url = data.readString();
                int resultCode = data.readInt();
                onFindServiceResult(url, resultCode);
                reply.writeNoException();
                return true;
            }
            // Answers the framework's query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBusRouterCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFindServiceResult(String actionURL, int resultCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(actionURL);
                    data.writeInt(resultCode);
                    // Flag 0 makes this a blocking call that returns once the other side's
                    // onTransact has finished.
                    remote.transact(TRANSACTION_onFindServiceResult, data, reply, 0);
                    // Rethrows here an exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
