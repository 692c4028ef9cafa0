/*
 * Shows an image message inside a pubsub chat. It reuses the forwarded-image layout of its parent
 * and overrides only where the url comes from and which photo is shown. getUrl reads the picture
 * url from the bound message. setMessageSenderPhoto loads the pubsub's own picture, taken from the
 * conversation's cached chat model, into the photo view.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

public class PubsubImageMessageViewHolder extends LeftTransPubsubImageMessageViewHolder {

    public PubsubImageMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected String getUrl() {
        // The cast assumes the bound message is a PubsubImageMessage.
        PubsubImageMessage pubsubImageMessage = (PubsubImageMessage) displayMessage;
        return pubsubImageMessage.getPicUrl();
    }

    @Override
    protected void setMessageSenderPhoto() {
        //显示在公众号聊天室中, 公众号头像控件展示公众号头像
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(displayMessage.getMessage().getConversationId());
        // If no chat model is cached for the conversation, the photo view is left unchanged.
        if (chatModel != null) {
            String picUrl = chatModel.getAbstractTalker().getPicUrl(mContext, UrlUtils.isUniportal());
            ImageLoadUtils.displayImage(
                    picUrl,
                    photo,
                    DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
        }

    }

}
