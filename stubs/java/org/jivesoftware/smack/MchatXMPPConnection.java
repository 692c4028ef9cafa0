package org.jivesoftware.smack;

import java.net.Socket;
import java.util.Collection;

/**
 * Stand-in for the members that only the vendor's Smack fork had on XMPPConnection and Connection:
 * isWasAuthenticated(), getSocket() and a public getConnectionListeners().
 */
public class MchatXMPPConnection extends XMPPConnection {

    private volatile boolean wasAuthenticated = false;

    public MchatXMPPConnection(ConnectionConfiguration config) {
        super(config);
    }

    @Override
    public synchronized void login(String username, String password, String resource) throws XMPPException {
        super.login(username, password, resource);
        wasAuthenticated = true;
    }

    /**
     * Whether this connection has logged in at least once (a reconnect then logs in again by itself).
     */
    public boolean isWasAuthenticated() {
        return wasAuthenticated;
    }

    public Socket getSocket() {
        return socket;
    }

    @Override
    public Collection<ConnectionListener> getConnectionListeners() {
        return super.getConnectionListeners();
    }
}
