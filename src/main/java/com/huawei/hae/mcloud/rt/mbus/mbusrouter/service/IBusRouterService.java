/*
 * Carries a router lookup request across processes: the alias, the force flag and the callback
 * binder. asInterface returns the local Stub when in-process, and otherwise a Proxy. The Proxy
 * writes the token, alias, flag and callback binder, and onTransact reads them in that order, so
 * the two must change together. The transaction returns as soon as findService returns, and the
 * lookup result travels back separately through IBusRouterCallback.
 */
package com.huawei.hae.mcloud.rt.mbus.mbusrouter.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the bus router: finds the bundle that serves an alias and answers through
 * the callback.
 */
public interface IBusRouterService extends IInterface {

    void findService(String servicesAlias, boolean forceInstall, IBusRouterCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IBusRouterService {
        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.rt.mbus.mbusrouter.service.IBusRouterService";
        static final int TRANSACTION_findService = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBusRouterService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder created in this process; the call then skips marshalling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IBusRouterService) {
                return (IBusRouterService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_findService) {
                data.enforceInterface(DESCRIPTOR);
                String alias = data.readString();
                // The flag travels as an int, and any non-zero value means true, which matches the
                // 1 or 0 that the Proxy writes.
                boolean force = data.readInt() != 0;
                // A null binder gives a null callback, which is what the Proxy sends when its
                // callback is null.
                IBusRouterCallback callback = IBusRouterCallback.Stub.asInterface(data.readStrongBinder());
                findService(alias, force, callback);
                // The reply holds no result, only the no-exception marker that the Proxy's
                // readException checks.
                reply.writeNoException();
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IBusRouterService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void findService(String servicesAlias, boolean forceInstall, IBusRouterCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(servicesAlias);
                    data.writeInt(forceInstall ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks until the remote findService returns, not until the lookup itself has
                    // finished.
                    remote.transact(TRANSACTION_findService, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are returned even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
