/*
 * Sends a group chat message through the shared RoomMessageSenderProxy and writes the outcome into
 * the message's send state. It then passes the same message to the callback, if one was given, and
 * returns the proxy's result.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;
import com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl.RoomMessageSenderProxy;

public class ClientRoomMessageSender extends AbstractClientMessageSender {

    public ClientRoomMessageSender(AbstractDisplayMessage message, IMessageSendCallback callBack) {
        super(message, callBack);
    }

    @SuppressWarnings("boxing")
    @Override
    public boolean sendMessage(AbstractDisplayMessage message) {
        // The proxy's result sets the send state written next: 2 when true, 1 when false. The
        // callback sees the message only after that state is set.
        boolean result = RoomMessageSenderProxy.INSTANCE.sendMessage(message);
        // 根据返回值，判断消息发送是否成功，并设置数据库以及UI上的小信封状态
        message.getMessage().setSendState(result ? 2 : 1);
        //TO notify UI update
        if (mCallback != null) {
            LogTools.getInstance().d(TAG, "sendMessage: mCallback.run(): notify UI update! 11111  result: " + result
                    + "    body: " + message.getMessage().getBody());
            mCallback.doAfterMsgSend(message);
        }
        return result;
    }

}
