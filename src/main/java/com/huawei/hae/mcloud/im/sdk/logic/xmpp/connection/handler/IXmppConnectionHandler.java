/*
 * Lifecycle contract for XMPP connection events; XmppConnectionHandlerManager implements it and
 * routes each ConnectionStateEvent type to one of these methods.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;

public interface IXmppConnectionHandler {

    void beforeXmppLogin(ConnectionStateEvent event);

    void afterXmppLogin(ConnectionStateEvent event);

    void onConnectionClosed(ConnectionStateEvent event);

    void onUserAccountKicked(ConnectionStateEvent event);

    void onUserDeviceKicked(ConnectionStateEvent event);
}
