/*
 * Keeps one image view, found under the image_content id, for Pubsub image rows, in addition to
 * the inherited shared views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class PubsubImageMessageViewHolder extends BaseViewHolder {
    public ImageView mImageView;

    public PubsubImageMessageViewHolder(View view) {
        super(view);
        mImageView = (ImageView) view.findViewById(R.id.image_content);
    }
}
