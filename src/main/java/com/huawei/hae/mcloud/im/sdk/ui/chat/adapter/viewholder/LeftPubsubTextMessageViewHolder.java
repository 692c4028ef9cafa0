/*
 * Incoming-side pubsub text row that fills a sender-name view after binding, and shows the
 * conversation's talker picture as the sender photo.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DisplayImageOptionsUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ImageLoadUtils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.UrlUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

public class LeftPubsubTextMessageViewHolder extends PubsubTextMessageViewHolder {
    TextView senderName;

    public LeftPubsubTextMessageViewHolder(View itemView) {
        super(itemView);
        senderName = (TextView) itemView.findViewById(R.id.sender_name);

    }


    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage,showTime);
        setSenderName(senderName);
    }
    @Override
    protected void setMessageSenderPhoto(){
        // Looks up the chat model by the message's conversation id and loads the talker's picture
        // URL, with the default contact icon as fallback. When no chat model is found this
        // override loads nothing and does not call the parent version.
        ChatModel chatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(displayMessage.getMessage().getConversationId());
        if (chatModel != null) {
            String MessageSenderPhoto = chatModel.getAbstractTalker().getPicUrl(mContext, UrlUtils.isUniportal());
            ImageLoadUtils.displayImage(MessageSenderPhoto, photo, DisplayImageOptionsUtils.getDisplayImageOptions(R.drawable.mcloud_im_contact_person_default_icon));
        }
    }
}
