/*
 * Renders a chat row for a subscription-account card message and opens that account when the card
 * is tapped. getChatWindowView reuses or inflates the row through the base class, fills the shared
 * sender, status and time parts, then fills the card's picture, name and description. A tap looks
 * the node id up in PubsubDBManager. A stored account launches its room through ChatManageUtils,
 * while an unknown one is rebuilt from the card by createPubsub and handed to
 * PubsubChatManagerActivity. setPubsubCardPic reads mContext, so getChatWindowView must store the
 * context before calling it.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubCardMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.PubsubVcardViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.PubsubChatManagerActivity;

/**
 * Description: 订阅号卡片provide
 */
public class PubsubVcardViewProvider extends AbstractMessageViewProvider<PubsubVcardViewHolder> {

    /**
     * Context from the latest getChatWindowView call; setPubsubCardPic uses it to resolve the
     * placeholder colour.
     */
    private Context mContext;

    /**
     * The same object passed to the base constructor, kept here with its card type so the node
     * getters can be reached.
     */
    PubsubCardMessage cardMessage;

    public PubsubVcardViewProvider(PubsubCardMessage msg) {
        super(msg);
        this.cardMessage = msg;
    }

    @Override
    protected PubsubVcardViewHolder newViewHolderInstance(View view) {
        return new PubsubVcardViewHolder(view);
    }

    @Override
    protected int getLayoutID() {
        return isMessageFrom() ? R.layout.mcloud_im_from_pubsub_vcard_item : R.layout.mcloud_im_to_pubsub_vcard_item;
    }

    @Override
    public View getChatWindowView(final Context context, View view, ViewGroup viewGroup, IMessageViewProvider.MessageViewProviderParam msgViewProviderParam) {

        mContext = context;

        View converView = getConvertView(context, view);

        PubsubVcardViewHolder holder = getViewHolder(converView);

        setMessageSenderPhoto(holder);

        setMessageSenderName(holder);

        setMessageStatue(holder);

        setMessageSenderTime(context, msgViewProviderParam.isShowTime(), holder);

        setPubsubCardPic(cardMessage.getNodePicUrl(), holder.pubsubPic);

        holder.pubsubName.setText(cardMessage.getNodeName());

        holder.pubsubDes.setText(cardMessage.getDescription());

        holder.pubsubContentView.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(cardMessage));

        holder.pubsubContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup runs at tap time rather than at bind time, so an account stored after
                // the row was drawn is still found.
                Pubsub pubsub = PubsubDBManager.getInstance(context).query(cardMessage.getNodeId());
                if (pubsub != null) {
                    ChatManageUtils.launchPubsubRoom(context, pubsub, false);
                } else {
                    Intent intent = new Intent(context, PubsubChatManagerActivity.class);
                    // No local record exists, so a Pubsub built from the card fields goes in the
                    // "pubsub" extra instead.
                    pubsub = createPubsub();
                    intent.putExtra("pubsub", pubsub);
                    context.startActivity(intent);
                }

            }
        });
        return converView;
    }

    /**
     * 创建自定义订阅号加到Intent中传值
     */
    private Pubsub createPubsub() {
        // Called only when the local lookup returned null, so the account is marked as not
        // subscribed alongside the copied id, icon, name, description and large QR code URL.
        Pubsub pubsub = new Pubsub();
        pubsub.setNodeId(cardMessage.getNodeId());
        pubsub.setNodeIcon(cardMessage.getNodePicUrl());
        pubsub.setNodeName(cardMessage.getNodeName());
        pubsub.setDescription(cardMessage.getDescription());
        pubsub.setQrcodeBigUrl(cardMessage.getQrcodeBigUrl());
        pubsub.setIsSubscribe(false);
        return pubsub;
    }

    private void setPubsubCardPic(final String pic, final ImageView imageView) {

        // Nothing changes unless the base class check isNeedLoadPicAgain accepts this URL for this
        // view. When it does, the URL is recorded on the view and the old bitmap is cleared behind
        // the placeholder colour, so a recycled row does not show an earlier picture while
        // loading.
        if (isNeedLoadPicAgain(pic, imageView)) {

            imageView.setTag(pic);

            imageView.setImageBitmap(null);

            imageView.setBackgroundColor(mContext.getResources().getColor(R.color.mcloud_im_pubsub_image_bg));

            ImageLoadUtils.displayImage(pic, imageView, DisplayImageOptionsUtils.getDisplayImageOptions(R.color.mcloud_im_pubsub_image_bg));

        }
    }
}
