/*
 * Looks up, once per inflated row, the time, portrait, sender name and sent-status views that each
 * holder here inherits by calling this constructor first.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class BaseViewHolder {
    public TextView msgTime;
    public ImageView photo;
    public TextView senderName;
    public ImageView msgStatus;

    /**
     * findViewById returns null for an id the layout lacks, so any field may be null and callers
     * must check before use.
     */
    public BaseViewHolder(View view) {
        msgTime = (TextView) view.findViewById(R.id.tv_time);
        photo = (ImageView) view.findViewById(R.id.iv_portrait);
        senderName = (TextView) view.findViewById(R.id.sender_name);
        msgStatus = (ImageView) view.findViewById(R.id.iv_sent_status);
    }
}
