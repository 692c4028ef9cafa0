package com.huawei.hae.mcloud.rt.mbus.access;

/**
 * Told when MBusAccess.sendMessage has handed a message to a bundle's handleMessage.
 */
public interface MessageCallback<T> {
    void onMessageSent(String bundle, int resultCode, T message);
}
