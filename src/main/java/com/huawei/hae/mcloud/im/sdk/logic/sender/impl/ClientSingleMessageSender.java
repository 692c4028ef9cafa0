/*
 * Sends a one-to-one message through SingleMessageSenderProxy. It sets the send state to 2 on
 * success or 1 on failure, passes the message to the callback if one exists, and returns the
 * proxy's result.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;
import com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl.SingleMessageSenderProxy;

public class ClientSingleMessageSender extends AbstractClientMessageSender {

    public ClientSingleMessageSender(AbstractDisplayMessage message, IMessageSendCallback callBack) {
        super(message, callBack);
    }

    @Override
    public boolean sendMessage(AbstractDisplayMessage message) {
        boolean result = SingleMessageSenderProxy.INSTANCE.sendMessage(message);
        message.getMessage().setSendState(result ? 2 : 1);
        // TO notify UI update
        if (mCallback != null) {
            LogTools.getInstance().d(TAG, "sendMessage: mCallback.run(): notify UI update!");
            // The callback runs synchronously on the thread that called sendMessage, after the
            // state has been set.
            mCallback.doAfterMsgSend(message);
        }
        return result;
    }

}
