/*
 * Incoming-side audio row: after the parent binds the message it fills the sender-name view, and
 * it supplies the "from" voice drawables that the parent audio holder asks for.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

public class LeftAudioMessageViewHolder extends AudioMessageViewHolder {

    TextView senderName;

    public LeftAudioMessageViewHolder(View itemView) {
        super(itemView);
        senderName=(TextView)itemView.findViewById(R.id.sender_name);
    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);

        // Called after the parent bind so the new message is in place when the sender name is
        // filled.
        setSenderName(senderName);
    }

    @Override
    int getNormalImage() {
        return R.drawable.mcloud_im_from_voice_normal;
    }

    @Override
    int getAnimationResource() {
        return R.drawable.mcloud_im_from_voice_anim;
    }
}
