/*
 * Lets callers register listeners for subscribe and unsubscribe node events that arrive inside
 * messages. Each listener is wrapped in a translator PacketListener and registered on the
 * connection with a filter. That filter accepts only messages whose event extension holds an event
 * with the matching element name. The translator casts that event and passes it to the listener.
 * The maps link each listener to its wrapper so the same wrapper can later be removed from the
 * connection.
 */
package com.huawei.it.smackx.pubsub;

import com.huawei.it.smackx.pubsub.event.NodeBaseEvent;
import com.huawei.it.smackx.pubsub.event.NodeEventElement;
import com.huawei.it.smackx.pubsub.event.NodeSubscribeEvent;
import com.huawei.it.smackx.pubsub.event.NodeUnsubscribeEvent;
import com.huawei.it.smackx.pubsub.listener.NodeSubscribeListener;
import com.huawei.it.smackx.pubsub.listener.NodeUnsubscribeListener;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension;

public class NodeEventManager {
    private Connection con;
    /**
     * Keyed by the caller's listener and valued by the wrapper registered with the connection,
     * giving one entry per listener.
     */
    protected ConcurrentHashMap<NodeSubscribeListener,PacketListener> nodeSubscribeListenerMap=new ConcurrentHashMap<NodeSubscribeListener,PacketListener>();
    protected ConcurrentHashMap<NodeUnsubscribeListener,PacketListener> nodeUnsubscribeListenerMap=new ConcurrentHashMap<NodeUnsubscribeListener,PacketListener>();
    public NodeEventManager(Connection con){
       this.con=con;
    }
    /**
     * A listener already in the map is not registered again, so it is not wrapped twice and does
     * not receive each event twice.
     */
    public void addSubscribeEventListener(NodeSubscribeListener listener){
        if(nodeSubscribeListenerMap.get(listener)==null){
            PacketListener l=new NodeSubscribeTranslator(listener);
            nodeSubscribeListenerMap.put(listener, l);
            con.addPacketListener(l, new EventContentFilter("subscribe"));
        }
    }
    public void removeSubscribeEventListener(NodeSubscribeListener listener) {
        // The wrapper found in the map is the exact object registered with the connection, which
        // is why the map is needed to remove it.
        PacketListener l = nodeSubscribeListenerMap.remove(listener);
        con.removePacketListener(l);
    }
    public void addUnsubscribeEventListener(NodeUnsubscribeListener listener){
        if(nodeUnsubscribeListenerMap.get(listener)==null){
            PacketListener l=new NodeUnsubscribeTranslator(listener);
            nodeUnsubscribeListenerMap.put(listener, l);
            con.addPacketListener(l, new EventContentFilter("unsubscribe"));
        }
    }
    public void removeUnsubscribeEventListener(NodeUnsubscribeListener listener){
        PacketListener l = nodeUnsubscribeListenerMap.remove(listener);
        // A listener that was never added finds no wrapper, and nothing is removed from the
        // connection.
        if (l != null) {
            con.removePacketListener(l);
        }
    }
    /**
     * Accepts a message when its event extension holds an event whose element name equals
     * firstElement. When secondElement is set, the event must also be an EmbeddedPacketExtension
     * whose first child has that name. The add methods here use only the one-argument form.
     */
    class EventContentFilter implements PacketFilter {
        private String firstElement;
        private String secondElement;

        EventContentFilter(String elementName) {
            this.firstElement = elementName;
        }

        EventContentFilter(String firstLevelElement, String secondLevelElement) {
            this.firstElement = firstLevelElement;
            this.secondElement = secondLevelElement;
        }

        public boolean accept(Packet packet) {
            if (!(packet instanceof Message)) {
                return false;
            }
            NodeEventElement eventElem = (NodeEventElement) packet.getExtension(
                    "event", "http://www.huawei.com/it/pubsub#event");
            if (eventElem == null) {
                return false;
            }
            NodeBaseEvent event = eventElem.getEvent();
            if (event == null) {
                return false;
            }
            if(event.getElementName().equals(firstElement)){
                if(secondElement==null){
                    return true;
                }
                if(event instanceof EmbeddedPacketExtension){
                    List<PacketExtension> secondLevelList=((EmbeddedPacketExtension)event).getExtensions();
                    // Only the first child is compared, and an empty child list rejects the
                    // packet.
                    if(secondLevelList.size()>0){
                        if(secondLevelList.get(0).getElementName().equals(secondElement))
                              return true;
                    }
                }
            }
            return false;
        }
    };
    public class NodeUnsubscribeTranslator implements PacketListener{
        private NodeUnsubscribeListener listener;
        
        public NodeUnsubscribeTranslator(NodeUnsubscribeListener eventListener) {
            listener = eventListener;
        }
        @Override
        public void processPacket(Packet packet) {
            // Runs only for packets the unsubscribe filter accepted, so the extension and a
            // non-null event are present; the cast assumes an event named unsubscribe is a
            // NodeUnsubscribeEvent.
            NodeEventElement eventElem = (NodeEventElement) packet.getExtension("event", "http://www.huawei.com/it/pubsub#event");
            NodeUnsubscribeEvent event = (NodeUnsubscribeEvent) eventElem.getEvent();
            listener.handleNodeUnsubscribe(event);            
        }
    }
    public class NodeSubscribeTranslator implements PacketListener{
        private NodeSubscribeListener listener;
        
        public NodeSubscribeTranslator(NodeSubscribeListener eventListener) {
            listener = eventListener;
        }
        @Override
        public void processPacket(Packet packet) {
            // Runs only for packets the subscribe filter accepted; the cast assumes an event named
            // subscribe is a NodeSubscribeEvent.
            NodeEventElement eventElem = (NodeEventElement) packet.getExtension("event", "http://www.huawei.com/it/pubsub#event");
            NodeSubscribeEvent event = (NodeSubscribeEvent) eventElem.getEvent();
            listener.handleNodeSubscribe(event);            
        }
    }
}
