/*
 * Contract with two no-argument methods for service connect and disconnect.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public interface IServiceConnectManager {

    void serviceConnect();

    void serviceDisConnect();
}
