/*
 * Relays Smack connection events to a fixed list of XmppConnectionListener instances. Both kinds
 * of close become connectionClosed, the last tick of the reconnect countdown becomes beforeLogin,
 * and a successful reconnect becomes afterLogin.
 */
package com.huawei.it.mchat.smack.listener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.ConnectionListener;

/**
 * 可扩展ConnectionListener
 */
public class ConnectionListenerWrapper implements ConnectionListener {

    /**
     * Filled once in the constructor, so later changes to the caller's collection are not seen
     * here; a null collection leaves the list empty.
     */
    private List<XmppConnectionListener> listeners = new ArrayList<XmppConnectionListener>();

    public ConnectionListenerWrapper(Collection<XmppConnectionListener> listeners) {
        if (listeners != null) {
            this.listeners.addAll(listeners);
        }
    }

    @Override
    public void connectionClosed() {
        for (XmppConnectionListener listener : listeners) {
            listener.connectionClosed();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // The exception is dropped, so listeners cannot tell an error close from a normal one.
        for (XmppConnectionListener listener : listeners) {
            listener.connectionClosed();
        }
    }

    @Override
    public void reconnectingIn(int seconds) {
        // 仅在倒计时结束、即将重连时回调beforeLogin
        if (seconds == 0) {
            for (XmppConnectionListener listener : listeners) {
                listener.beforeLogin();
            }
        }
    }

    @Override
    public void reconnectionSuccessful() {
        // 按注册顺序的逆序回调afterLogin
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).afterLogin();
        }
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

}
