/*
 * Shows a message type the chat cannot render by putting the message's stored body, as plain text,
 * into the event-content view.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class NonsupportMessageViewHolder extends BaseMessageViewHolder {
    TextView textView;

    public NonsupportMessageViewHolder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.tv_event_content);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        // The stored body is shown as is, with no parsing or formatting.
        textView.setText(displayMessage.getMessage().getBody());
    }
}
