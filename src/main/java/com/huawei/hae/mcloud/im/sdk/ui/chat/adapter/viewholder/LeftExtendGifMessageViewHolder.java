/*
 * Incoming-side animated emoticon row that finds the sender-name view once and fills it after the
 * parent ExtendGifMessageViewHolder binds the message.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

/**
 * 左侧动态表情布局
 *
 */
public class LeftExtendGifMessageViewHolder extends ExtendGifMessageViewHolder {
    private TextView senderName;

    public LeftExtendGifMessageViewHolder(View itemView) {
        super(itemView);

        senderName=(TextView)itemView.findViewById(R.id.sender_name);
    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);
        // Runs after super.bindData so the new message is in place.
        setSenderName(senderName);
    }
}
