/*
 * Node event whose element name is always subscribe.
 */
package com.huawei.it.smackx.pubsub.event;

public class NodeSubscribeEvent extends NodeBaseEvent {
    public NodeSubscribeEvent(String node){
        super("subscribe", node);
    }
    
}
