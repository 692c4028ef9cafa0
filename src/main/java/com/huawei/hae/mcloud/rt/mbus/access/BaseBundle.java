package com.huawei.hae.mcloud.rt.mbus.access;

import android.content.Context;

/**
 * The caller's side of one bundle on the bus: MBusAccess connects it once, then invokes the
 * bundle's methods by name.
 */
public abstract class BaseBundle {

    /**
     * False when the bundle's code cannot be reached at all, so the router must be asked again.
     */
    public abstract boolean isValidate();

    public abstract boolean isConnected();

    /**
     * Answers 0 once the bundle can be invoked, a negative MBusErrorCode else.
     */
    public abstract void connect(Context context, CallbackEx<Void> callback);

    /**
     * True when the bundle's method takes a CallbackEx as first argument and answers through it.
     */
    public abstract boolean hasAsyncMethod(String method);

    public abstract Object invoke(String method, Object... args) throws Exception;
}
