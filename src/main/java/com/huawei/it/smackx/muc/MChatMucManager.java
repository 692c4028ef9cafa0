/*
 * Keeps one cached manager for the current connection and lets callers listen for, build and send
 * group-chat messages. getInstance builds the shared message filter once, then replaces the cached
 * manager whenever the given connection's ID differs from the cached one's, so a manager held
 * across a reconnect still points at the old connection. addMessageListener registers listeners
 * with the connection under that filter, which passes only groupchat messages that have a body.
 * createMessage builds an addressed groupchat message, and sendMessage hands it straight to the
 * connection.
 */
package com.huawei.it.smackx.muc;

import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class MChatMucManager {

    
    /**
     * Static, so it is shared by every manager and is not cleared when getInstance swaps in a new
     * one.
     */
    private static Set<PacketListener> connectionListeners = new HashSet<PacketListener>();
    /**
     * Built lazily on the first getInstance call and reused by every later manager and listener.
     */
    private static PacketFilter messageFilter;
    private static MChatMucManager mucManager;

    private Connection connection;

    /**
     * A null connection returns null and leaves the cache alone. Example: the cached manager has
     * connection ID "a"; a call with ID "b" builds and caches a new manager, while a later call
     * with ID "b" returns that same one.
     */
    public static synchronized MChatMucManager getInstance(final Connection connection) {
        if (connection == null) {
            return null;
        }
        if (messageFilter == null) {
            messageFilter = new AndFilter(new MessageTypeFilter(Message.Type.groupchat),
                    new PacketFilter() {
                        public boolean accept(Packet packet) {
                            // The cast relies on the groupchat type filter, listed first in the
                            // AndFilter, having already rejected any packet that is not a Message.
                            Message msg = (Message) packet;
                            // Groupchat messages without a body never reach the listeners.
                            return msg.getBody() != null;
                            
                        }
                        
                    });
        }
        // A cached manager whose connection has a null connection ID is also replaced, so that ID
        // is never compared against the new one.
        if (mucManager == null || mucManager.connection ==null 
                || mucManager.connection.getConnectionID() == null 
                || !mucManager.connection.getConnectionID().equals
                (connection.getConnectionID())) {
            mucManager = new MChatMucManager(connection);
        }
        return mucManager;
    }
    
    private MChatMucManager(final Connection connection) {
        this.connection = connection;
    }
    

    public void addMessageListener(final PacketListener listener) {
        connection.addPacketListener(listener, messageFilter);
        connectionListeners.add(listener);
    }
    
    public void removeMessageListener(final PacketListener listener){
        connection.removePacketListener(listener);
        connectionListeners.remove(listener);
    }
    
    public void sendMessage(final Message message) throws XMPPException{

        connection.sendPacket(message);
    }
    public Message createMessage(final String roomJid, final String serviceName) {
        Message message = new Message(String.format("%s@%s.%s", roomJid, serviceName,
                connection.getServiceName()), Message.Type.groupchat);
        return message;
    }

}
