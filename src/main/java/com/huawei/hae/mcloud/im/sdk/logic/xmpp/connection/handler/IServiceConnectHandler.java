/*
 * Callback contract with a single method invoked on service connection.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public interface IServiceConnectHandler {

    void serviceConnect();
}
