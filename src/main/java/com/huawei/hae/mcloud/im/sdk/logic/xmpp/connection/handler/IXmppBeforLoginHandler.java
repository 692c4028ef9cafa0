/*
 * Callback contract with one method taking an error code before login.
 */
package com.huawei.hae.mcloud.im.sdk.logic.xmpp.connection.handler;

public interface IXmppBeforLoginHandler {
    void beforeLogin(String errorCode);
}
