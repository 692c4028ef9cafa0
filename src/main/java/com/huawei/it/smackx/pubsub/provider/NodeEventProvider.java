/*
 * Builds a NodeEventElement from the parsed children of an event element, as the hook that
 * EmbeddedExtensionProvider calls. Only the first child is examined. A NodeBaseEvent child is
 * wrapped as it is, a DefaultPacketExtension child becomes a NodeUnknownEvent, and any other child
 * type yields null.
 */
package com.huawei.it.smackx.pubsub.provider;

import com.huawei.it.smackx.pubsub.event.NodeBaseEvent;
import com.huawei.it.smackx.pubsub.event.NodeEventElement;
import com.huawei.it.smackx.pubsub.event.NodeUnknownEvent;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smackx.provider.EmbeddedExtensionProvider;

public class NodeEventProvider extends EmbeddedExtensionProvider {
    @Override
    protected PacketExtension createReturnExtension(String currentElement,
            String currentNamespace, Map<String, String> attMap,
            List<? extends PacketExtension> content) {
        
        // content must hold at least one element, because get(0) throws IndexOutOfBoundsException
        // on an empty list.
        PacketExtension pe = content.get(0);
        PacketExtension extension = null;
        
        if(pe instanceof NodeBaseEvent){
            extension = new NodeEventElement((NodeBaseEvent)content.get(0));
            return extension;
        }
        
        // A child parsed as DefaultPacketExtension becomes a wrapped NodeUnknownEvent, keeping its
        // element name. The node value comes from attMap.
        if(pe instanceof DefaultPacketExtension){
            DefaultPacketExtension dpe = (DefaultPacketExtension)pe;
            extension = new NodeEventElement(new NodeUnknownEvent(dpe.getElementName(), attMap.get("node")));
        }
        
        return extension;
    }

}
