/*
 * Manages one authenticated XMPP session over Smack. It builds a connection from the shared server
 * configuration, connects, attaches the registered listeners, logs in with limited retries and
 * starts ping heartbeats. Callers get the session through getXmppConnection, which connects lazily
 * the first time. After that, drops are repaired by a single KeepConnectionTask on a one-thread
 * executor, which ping failures, connection-closed callbacks and connect errors reschedule. Caller
 * threads, the executor and the connection's callbacks share the flags enableReconnect,
 * isWasConnected, isConnectionReleased and pingFailedCount, and these flags decide whether another
 * attempt is scheduled.
 */
package com.huawei.it.mchat.smack;

import android.content.Context;

import com.huawei.android.common.log.LogUtils;
import com.huawei.it.mchat.android.utils.NetworkUtils;
import com.huawei.it.mchat.smack.exception.LoginException;
import com.huawei.it.mchat.smack.listener.ConnectionListenerWrapper;
import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.MchatXMPPConnection;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.PingSuccessListener;

/**
 * The received-packet, sent-packet and ConnectionListener maps are attached to a connection only
 * inside doConnect, right after a new connection is built. Entries added later therefore take
 * effect only on the next new connection.
 */
public class XmppConnectionServiceImpl implements XmppConnectionService
{
    
    private static final String TAG = XmppConnectionServiceImpl.class.getSimpleName();
    
    /** 允许的最大丢失ping包次数 */
    private static final int ALLOWED_MAX_PINGFAILED_COUNT = 1;
    
    /** 保持心跳connection的周期时间，单位毫秒 */
    private static final int KEEP_CON_PERIOD = 30 * 1000;
    
    /**
     * Set on the shared XmppConnectionConfig in newConnection before the host and ports are read
     * from it, so it selects the server each new connection uses.
     */
    private XmppConnectionEnv envType;
    
    private String username;
    
    private String password;
    
    private String resource;
    
    /**
     * May be null; getXmppConnectionConfig then enables SASL authentication instead of disabling
     * it. The same value is passed to NetworkUtils for every network check.
     */
    private Context androidCtx;
    
    /**
     * Replaced by each newConnection call and set to null only by disconnect; the listener
     * callbacks and the keep-alive task read it from other threads.
     */
    private MchatXMPPConnection con = null;
    
    /**
     * Used only in the text that getUserXmppInfo builds for log lines.
     */
    private String version = "201612011502";
    
    /** 添加listener, 允许多个listener同时监听connection的状态变化 */
    private HashMap<String, XmppConnectionListener> listeners = new HashMap<String, XmppConnectionListener>(2);
    
    /** 外部可以传入ConnectionListener，动态的添加到connection */
    private HashMap<String, ConnectionListener> connectionListeners = new HashMap<String, ConnectionListener>(1);
    
    /**
     * Like the other listener maps, keyed by the listener's class name, so a second instance of
     * the same class replaces the first. Each entry here is attached with a filter that accepts
     * every packet.
     */
    private HashMap<String, PacketListener> sendPacketListener = new HashMap<String, PacketListener>();
    
    private HashMap<String, PacketListener> receivedPacketListener = new HashMap<String, PacketListener>();
    
    /**
     * Counts consecutive ping failures. It is reset after each successful login, each ping
     * success, each release and each successful reconnection.
     */
    private int pingFailedCount = 0;
    
    /**
     * Created lazily by startXmppConnectionTask with one thread, so tasks run one at a time;
     * disconnect shuts it down and sets it to null.
     */
    private ScheduledExecutorService keepXmppConExecutor;
    
    /**
     * Cleared when the server reports a "conflict" stream error. While it is false,
     * startXmppConnectionTask schedules nothing, and only reconnectionSuccessful sets it back to
     * true.
     */
    private boolean enableReconnect = true;
    
    /**
     * Set once connect() returns in doConnect and after a successful reconnection, and cleared by
     * disconnect. KeepConnectionTask reads it to choose between reconnecting the old connection
     * and building a new one.
     */
    private boolean isWasConnected = false;
    
