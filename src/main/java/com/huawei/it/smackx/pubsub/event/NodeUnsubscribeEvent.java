/*
 * Node event whose element name is always unsubscribe.
 */
package com.huawei.it.smackx.pubsub.event;

public class NodeUnsubscribeEvent extends NodeBaseEvent {
    public NodeUnsubscribeEvent(String node){
        super("unsubscribe", node);
    }
}
