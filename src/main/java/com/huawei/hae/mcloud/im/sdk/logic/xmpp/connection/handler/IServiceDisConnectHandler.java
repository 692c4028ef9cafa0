/*
 * Callback contract with a single no-argument method for service disconnection.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public interface IServiceDisConnectHandler {

    void serviceDisConnect();
}
