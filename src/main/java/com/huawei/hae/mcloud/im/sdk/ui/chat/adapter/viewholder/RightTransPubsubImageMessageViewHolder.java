/*
 * Outgoing forwarded pubsub image row. After the parent loads the picture, the sent-status icon
 * resolved in the constructor is handed to the inherited setMsgStatus on every bind.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class RightTransPubsubImageMessageViewHolder extends TransPubsubImageMessageViewHolder {
    ImageView msgStatus;

    public RightTransPubsubImageMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    public void bindData(AbstractDisplayMessage displayMessage,boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
        setMsgStatus(msgStatus);
    }

}
