/*
 * Supplies the right-side voice drawables to AudioMessageViewHolder through two overrides: a still
 * icon from getNormalImage and an animation from getAnimationResource.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class RightAudioMessageViewHolder extends AudioMessageViewHolder {
    public RightAudioMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    int getNormalImage() {
        return R.drawable.mcloud_im_to_voice_normal;
    }

    @Override
    int getAnimationResource() {
        return R.drawable.mcloud_im_to_voice_anim;
    }
}
