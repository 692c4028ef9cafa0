/*
 * Enum singleton that sends one-to-one messages by making a synchronous call on the shared service
 * client, with the target "SingleMessageSender" and the method "sendMessage". It logs the reply
 * and returns it as a boolean; run is empty.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.IMessageSender;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.aidl.IIMServiceClient;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

/**
 * 默认的消息发送器实现类。
 *
 */
public enum SingleMessageSenderProxy implements IMessageSender {
    INSTANCE;


    @Override
    public void run() {

    }

    @Override
    public boolean sendMessage(AbstractDisplayMessage message) {
        IIMServiceClient client = MCloudIMServiceClient.getInstance();
        Boolean b = (Boolean) client.requestResultSyncObject("SingleMessageSender", "sendMessage",
                new Object[]{message});
        LogTools.getInstance().d("SingleMessageSender", "sendMessage==  " + b);

        // The conditional unboxes b only when it is non-null, so a missing reply gives false
        // instead of a NullPointerException.
        return b != null ? b : false;
    }
}
