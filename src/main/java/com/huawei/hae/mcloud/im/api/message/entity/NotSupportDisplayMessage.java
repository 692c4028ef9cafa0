/*
 * Placeholder for message types the client cannot show. Parsing does nothing, and the conversation
 * list shows the sender name followed by a not-supported label.
 */
package com.huawei.hae.mcloud.im.api.message.entity;

import android.content.Context;

import com.huawei.hae.mcloud.android.im.sdk.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

/**
 * 暂不支持的消息类型
 *
 */

public class NotSupportDisplayMessage extends AbstractDisplayMessage {

    private static final long serialVersionUID = -521412383226611797L;

    public NotSupportDisplayMessage(ChatType chatType) {
        super(chatType);
    }

    public NotSupportDisplayMessage(AbstractMessage message) {
        super(message);
    }

    /**
     * Left empty, so nothing from the body is read and the base class state stays as constructed.
     */
    @Override
    public void parseXmppMessageBody() {

    }

    @Override
    public CharSequence onConversationListDisplay(Context context, String currentUserAccount, boolean isZh) {

        StringBuilder builder = new StringBuilder();
        builder.append(getSenderName(getMessage(), currentUserAccount, isZh));
        builder.append(context.getString(R.string.mcloud_im_type_not_support));
        return builder;
    }
}
