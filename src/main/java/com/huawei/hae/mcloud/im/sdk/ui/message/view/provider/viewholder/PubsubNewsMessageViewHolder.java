/*
 * Wraps the custom PubsubNewsView found under the pub_news id, giving binding code one widget for
 * the news content beside the inherited shared views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.sdk.ui.widget.PubsubNewsView;

public class PubsubNewsMessageViewHolder extends BaseViewHolder {
    public PubsubNewsView mNewsView;

    public PubsubNewsMessageViewHolder(View view) {
        super(view);
        mNewsView = (PubsubNewsView) view.findViewById(R.id.pub_news);
    }
}
