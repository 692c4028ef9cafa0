/*
 * Left-side news video holder; it only passes the item view to NewsVideoMessageViewHolder.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

public class LeftNewsVideoMessageViewHolder extends NewsVideoMessageViewHolder {

    public LeftNewsVideoMessageViewHolder(View itemView) {
        super(itemView);
    }
}
