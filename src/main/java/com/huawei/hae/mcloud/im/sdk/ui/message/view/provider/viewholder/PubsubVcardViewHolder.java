/*
 * Collects a Pubsub card row's picture, description, name and content container views, each looked
 * up once by id after the base constructor fills the shared views.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

public class PubsubVcardViewHolder extends BaseViewHolder {
    public ImageView pubsubPic;
    public TextView pubsubDes;
    public TextView pubsubName;
    public LinearLayout pubsubContentView;
    public PubsubVcardViewHolder(View view) {
        super(view);
       pubsubPic = (ImageView) view.findViewById(R.id.pubsub_card_pic);
       pubsubDes = (TextView) view.findViewById(R.id.pubsub_card_des);
       pubsubName = (TextView) view.findViewById(R.id.pubsub_card_name);
       // The cast requires pubsub_item_content to be a LinearLayout in every layout this holder is
       // built from.
       pubsubContentView = (LinearLayout) view.findViewById(R.id.pubsub_item_content);
    }
}
