/*
 * Checks a channel message and passes it to ChannelMessageSenderProxy only when its type is "chat"
 * or "groupchat" and its target app is set. In every other case it returns false without sending.
 */
package com.huawei.hae.mcloud.im.sdk.facade.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.ihelp.ChannelMessage;
import com.huawei.hae.mcloud.im.sdk.facade.IChannelMessageSenderApiFacade;
import com.huawei.hae.mcloud.im.sdk.logic.sender.proxy.impl.ChannelMessageSenderProxy;

public class ChannelMessageSenderApiFacade implements IChannelMessageSenderApiFacade {
    private static final String TAG = ChannelMessageSenderApiFacade.class.getSimpleName();
    private static IChannelMessageSenderApiFacade instance = new ChannelMessageSenderApiFacade();

    private ChannelMessageSenderApiFacade() {
    }

    public static IChannelMessageSenderApiFacade getInstance() {
        return instance;
    }

    @Override
    public boolean sendChannelMessage(ChannelMessage channelMessage) {
        boolean result = false;
        String type = channelMessage.getType();
        // The check is case-sensitive, so a type such as "Chat" is rejected.
        if (type != null && (type.equals("chat") || type.equals("groupchat"))) {
            // An empty or null target app leaves the result false and logs nothing.
            if(!TextUtils.isEmpty(channelMessage.getTargetApp())){
                result= ChannelMessageSenderProxy.getInstance().sendMessage(channelMessage);
            }
        } else {
            LogTools.getInstance().d(TAG, "channel message type is null");
        }
        return result;
    }
}
