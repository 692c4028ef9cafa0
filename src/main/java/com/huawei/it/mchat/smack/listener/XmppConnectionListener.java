/*
 * Callbacks that ConnectionListenerWrapper fires around a reconnect login and when the connection
 * closes.
 */
package com.huawei.it.mchat.smack.listener;

/**
 * @Description: 扩展登陆操作监听器 
 */
public interface XmppConnectionListener {

    void beforeLogin();

    void afterLogin();
    
    void connectionClosed();
}
