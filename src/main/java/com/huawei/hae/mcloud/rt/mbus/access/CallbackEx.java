package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Result of an asynchronous bus call with its code: 0 for success, a negative MBusErrorCode else.
 */
public interface CallbackEx<T> {
    void callResult(int resultCode, T result);
}
