package com.huawei.hae.mcloud.android.im.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * IM 服务的 aidl 接口：SDK 绑定服务后通过它反射调用服务端的 bean 方法，并注册回调。
 */
public interface IMCloudIMService extends IInterface {

    /**
     * 调用服务端 bean 的方法
     * @param appId 调用方应用标识
     * @param className bean 名称
     * @param methodName 方法名
     * @param params 参数，"param1" 对应参数数组
     */
    CallbackResults invoke(String appId, String className, String methodName, Map params) throws RemoteException;

    void registerCallback(String appId, IMCloudIMServiceCallback cb) throws RemoteException;

    void unregisterCallback(String appId, IMCloudIMServiceCallback cb) throws RemoteException;

    /**
     * 交换版本号：传入 SDK 的兼容版本，返回服务的版本
     */
    String swapVersionCode(String versionCode) throws RemoteException;

    abstract class Stub extends Binder implements IMCloudIMService {

        private static final String DESCRIPTOR = "com.huawei.hae.mcloud.android.im.aidl.IMCloudIMService";

        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_swapVersionCode = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMCloudIMService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMCloudIMService) {
                return (IMCloudIMService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_invoke: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    String className = data.readString();
                    String methodName = data.readString();
                    Map params = data.readHashMap(Stub.class.getClassLoader());
                    CallbackResults result = this.invoke(appId, className, methodName, params);
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    this.registerCallback(appId, IMCloudIMServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    String appId = data.readString();
                    this.unregisterCallback(appId, IMCloudIMServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_swapVersionCode: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.swapVersionCode(data.readString());
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IMCloudIMService {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public CallbackResults invoke(String appId, String className, String methodName, Map params)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeString(className);
                    data.writeString(methodName);
                    data.writeMap(params);
                    mRemote.transact(Stub.TRANSACTION_invoke, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt() ? CallbackResults.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(String appId, IMCloudIMServiceCallback cb) throws RemoteException {
                callbackTransact(Stub.TRANSACTION_registerCallback, appId, cb);
            }

            @Override
            public void unregisterCallback(String appId, IMCloudIMServiceCallback cb) throws RemoteException {
                callbackTransact(Stub.TRANSACTION_unregisterCallback, appId, cb);
            }

            private void callbackTransact(int code, String appId, IMCloudIMServiceCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(appId);
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String swapVersionCode(String versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(versionCode);
                    mRemote.transact(Stub.TRANSACTION_swapVersionCode, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
