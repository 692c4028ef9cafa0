/*
 * Serializes a pubsub node event as a self-closing element named by the event type, with an
 * optional node attribute; subclasses fix the type, and NodeEventElement wraps the event for
 * sending.
 */
package com.huawei.it.smackx.pubsub.event;

import org.jivesoftware.smack.packet.PacketExtension;

public class NodeBaseEvent implements PacketExtension {
    private String type;
    private String node;
    
    public NodeBaseEvent(String type, String node){
        this.type = type;
        this.node = node;
    }
    
    /**
     * Returns the type given to the constructor, so toXML writes the same tag as the element name.
     */
    @Override
    public String getElementName() {
        return type;
    }
    
    @Override
    public String getNamespace() {
        return NodeEventElement.EVENT_NAMESPACE;
    }
    
    @Override
    public String toXML() {
        StringBuilder builder = new StringBuilder();
        builder.append("<").append(getElementName());
        // A null node leaves out the attribute: type subscribe with node a gives <subscribe
        // node='a'/>, and a null node gives <subscribe/>.
        builder.append(node == null ? "" : (" node='" + node + "'"));
        builder.append("/>");
        return builder.toString();
    }
    
    public String getNode(){
        return node;
    }
}
