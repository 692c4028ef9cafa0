package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Result of an asynchronous bus call: success flag and the value the bundle returned.
 */
public interface Callback<T> {
    void callResult(boolean isSuccess, T result);
}
