/*
 * Adds a send-status icon to the right-side gif holder. The icon is set on each bind through
 * setMsgStatus and hidden when a download begins.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

/**
 * Description:  自定义gif右边view
 */
public class RightExtendGifMessageViewHolder extends ExtendGifMessageViewHolder {
    ImageView msgStatus;

    public RightExtendGifMessageViewHolder(View itemView) {
        super(itemView);
        msgStatus = (ImageView) itemView.findViewById(R.id.iv_sent_status);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        setMsgStatus(msgStatus);
    }

    @Override
    public void onPreDownload() {
        super.onPreDownload();
        // This runs after the parent's pre-download step. The icon stays hidden until a later bind
        // calls setMsgStatus again.
        msgStatus.setVisibility(View.GONE);
    }

}