    /**
     * Static, so it counts connections created by every instance; it is only written to a debug
     * log.
     */
    private static int connectionCount;
    
    /**
     * 记录connection是否已被主动释放
     */
    private boolean isConnectionReleased = false;
    
    /** 排定的心跳task，等执行/取消时都需要控制它 */
    private ScheduledFuture<?> pendingTask = null;

    
    /**
     * Only stores the credentials, environment and context; nothing connects until
     * getXmppConnection or a KeepConnectionTask calls doConnect.
     */
    public XmppConnectionServiceImpl(String username, String password, String resource, XmppConnectionEnv envType,
        Context ctx)
    {
        this.username = username;
        this.password = password;
        this.resource = resource;
        this.envType = envType;
        this.androidCtx = ctx;
        
        this.isWasConnected = false;
    }
    

    
    /**
     * Returns the current connection when it is connected and authenticated, and connects only
     * when no connection exists yet. An existing but dropped connection is returned as is, and
     * repair is left to the callbacks and the keep-alive task. On an XMPPException it schedules a
     * retry in 10 s, releasing what was built, then rethrows. A LoginException is wrapped and
     * rethrown with no retry.
     */
    @Override
    public XMPPConnection getXmppConnection()
        throws XMPPException
    {
        // 检查是否已经connected并且已经login
        if ((con != null) && con.isConnected() && con.isAuthenticated())
        {
            return con;
        }
        else if (con == null)
        {
            // con == null，需要新建connection并连接
            try
            {
                doConnect();
            }
            catch (LoginException e)
            {
                throw new XMPPException(e);
            }
            catch (XMPPException e)
            {
                startXmppConnectionTask(10000L, true);
                throw e;
            }
        }
        return con;
    }
    
    @Override
    public void addListener(XmppConnectionListener listener)
    {
        // A later listener of the same class overwrites this entry instead of adding a second one.
        this.listeners.put(listener.getClass().getName(), listener);
    }
    
    @Override
    public void addConnectionListener(ConnectionListener listener)
    {
        this.connectionListeners.put(listener.getClass().getName(), listener);
    }
    
    @Override
    public void addReceivedPacketListener(PacketListener listener)
    {
        this.receivedPacketListener.put(listener.getClass().getName(), listener);
    }
    
    @Override
    public void addSendPacketListener(PacketListener listener)
    {
        this.sendPacketListener.put(listener.getClass().getName(), listener);
    }
    
    @Override
    public synchronized void disconnect()
    {
        
        LogUtils.e("xmpp", "Ready to logout XMPP server, " + getUserXmppInfo());
        // Releasing first marks the connection as closed on purpose, so its connectionClosed
        // callback does not schedule a reconnect while the state below is torn down.
        releaseConnection();
        
        // connectionListeners is not cleared, so those listeners are attached again to the next
        // connection this instance creates.
        this.listeners.clear();
        this.receivedPacketListener.clear();
        this.sendPacketListener.clear();
        
        this.isWasConnected = false;
        this.con = null;
        
        // Cancels any pending KeepConnectionTask first; shutdownNow then also interrupts a task
        // that is already running.
        stopXmppConnectionTask();
        if ((keepXmppConExecutor != null) && !keepXmppConExecutor.isShutdown())
        {
            keepXmppConExecutor.shutdownNow();
        }
        
        try {
            // Pauses 400 ms before the executor reference is dropped; an interruption or any other
            // exception during the pause is swallowed.
            Thread.sleep(400L);
        }
        catch (Exception e) {
            
        }
        
        keepXmppConExecutor = null;
    }
    
