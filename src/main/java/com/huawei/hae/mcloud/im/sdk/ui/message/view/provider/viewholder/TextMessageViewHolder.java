/*
 * Keeps the IMTextView for a text message's body, found under the content id, alongside the
 * inherited shared views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMTextView;

public class TextMessageViewHolder extends BaseViewHolder {
    public IMTextView msgContent;

    public TextMessageViewHolder(View view) {
        super(view);
        msgContent = (IMTextView) view.findViewById(R.id.content);
    }
}
