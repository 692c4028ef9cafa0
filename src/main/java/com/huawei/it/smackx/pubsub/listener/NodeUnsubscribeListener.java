/*
 * Single-method callback type that handles a NodeUnsubscribeEvent.
 */
package com.huawei.it.smackx.pubsub.listener;

import com.huawei.it.smackx.pubsub.event.NodeUnsubscribeEvent;

public interface NodeUnsubscribeListener {
    void handleNodeUnsubscribe(NodeUnsubscribeEvent event);
}