    private ConnectionConfiguration getXmppConnectionConfig(String xmppServer, List<Integer> xmppServerPorts)
    {
        // Every connection gets compression, automatic presence, roster loading at login and
        // library-driven reconnection.
        ConnectionConfiguration conConfig = new MchatConnectionConfiguration(xmppServer, xmppServerPorts);
        
        conConfig.setCompressionEnabled(true);
        
        conConfig.setSendPresence(true);
        conConfig.setRosterLoadedAtLogin(true);
        conConfig.setReconnectionAllowed(true);
        
        // The security mode is the same in both branches. With an Android context, SASL and the
        // debugger are disabled; with a null context, SASL is enabled.
        if (androidCtx != null)
        {
            conConfig.setDebuggerEnabled(false);
            conConfig.setSASLAuthenticationEnabled(false);
            conConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
        }
        else
        {
            conConfig.setSASLAuthenticationEnabled(true);
            conConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            
        }
        
        return conConfig;
    }
    
    public String getUserXmppInfo()
    {
        return String.format("user [%s], resource [%s], networkInfo [%s], mchat-asmack version [%s]",
            this.username,
            this.resource,
            NetworkUtils.getCurrentNetworkInfo(this.androidCtx),
            this.version);
    }
    
    /**
     * Scans the current connection's listeners and returns the first ReconnectionManager. It
     * returns null when con is null or no such listener is registered.
     */
    public synchronized ReconnectionManager getReconnectManager()
    {
        ReconnectionManager reconnectManager = null;
        if (con != null)
        {
            Collection<ConnectionListener> connectionListeners = con.getConnectionListeners();
            for (ConnectionListener connectionListener : connectionListeners)
            {
                if (connectionListener instanceof ReconnectionManager)
                {
                    reconnectManager = (ReconnectionManager)connectionListener;
                    break;
                }
            }
        }
        return reconnectManager;
    }
    
    private void newConnection()
    {
        // The environment is applied before the host and ports are read, so they belong to
        // envType.
        XmppConnectionConfig config = XmppConnectionConfig.getInstance();
        
        // 更新配置
        config.setEnv(this.envType);
        ConnectionConfiguration connectionConfiguration =
            getXmppConnectionConfig(config.getIMServerHost(), config.getIMServerPorts());
        
        con = new MchatXMPPConnection(connectionConfiguration);
        // The previous con object is replaced, not disconnected here; doConnect reaches this only
        // when con is missing, disconnected or unauthenticated.
        connectionCount++;
        LogUtils.d("HeartLog", "new connection.connectionCount=" + connectionCount);
    }
    
    /**
     * 断开XMPP connection连接
     */
    private void releaseConnection()
    {
        // Set before disconnecting, so the connectionClosed callback fired by this disconnect sees
        // it and schedules no reconnect. doConnect and a successful reconnect set it back to false.
        isConnectionReleased = true;
        if (con != null)
        {
            con.disconnect();
        }
        
        // A released connection starts its next session with a ping-failure count of zero.
        clearPingFailedCount();
    }
    
