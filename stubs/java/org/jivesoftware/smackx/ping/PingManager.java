package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.IQTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the XEP-0199 PingManager of the Android Smack port and the vendor fork (Smack 3.2.1 has none).
 * One manager per connection. pingMyServer() sends an IQ get with &lt;ping xmlns="urn:xmpp:ping"/&gt; to the
 * server and tells the success or failed listeners; a ping that the connection's end (closed, or on error) cut short
 * was not left unanswered and fails no one, as the connection's own listeners hear of that end.
 * startHeartimmediately(true) pings at once and then every HEARTBEAT_SECONDS while the connection is authenticated.
 * Pings from the server are answered.
 * There is no device ping offload here, so isBastetPingIngFlag() is always false.
 */
public class PingManager {

    public static final String NAMESPACE = "urn:xmpp:ping";

    public static final String ELEMENT = "ping";

    static final int HEARTBEAT_SECONDS = 60;

    private static final Map<Connection, PingManager> INSTANCES = new WeakHashMap<Connection, PingManager>();

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(
        new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "Smack Ping");
                thread.setDaemon(true);
                return thread;
            }
        });

    static {
        ProviderManager.getInstance().addIQProvider(ELEMENT, NAMESPACE, new IQProvider() {
            public IQ parseIQ(XmlPullParser parser) throws Exception {
                return new Ping();
            }
        });
    }

    private final Connection connection;

    private final Set<PingFailedListener> failedListeners = new CopyOnWriteArraySet<PingFailedListener>();

    private final Set<PingSuccessListener> successListeners = new CopyOnWriteArraySet<PingSuccessListener>();

    private ScheduledFuture<?> heartbeat;

    private volatile boolean heartbeatWanted = false;

    /**
     * How often the connection has ended (closed or on error).
     */
    private volatile int ends = 0;

    private PingManager(final Connection connection) {
        this.connection = connection;
        // answer the server's pings
        PacketFilter pingRequests = new AndFilter(new IQTypeFilter(IQ.Type.GET), new PacketFilter() {
            public boolean accept(Packet packet) {
                return packet instanceof Ping;
            }
        });
        connection.addPacketListener(new PacketListener() {
            public void processPacket(Packet packet) {
                IQ pong = new IQ() {
                    public String getChildElementXML() {
                        return null;
                    }
                };
                pong.setType(IQ.Type.RESULT);
                pong.setPacketID(packet.getPacketID());
                pong.setTo(packet.getFrom());
                connection.sendPacket(pong);
            }
        }, pingRequests);
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosed() {
                ends++;
                stopHeartbeat();
            }

            public void connectionClosedOnError(Exception e) {
                ends++;
                stopHeartbeat();
            }

            public void reconnectingIn(int seconds) {
            }

            public void reconnectionSuccessful() {
                if (heartbeatWanted) {
                    startHeartimmediately(false);
                }
            }

            public void reconnectionFailed(Exception e) {
            }
        });
    }

    public static synchronized PingManager getInstanceFor(Connection connection) {
        PingManager manager = INSTANCES.get(connection);
        if (manager == null) {
            manager = new PingManager(connection);
            INSTANCES.put(connection, manager);
        }
        return manager;
    }

    public void registerPingFailedListener(PingFailedListener listener) {
        failedListeners.add(listener);
    }

    public void registerPingSucListener(PingSuccessListener listener) {
        successListeners.add(listener);
    }

    /**
     * Pings the server and waits for the answer (the packet reply timeout); tells the listeners.
     *
     * @return whether the server answered
     */
    public boolean pingMyServer() {
        int endsBefore = ends;
        boolean answered = false;
        if (connection.isConnected()) {
            Ping ping = new Ping();
            ping.setTo(connection.getServiceName());
            PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
            try {
                connection.sendPacket(ping);
                IQ reply = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
                answered = reply != null && reply.getType() == IQ.Type.RESULT;
            } finally {
                collector.cancel();
            }
        }
        if (answered) {
            for (PingSuccessListener listener : successListeners) {
                listener.pingSuccess();
            }
        } else if (ends == endsBefore) {
            for (PingFailedListener listener : failedListeners) {
                listener.pingFailed();
            }
        }
        return answered;
    }

    /**
     * Starts the heartbeat (a ping every HEARTBEAT_SECONDS); with immediately, the first ping goes out now.
     */
    public synchronized void startHeartimmediately(boolean immediately) {
        stopHeartbeat();
        heartbeatWanted = true;
        heartbeat = EXECUTOR.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                if (connection.isAuthenticated()) {
                    pingMyServer();
                }
            }
        }, immediately ? 0 : HEARTBEAT_SECONDS, HEARTBEAT_SECONDS, TimeUnit.SECONDS);
    }

    private synchronized void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    public boolean isBastetPingIngFlag() {
        return false;
    }

    /**
     * The ping IQ, &lt;ping xmlns="urn:xmpp:ping"/&gt;, type get.
     */
    static class Ping extends IQ {
        Ping() {
            setType(IQ.Type.GET);
        }

        public String getChildElementXML() {
            return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\"/>";
        }
    }
}
