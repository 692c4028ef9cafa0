/*
 * Base for client senders built with one message and an optional callback. Calling run() sends
 * that stored message through the subclass's sendMessage.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import com.huawei.hae.mcloud.im.api.logic.IMessageSender;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;

public abstract class AbstractClientMessageSender implements IMessageSender {

    protected AbstractDisplayMessage message;
    /**
     * Uses the runtime subclass name, so log lines name the concrete sender.
     */
    protected String TAG = getClass().getSimpleName();
    protected IMessageSendCallback mCallback;

    public AbstractClientMessageSender(AbstractDisplayMessage message, IMessageSendCallback callback) {
        this.message = message;
        mCallback = callback;
    }

    @Override
    public void run() {
        sendMessage(message);
    }
}