    /**
     * Serialised by this instance's lock and also by the static connectingFlag. When that flag is
     * already set, the method returns at once without connecting or throwing, and con may stay
     * null.
     */
    private synchronized void doConnect()
        throws XMPPException, LoginException
    {
        LogUtils.e("xmpp", "Ready to connect XMPP server, " + getUserXmppInfo());
        // Cleared before connecting so that closures of the new connection can schedule reconnects
        // again.
        this.isConnectionReleased = false;
        
        // 检查网络是否可用
        if (!NetworkUtils.isNetworkAvailable(this.androidCtx))
        {
            // A missing network is reported as an XMPPException, so callers treat it like a
            // retryable connect failure.
            throw new XMPPException("No network when connecting to XMPP server");
        }
        
        if (ReconnectionManager.connectingFlag.compareAndSet(false, true))
        {
            try
            {
                long connectStartTime = 0L;
                try
                {
                    // A connection that is both connected and authenticated is left alone; any
                    // other state gets a brand-new connection.
                    if ((con == null) || !con.isConnected() || !con.isAuthenticated())
                    {
                        newConnection();
                        connectStartTime = System.currentTimeMillis();
                        // A freshly built connection is not connected yet, so this branch runs
                        // after every newConnection call.
                        if (!con.isConnected())
                        {
                            con.connect();
                            // 连接建立成功后才置为true
                            isWasConnected = true;
                            long connectEndTime = System.currentTimeMillis();
                            
                            LogUtils.e("xmpp", String.format(Locale.getDefault(),
                                "User [%s] connected XMPP server [connection ID : %s] successfully in %d ms, server info [domain=%s, host=%s:%s], client info [ip=%s]",
                                this.username,
                                con.getConnectionID(),
                                connectEndTime - connectStartTime,
                                con.getServiceName(),
                                con.getHost(),
                                con.getPort(),
                                con.getSocket().getLocalAddress().toString()));
                            
                            // Listeners go on before login so they observe the login and any later
                            // closure of this connection.
                            addMChatListener();
                            addPacketListener();
                            
                            login();
                        }
                    }
                }
                catch (XMPPException e)
                {
                    long connectEndTime = System.currentTimeMillis();
                    LogUtils.e("xmpp", String.format(Locale.getDefault(), "Failed to login XMPP server in %d ms, %s",
                        connectEndTime - connectStartTime,
                        getUserXmppInfo()), e);
                    throw e;
                }
            }
            finally
            {
                // The flag is reset even when connect or login throws; otherwise every later
                // doConnect would return without connecting.
                ReconnectionManager.connectingFlag.set(false);
            }
            
        }
    }
    
    /**
     * Requires a connected con and throws LoginException otherwise. It notifies every
     * XmppConnectionListener before login, retries only "no response" failures, and notifies
     * listeners again after a successful login or when con was already authenticated.
     */
    private void login()
        throws LoginException, XMPPException
    {
        LogUtils.e("xmpp",
            String.format("User [%s] ready to login XMPP server [connection ID: %s].", this.username, con.getConnectionID()));
        if ((con == null) || !con.isConnected())
        {
            throw new LoginException(String.format("The XMPP connection is not connected when user [%s] login.",
                this.username));
        }
        
        for (Map.Entry<String, XmppConnectionListener> xmppConnectionListener : listeners.entrySet())
        {
            xmppConnectionListener.getValue().beforeLogin();
        }
        
        if (!con.isAuthenticated())
        {
            
            long loginStartTime = System.currentTimeMillis();
            // Runs at most three attempts, classifying errors by their lower-cased message. For
            // example, timeouts at i = 0 and i = 1 are logged as 1 and 2 failures, and a third
            // timeout at i = 2 is rethrown.
            serviceOne:
            for (int i = 0; i < 3; i++)
            {
                try
                {
                    LogUtils.e(TAG, "I======" + i);
                    con.login(username, password, resource);
                    long loginEndTime = System.currentTimeMillis();
                    LogUtils.e("xmpp", String.format(Locale.getDefault(),
                        "User [%s] login XMPP server successfully in %d ms  [connection ID: %s], %s",
                        this.username,
                        loginEndTime - loginStartTime,
                        con.getConnectionID(),
                        getUserXmppInfo()));
                    // Heartbeats start only after a successful login.
                    setPingManager();
                    break serviceOne;
                }
                catch (XMPPException e)
                {
                    if (e.getMessage().toLowerCase().contains("not connected to server"))
                    {
                        throw new LoginException(String.format("The XMPP connection is not connected when user [%s] login.",
                            this.username));
                    }
                    else if (e.getMessage().toLowerCase().contains("authentication failed"))
                    {
                        // Releasing before throwing marks the connection as deliberately closed,
                        // so the resulting connectionClosed callback does not schedule a reconnect
                        // with the rejected credentials.
                        releaseConnection();
                        String errorString =
                            String.format("Failed to login XMPP server because of fail authentication [connection ID: %s], %s",
                                con.getConnectionID(),
                                getUserXmppInfo());
                        throw new LoginException(errorString, e);
                    }
                    // 无响应时重试，最多3次
                    else
                    {
                        if (e.getMessage().toLowerCase().contains("no response"))
                        {
                            if (i >= 2)
                            {
                                throw e;
                            }
                            LogUtils.e("xmpp", String.format(Locale.getDefault(),
                                "Failed to login XMPP server for %d times, %s ",
                                i + 1,
                                getUserXmppInfo()));
                        }
                        else
                        {
                            throw e;
                        }
                    }
                }
            }
            
        }
        
        // Reached only after a successful login or when con was already authenticated, because
        // every failing path above throws.
        for (Map.Entry<String, XmppConnectionListener> xmppConnectionListener : listeners.entrySet())
        {
            xmppConnectionListener.getValue().afterLogin();
        }
    }
    
