/*
 * Single-method callback type that handles a NodeSubscribeEvent.
 */
package com.huawei.it.smackx.pubsub.listener;

import com.huawei.it.smackx.pubsub.event.NodeSubscribeEvent;

public interface NodeSubscribeListener {
    void handleNodeSubscribe(NodeSubscribeEvent event);
}
