/*
 * Defines a one-method Binder callback, onCallback, with Stub and Proxy halves in the layout used
 * by AIDL. A sender wraps a remote IBinder through Stub.asInterface and calls onCallback on the
 * Proxy, which marshals the id and an optional CallbackResults into a one-way transaction. The
 * receiving Stub's onTransact unmarshals them in the same order and calls its own onCallback
 * implementation. Both halves use the same DESCRIPTOR, which Stub registers in its constructor and
 * checks on each incoming call.
 */
package com.huawei.hae.mcloud.android.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMCloudIMServiceCallback extends IInterface{

    /**
     * 回调方法
     * @param callbackId 回调标识
     * @param results 回调的数据结果
     * @throws RemoteException
     */
    void onCallback(String callbackId, CallbackResults results) throws RemoteException;

    abstract class Stub extends Binder implements IMCloudIMServiceCallback{

        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback";
        static final int TRANSACTION_onCallback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub(){
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub when obj lives in this process, so calls skip marshalling;
         * otherwise it wraps obj in a Proxy, and a null binder yields null.
         */
        public static IMCloudIMServiceCallback asInterface(IBinder obj){
            if (obj==null){
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMCloudIMServiceCallback)
                return (IMCloudIMServiceCallback)iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code){
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCallback:
                    // Rejects a parcel whose interface token differs from DESCRIPTOR, which
                    // Proxy.onCallback writes before anything else.
                    data.enforceInterface(DESCRIPTOR);
                    String callbackId=data.readString();
                    CallbackResults results=null;
                    // Reads the presence flag written by the Proxy: 0 means results was null, and
                    // any other value means a CallbackResults follows in the parcel.
                    if (0!=data.readInt()){
                        results=CallbackResults.CREATOR.createFromParcel(data);
                    }
                    this.onCallback(callbackId, results);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMCloudIMServiceCallback{

            private IBinder mRemote;

            Proxy(IBinder remote){
                mRemote=remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor(){
                return DESCRIPTOR;
            }

            @Override
            public void onCallback(String callbackId, CallbackResults results) throws RemoteException {

                Parcel _data = Parcel.obtain();
                try{
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(callbackId);
                    if(null!=results){
                        _data.writeInt(1);
                        results.writeToParcel(_data,0);
                    }else{
                        _data.writeInt(0);
                    }
                    // FLAG_ONEWAY with no reply parcel means the call returns without waiting for
                    // the remote onCallback, so its outcome and any exception it throws are not
                    // seen here.
                    mRemote.transact(Stub.TRANSACTION_onCallback,_data,null,IBinder.FLAG_ONEWAY);
                }finally {
                    _data.recycle();
                }
            }
        }
    }
}
