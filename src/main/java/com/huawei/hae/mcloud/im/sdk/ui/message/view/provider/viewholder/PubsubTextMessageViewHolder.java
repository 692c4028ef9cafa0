/*
 * Holds the IMTextView under the content id that carries a Pubsub text row's message;
 * TextMessageViewHolder uses the same id and type.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.emoji.view.IMTextView;

public class PubsubTextMessageViewHolder extends BaseViewHolder {

    public IMTextView tvMessage;
    public PubsubTextMessageViewHolder(View view) {
        super(view);
        tvMessage = (IMTextView) view.findViewById(R.id.content);
    }
}
