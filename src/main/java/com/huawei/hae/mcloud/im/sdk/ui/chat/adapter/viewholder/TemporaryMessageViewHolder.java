/*
 * Message row with no views of its own. Binding only delegates to the base holder, so it shows
 * just what BaseMessageViewHolder renders.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class TemporaryMessageViewHolder extends BaseMessageViewHolder {
    public TemporaryMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean isShowTime) {
        super.bindData(displayMessage, isShowTime);
    }
}