    private void addMChatListener()
    {
        // xmpp connection listener
        con.addConnectionListener(new InternalConnectionListener()); // internal connectionListener
        // All XmppConnectionListeners share one wrapper, which is added after the internal
        // listener that drives reconnects.
        con.addConnectionListener(new ConnectionListenerWrapper(this.listeners.values())); // external connectionListener
        for (ConnectionListener xmppConnectionListener : this.connectionListeners.values())
        {
            con.addConnectionListener(xmppConnectionListener); // external connectionListener
        }
    }
    
    private void addPacketListener()
    {
        // received packet listener
        for (Map.Entry<String, PacketListener> packetListener : this.receivedPacketListener.entrySet())
        {
            // The filter accepts every packet, so each received-packet listener sees all incoming
            // traffic on this connection.
            con.addPacketListener(packetListener.getValue(), new PacketFilter()
            {
                
                @Override
                public boolean accept(Packet packet)
                {
                    return true;
                }
            });
        }
        
        // send packet listener
        for (Map.Entry<String, PacketListener> packetListener : this.sendPacketListener.entrySet())
        {
            // In the same way, each send listener is notified of every outgoing packet.
            con.addPacketSendingListener(packetListener.getValue(), new PacketFilter()
            {
                
                @Override
                public boolean accept(Packet packet)
                {
                    return true;
                }
            });
        }
    }
    
    /**
     * Runs after each successful login. It zeroes the failure count, registers the failure and
     * success listeners on this connection's PingManager, and starts the heartbeat immediately.
     */
    private void setPingManager()
    {
        clearPingFailedCount();
        PingManager pm = PingManager.getInstanceFor(con);
        
        // set ping failed listener
        LogUtils.d("xmpp", "Ready to set ping manager for connection " + con.getConnectionID());
        pm.registerPingFailedListener(new PingFailedListener()
        {
            
            @Override
            public void pingFailed()
            {
                // With ALLOWED_MAX_PINGFAILED_COUNT at 1, the first failure already meets the
                // limit. If the network is available, the connection is released and a
                // KeepConnectionTask is scheduled in 1 s; without network, nothing is scheduled
                // here.
                ++pingFailedCount;
                LogUtils.e("xmpp",
                    "Failed to ping XMPP server " + pingFailedCount + " times, " + getUserXmppInfo());
                if (pingFailedCount >= ALLOWED_MAX_PINGFAILED_COUNT)
                {
                    LogUtils.e("xmpp", "Ready to reset Xmpp connection for failed ping request.");
                    if (NetworkUtils.isNetworkAvailable(androidCtx))
                    {
                        startXmppConnectionTask();
                    }
                }
            }
        });
        
        // set ping success listener
        pm.registerPingSucListener(new PingSuccessListener()
        {
            
            @Override
            public void pingSuccess()
            {
                // Any success resets the counter, so only consecutive failures reach the limit.
                if (pingFailedCount > 0)
                {
                    clearPingFailedCount();
                }
            }
        });
        pm.startHeartimmediately(true);
        LogUtils.d("xmpp", "Finished to set ping manager for connection " + con.getConnectionID());
    }
    
    private synchronized void clearPingFailedCount()
    {
        pingFailedCount = 0;
    }
    
