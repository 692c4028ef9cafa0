/*
 * Listener that receives the connection event after a successful automatic XMPP login.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;

public interface IXmppLoginStatusResponse {

    void onXmppLoginSuccess(ConnectionStateEvent event);
}
