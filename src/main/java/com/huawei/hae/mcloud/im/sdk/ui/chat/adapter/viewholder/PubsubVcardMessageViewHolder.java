/*
 * Shows a pubsub card message with picture, name and description, and opens that pubsub on tap. On
 * tap the node id is looked up through PubsubDBManager. A stored pubsub opens its chat room
 * through ChatManageUtils. Otherwise createPubsub builds an unsubscribed Pubsub from the card's
 * fields and passes it to PubsubChatManagerActivity. setPubsubCardPic keeps the requested url in
 * the view tag so a rebind with the same url does not reload.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubCardMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.PubsubChatManagerActivity;

/**
 * 公众号名片消息
 * 
 */
public class PubsubVcardMessageViewHolder extends BaseMessageViewHolder {

    public ImageView pubsubPic;

    public TextView pubsubDes;

    public TextView pubsubName;

    public LinearLayout pubsubContentView;

    /**
     * Set in bindData and read by the click listener and createPubsub, so a tap uses the card
     * bound most recently.
     */
    PubsubCardMessage cardMessage;


    public PubsubVcardMessageViewHolder(View itemView) {
        super(itemView);
        pubsubPic = (ImageView) itemView.findViewById(R.id.pubsub_card_pic);
        pubsubDes = (TextView) itemView.findViewById(R.id.pubsub_card_des);
        pubsubName = (TextView) itemView.findViewById(R.id.pubsub_card_name);
        pubsubContentView = (LinearLayout) itemView.findViewById(R.id.pubsub_item_content);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        cardMessage = (PubsubCardMessage) displayMessage;
        setPubsubCardPic(cardMessage.getNodePicUrl(), pubsubPic);
        pubsubName.setText(cardMessage.getNodeName());
        pubsubDes.setText(cardMessage.getDescription());
        pubsubContentView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(cardMessage));

        pubsubContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs on each tap, not at bind time, so a pubsub stored after the row
                // was drawn is still found.
                Pubsub pubsub = PubsubDBManager.getInstance(mContext).query(cardMessage.getNodeId());
                if (pubsub != null) {
                    ChatManageUtils.launchPubsubRoom(mContext, pubsub, false);

                } else {
                    Intent intent = new Intent(mContext, PubsubChatManagerActivity.class);
                    //直接构造公众号数据,传入公众号信息
                    pubsub = createPubsub();
                    intent.putExtra("pubsub", pubsub);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Copies only the fields the card carries. setIsSubscribe(false) matches the case that reaches
     * here: the node id had no stored row.
     */
    private Pubsub createPubsub() {
        Pubsub pubsub = new Pubsub();
        pubsub.setNodeId(cardMessage.getNodeId());
        pubsub.setNodeIcon(cardMessage.getNodePicUrl());
        pubsub.setNodeName(cardMessage.getNodeName());
        pubsub.setDescription(cardMessage.getDescription());
        pubsub.setQrcodeBigUrl(cardMessage.getQrcodeBigUrl());
        pubsub.setIsSubscribe(false);
        return pubsub;
    }


    private void setPubsubCardPic(String url, ImageView imageView) {

        // The tag stores the last requested url, so when isDisplaySame accepts the new url against
        // it, clearing and reloading are skipped.
        if (isDisplaySame(url, (String) imageView.getTag())) {
            return;
        }
        imageView.setTag(url);
        // The old bitmap is cleared and the placeholder colour painted first, so a recycled view
        // does not show the previous card's picture while loading.
        imageView.setImageBitmap(null);
        imageView.setBackgroundColor(
                mContext.getResources().getColor(R.color.mcloud_im_pubsub_image_bg));
        ImageLoadUtils.displayImage(
                url, imageView,
                DisplayImageOptionsUtils.getDisplayImageOptions(R.color.mcloud_im_pubsub_image_bg));
    }
}