    /**
     * 间隔时间1000ms，保留xmpp连接
     */
    private synchronized void startXmppConnectionTask()
    {
        startXmppConnectionTask(1000L, true);
    }
    
    /**
     * Does nothing while enableReconnect is false. Otherwise it cancels any pending task first, so
     * at most one KeepConnectionTask is pending. When isClose is true it releases the current
     * connection before scheduling, marking it as deliberately closed.
     */
    public synchronized void startXmppConnectionTask(long period, boolean isClose)
    {
        LogUtils.e("xmpp", "Ready to schedule KeepConnectionTask in " + period + " ms");
        if (isEnableReconnect())
        {
            if (keepXmppConExecutor == null)
            {
                keepXmppConExecutor = new ScheduledThreadPoolExecutor(1);
            }
            // Task是否已经被排定
            stopXmppConnectionTask();
            
            if (isClose)
            {
                releaseConnection();
            }
            
            pendingTask =
                keepXmppConExecutor.schedule(new KeepConnectionTask(), period, TimeUnit.MILLISECONDS);
        }
    }
    
    private synchronized void stopXmppConnectionTask()
    {
        if (pendingTask != null)
        {
            // cancel(true) also interrupts a running task; on a future that has already finished
            // or been cancelled it just returns false.
            boolean flag = pendingTask.cancel(true);
            LogUtils.e("xmpp", "KeepConnectionTask cancelled : " + flag);
        }
    }
    
    /**
     * KeepConnectionTask.
     * 重连或重新建立XMPP连接。
     * 
     */
    private class KeepConnectionTask implements Runnable
    {
        
        @Override
        public void run()
        {
            LogUtils.e("xmpp", "Ready to run KeepConnectionTask.");
            try
            {
                // Handles three cases. An earlier connection that authenticated is reconnected
                // through its ReconnectionManager. A null connection after an earlier connect is
                // retried in 30 s. Otherwise, when the connection never connected or never
                // authenticated, a fresh doConnect runs.
                if (isWasConnected && ((con == null) || con.isWasAuthenticated()))
                {
                    if ((con != null) && con.isWasAuthenticated())
                    {
                        LogUtils.e("xmpp", "Reconnecting XMPP server in KeepConnectionTask, "
                            + getUserXmppInfo());
                        // Reuses the existing connection; InternalConnectionListener logs the
                        // outcome and cancels pending tasks when it succeeds.
                        getReconnectManager().reconnectImmediately();
                    }
                    else
                    {
                        
                        LogUtils.e("xmpp", String.format(Locale.getDefault(),
                            "startXmppConnectionTask in KeepConnectionTask in %d ms, %s",
                            KEEP_CON_PERIOD,
                            getUserXmppInfo()));
                        // KEEP_CON_PERIOD is 30 000 ms, so the next attempt runs 30 s later, and
                        // the connection is released first.
                        startXmppConnectionTask(KEEP_CON_PERIOD, true);
                    }
                }
                else
                {
                    LogUtils.e("xmpp", "doConnect XMPP server in KeepConnectionTask, " + getUserXmppInfo());
                    doConnect();
                }
            }
            catch (LoginException e)
            {
                // ignored
            }
            catch (XMPPException e)
            {
                // Any XMPPException, including the no-network case, schedules another attempt 30 s
                // later. A LoginException, such as a failed authentication, schedules nothing.
                startXmppConnectionTask(KEEP_CON_PERIOD, true);
            }
        }
    }
    
    private class InternalConnectionListener implements ConnectionListener
    {
        
        /**
         * Set when reconnectingIn reports 0 seconds, so reconnect durations are measured from the
         * moment the attempt starts.
         */
        private long reconnectStartTime;
        
        private long reconnectEndTime;
        
