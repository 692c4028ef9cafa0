/*
 * Shows a pubsub text message. The body goes into an IMTextView, and a long press on that view
 * opens the shared message menu.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMTextView;

/**
 * 公众号文本消息
 * 
 */
public class PubsubTextMessageViewHolder extends BaseMessageViewHolder {

    private IMTextView msgContent;

    public PubsubTextMessageViewHolder(View itemView) {
        super(itemView);
        msgContent = (IMTextView) itemView.findViewById(R.id.content);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        msgContent.setText(displayMessage.getMessage().getBody());
        // The listener is attached to the text view itself, so only a long press on the text area
        // opens the menu.
        msgContent.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(displayMessage));
    }
}
