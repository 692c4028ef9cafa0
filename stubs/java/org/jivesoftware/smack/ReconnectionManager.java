package org.jivesoftware.smack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the ReconnectionManager of the vendor's Smack fork, which Smack 3.2.1 lacks in this form: it adds
 * connectingFlag (one connect attempt at a time, shared with the app's own connect path) and reconnectImmediately().
 * One manager is attached to every new connection. After a close on error (not a "conflict" stream error) it
 * reconnects in a background thread: after 10 s for the first 6 attempts, then 60 s, then every 5 minutes.
 */
public class ReconnectionManager implements ConnectionListener {

    /**
     * Set while a connect attempt runs, so that only one runs at a time.
     */
    public static final AtomicBoolean connectingFlag = new AtomicBoolean(false);

    private static final Set<ReconnectionManager> MANAGERS =
        Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<ReconnectionManager, Boolean>()));

    static {
        Connection.addConnectionCreationListener(new ConnectionCreationListener() {
            public void connectionCreated(Connection connection) {
                connection.addConnectionListener(new ReconnectionManager(connection));
            }
        });
    }

    private final Connection connection;

    private Thread reconnectionThread;

    private volatile boolean done = false;

    private volatile boolean immediately = false;

    private int attempts = 0;

    private ReconnectionManager(Connection connection) {
        this.connection = connection;
        MANAGERS.add(this);
    }

    /**
     * Asks every manager whose connection has dropped to reconnect now (the network came back).
     */
    static void reconnectAllImmediately() {
        List<ReconnectionManager> managers;
        synchronized (MANAGERS) {
            managers = new ArrayList<ReconnectionManager>(MANAGERS);
        }
        for (ReconnectionManager manager : managers) {
            if (!manager.done) {
                manager.reconnectImmediately();
            }
        }
    }

    private boolean isReconnectionAllowed() {
        return !done && !connection.isConnected() && connection.getConfiguration().isReconnectionAllowed();
    }

    /**
     * Reconnects now instead of waiting for the next scheduled attempt; retries continue on the usual schedule.
     */
    public synchronized void reconnectImmediately() {
        done = false;
        immediately = true;
        if (reconnectionThread != null && reconnectionThread.isAlive()) {
            reconnectionThread.interrupt();
        } else {
            reconnect();
        }
    }

    protected synchronized void reconnect() {
        if (!isReconnectionAllowed() || (reconnectionThread != null && reconnectionThread.isAlive())) {
            return;
        }
        reconnectionThread = new Thread("Smack Reconnection Manager") {
            public void run() {
                while (isReconnectionAllowed()) {
                    int delay = immediately ? 0 : attempts < 6 ? 10 : attempts < 12 ? 60 : 300;
                    immediately = false;
                    attempts++;
                    try {
                        for (int remaining = delay; remaining > 0 && isReconnectionAllowed(); remaining--) {
                            notifyAttemptToReconnectIn(remaining);
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        // reconnectImmediately: attempt now
                    }
                    if (!isReconnectionAllowed()) {
                        return;
                    }
                    notifyAttemptToReconnectIn(0);
                    if (connectingFlag.compareAndSet(false, true)) {
                        try {
                            connection.connect();
                            attempts = 0;
                        } catch (XMPPException e) {
                            notifyReconnectionFailed(e);
                        } finally {
                            connectingFlag.set(false);
                        }
                    }
                }
            }
        };
        reconnectionThread.setDaemon(true);
        reconnectionThread.start();
    }

    protected void notifyReconnectionFailed(Exception exception) {
        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connection.getConnectionListeners())) {
                listener.reconnectionFailed(exception);
            }
        }
    }

    protected void notifyAttemptToReconnectIn(int seconds) {
        if (isReconnectionAllowed()) {
            for (ConnectionListener listener : new ArrayList<ConnectionListener>(connection.getConnectionListeners())) {
                listener.reconnectingIn(seconds);
            }
        }
    }

    public void connectionClosed() {
        done = true;
    }

    public void connectionClosedOnError(Exception e) {
        done = false;
        if (e instanceof XMPPException && ((XMPPException) e).getStreamError() != null
            && "conflict".equals(((XMPPException) e).getStreamError().getCode())) {
            // another session with the same resource took over: do not fight it
            return;
        }
        reconnect();
    }

    public void reconnectingIn(int seconds) {
    }

    public void reconnectionFailed(Exception e) {
    }

    public void reconnectionSuccessful() {
        attempts = 0;
    }
}
