/*
 * Caches the event-text view of a Muc event row so a caller can set its content, on top of the
 * inherited shared views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class MucEventMessageViewHolder extends BaseViewHolder {

    public TextView tvEventContent;

    public MucEventMessageViewHolder(View view) {
        super(view);

        tvEventContent = (TextView) view.findViewById(R.id.tv_event_content);

    }
}
