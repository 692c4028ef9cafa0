/*
 * Holds an image row's ProgressImageView alongside the inherited time, portrait, sender and status
 * views, found once when the holder is built.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.ProgressImageView;

public class ImageMessageViewHolder extends BaseViewHolder {
    public ProgressImageView msgImageView;
    public ImageView promptImageView;

    public ImageMessageViewHolder(View view) {
        super(view);
        // Throws ClassCastException if iv_content in the inflated layout is not a
        // ProgressImageView.
        msgImageView = (ProgressImageView) view.findViewById(R.id.iv_content);
    }
}
