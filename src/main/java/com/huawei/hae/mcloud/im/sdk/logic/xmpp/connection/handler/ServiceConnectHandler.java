/*
 * Single-instance enum implementation of the service-connect callback, reached through INSTANCE.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public enum ServiceConnectHandler implements IServiceConnectHandler {

    INSTANCE;

    private static final String TAG = ServiceConnectHandler.class.getSimpleName();

    @Override
    public void serviceConnect() {
    }
}
