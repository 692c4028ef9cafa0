/*
 * A mutable pair of a talker and a text message. Both fields start null and are set and read
 * through plain accessors with no checks.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;

// 封装talker和ChatMessage信息
public class HistoryMessageModel {
    private AbstractTalker talker;
    private TextMessage chatMessage;

    public AbstractTalker getTalker() {
        return talker;
    }

    public TextMessage getChatMessage() {
        return chatMessage;
    }

    public void setTalker(AbstractTalker talker) {
        this.talker = talker;
    }

    public void setChatMessage(TextMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
