/*
 * Wraps exactly one NodeBaseEvent in an event element carrying EVENT_NAMESPACE. The inner event
 * writes no xmlns of its own, so in XML it takes the namespace from this wrapper.
 */
package com.huawei.it.smackx.pubsub.event;

import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.pubsub.EmbeddedPacketExtension;

public class NodeEventElement implements EmbeddedPacketExtension {
    public static final String EVENT_NAMESPACE = "http://www.huawei.com/it/pubsub#event";
    private NodeBaseEvent event;
    
    public NodeEventElement(NodeBaseEvent event){
        this.event = event;
    }
    
    @Override
    public List<PacketExtension> getExtensions() {
        // Returns a fixed-size list holding only the wrapped event; a list from Arrays.asList
        // rejects add and remove.
        return Arrays.asList((PacketExtension) getEvent());
    }
    
    public NodeBaseEvent getEvent(){
        return event;
    }
    
    @Override
    public String getElementName() {
        return "event";
    }
    
    @Override
    public String getNamespace() {
        return NodeEventElement.EVENT_NAMESPACE;
    }
    
    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<event xmlns='").append(EVENT_NAMESPACE).append("'>");
        // The wrapped event must be non-null, because toXML is called on it directly.
        builder.append(event.toXML());
        builder.append("</event>");
        return builder.toString();
    }
}
