package org.jivesoftware.smack;

import java.net.Socket;
import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;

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
     * Whether this connection has logged in since its last disconnect (a reconnect then logs in again by itself).
     */
    public boolean isWasAuthenticated() {
        return wasAuthenticated;
    }

    /** As Smack clears its own flag here: a connect after a disconnect does not log in again. */
    @Override
    public synchronized void disconnect(Presence unavailablePresence) {
        super.disconnect(unavailablePresence);
        wasAuthenticated = false;
    }

    /**
     * Smack closes the reader before the socket, while its reader thread holds the reader's lock in a
     * read: where the server has not ended the stream, the close waits for ever. The socket's input is
     * ended once the writer has had its time, so that the read returns and the close goes on.
     */
    @Override
    protected void shutdown(Presence unavailablePresence) {
        final Socket closing = socket;
        Thread ender = new Thread("Smack socket end") {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    if (closing != null && !closing.isClosed()) {
                        closing.shutdownInput();
                    }
                } catch (Exception e) {
                    // already closed
                }
            }
        };
        ender.setDaemon(true);
        ender.start();
        super.shutdown(unavailablePresence);
    }

    public Socket getSocket() {
        return socket;
    }

    @Override
    public Collection<ConnectionListener> getConnectionListeners() {
        return super.getConnectionListeners();
    }
}