        @Override
        public void reconnectionSuccessful()
        {
            // A successful reconnect re-enables scheduling, even after a conflict, and clears the
            // released flag so later closures can schedule reconnects again.
            enableReconnect = true;
            isWasConnected = true;
            isConnectionReleased = false;
            reconnectEndTime = System.currentTimeMillis();
            LogUtils.e("xmpp", String.format(Locale.getDefault(),
                "Reconnect XMPP server successfully in %d ms [connection ID: %s], %s, server info [domain=%s, host=%s:%s], client info [ip=%s]",
                reconnectEndTime - reconnectStartTime,
                con.getConnectionID(),
                getUserXmppInfo(),
                con.getServiceName(),
                con.getHost(),
                con.getPort(),
                con.getSocket().getLocalAddress().toString()));
            
            stopXmppConnectionTask();
            // 重新关联connection连接成功后，需要重置丢失ping包次数
            clearPingFailedCount();
        }
        
        @Override
        public void reconnectionFailed(Exception e)
        {
            reconnectEndTime = System.currentTimeMillis();
            LogUtils.e("xmpp", String
                .format(Locale.getDefault(),
                    "Failed to reconnect XMPP server in %d ms, %s, the error is: %s, %s",
                    reconnectEndTime - reconnectStartTime,
                    getUserXmppInfo(),
                    e.getMessage(),
                    getUserXmppInfo()));
        }
        
        @Override
        public void reconnectingIn(int seconds)
        {
            
            if (seconds == 0)
            {
                reconnectStartTime = System.currentTimeMillis();
            }
            
        }
        
        @Override
        public void connectionClosedOnError(Exception e)
        {
            LogUtils.e(TAG, "connectionClosedOnError========network====" + NetworkUtils.isNetworkAvailable(androidCtx));
            LogUtils.e(TAG,
                String.format("XMPP connection is closed on error [connection ID: %s], %s",
                    con.getConnectionID(),
                    getUserXmppInfo()),
                e);
            if ((e instanceof XMPPException))
            {
                XMPPException xmppEx = (XMPPException)e;
                StreamError error = xmppEx.getStreamError();
                
                if (error != null)
                {
                	LogUtils.e(TAG, "error===" + error);
                    String reason = error.getCode();
                    // A "conflict" stream error means another session for this user and resource
                    // took over. Reconnecting is disabled, which makes the scheduling call below a
                    // no-op.
                    if ("conflict".equals(reason))
                    {
                        String errorMessage =
                            String.format("Another User[%s/%s] session kicked my session.",
                                username,
                                resource);
                        LogUtils.e("xmpp", errorMessage);
                        enableReconnect = false;
                    }
                }
                else
                {
                    // Without a stream error a task is scheduled here and again below. The second
                    // call cancels the first, so one task runs about 100 ms later.
                    startXmppConnectionTask(100, false);
                }
                
            }
            // Reached for every error type. With isClose false the connection is not released, so
            // the task can still see it as previously authenticated and reconnect it.
            startXmppConnectionTask(100, false);
        }
        
        @Override
        public void connectionClosed()
        {
            // The current call stack is gathered only for the log line, to show which code closed
            // the connection.
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement s : stacks)
            {
                sb.append(s).append("\n");
            }
            
            LogUtils.e("xmpp", String.format(
                "XMPP connection is closed normally [connection ID: %s], %s, stacks is\n%s",
                con.getConnectionID(),
                getUserXmppInfo(),
                sb.toString()));
            // 只有未主动释放、已登录过，并且PingManager未在进行Bastet ping时，调用重连
            if (!isConnectionReleased && (con != null)
                && con.isWasAuthenticated()
                && !PingManager.getInstanceFor(con).isBastetPingIngFlag())
            {
                // isClose is false because the connection is already closed, and releasing it
                // would mark it as deliberately closed.
                startXmppConnectionTask(100, false);
            }
        }
    }
    
    /**
     * Checked by startXmppConnectionTask before anything is scheduled.
     */
    public boolean isEnableReconnect()
    {
        return this.enableReconnect;
    }
    
    /**
     * Returns con without checking its state, so the result may be null, disconnected or
     * unauthenticated.
     */
    public XMPPConnection getExsitXmppConnection()
    {
        return this.con;
    }
}
