/*
 * Incoming-side small-video row that adds a sender-name view and fills it after
 * SmallVideoMessageViewHolder has bound the message.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class LeftSmallVideoMessageViewHolder extends SmallVideoMessageViewHolder {

    TextView senderName;

    public LeftSmallVideoMessageViewHolder(View itemView) {
        super(itemView);
        senderName = (TextView) itemView.findViewById(R.id.sender_name);
    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);
        // Runs after super.bindData so the new message is in place.
        setSenderName(senderName);
    }
}
