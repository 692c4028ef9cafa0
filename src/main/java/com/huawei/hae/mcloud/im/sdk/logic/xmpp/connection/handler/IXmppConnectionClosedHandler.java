/*
 * Connection-closed handler type that declares no methods of its own.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public interface IXmppConnectionClosedHandler {
}
