/*
 * Node event that keeps any element name it is given.
 */
package com.huawei.it.smackx.pubsub.event;

public class NodeUnknownEvent extends NodeBaseEvent {
    public NodeUnknownEvent(String type, String node){
        super(type, node);
    }
}
