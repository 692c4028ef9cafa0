/*
 * Outgoing news-video row. It keeps the parent's rendering and adds a sent-status icon, found once
 * in the constructor and updated by the inherited setMsgStatus after every bind.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class RightNewsVideoMessageViewHolder extends NewsVideoMessageViewHolder {
    public ImageView msgStatus;

    public RightNewsVideoMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
        setMsgStatus(msgStatus);
    }
}
