/*
 * Caches a Pubsub image row's container, content image and load prompt image, so binding code
 * reaches them without new lookups.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class PubsubNewImageMessageViewHolder extends BaseViewHolder {

    public ImageView ivContent;
    public View imageBg;
    public ImageView loadPrompt;
    public PubsubNewImageMessageViewHolder(View view) {
        super(view);
        // Found as a plain View, so the content id needs no particular widget type.
        imageBg = view.findViewById(R.id.content);
        ivContent = (ImageView) view.findViewById(R.id.iv_content);
        loadPrompt = (ImageView) view.findViewById(R.id.load_prompt);
    }
}
