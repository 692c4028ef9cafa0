/*
 * Shows a fallback bubble for custom messages, reusing the text-message layouts and holder.
 * Instead of the body, it displays a localized template filled in with the message's target app.
 * mContext is saved at the start of each bind because setMsgContent reads it, so setMsgContent
 * must run after that assignment.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.TextMessageViewHolder;

public class DefaultCustomMessageViewProvider extends AbstractMessageViewProvider<TextMessageViewHolder> {

    protected Context mContext;

    public DefaultCustomMessageViewProvider(AbstractDisplayMessage message) {
        super(message);
    }

    @Override
    public View getChatWindowView(Context context, View convertView, ViewGroup parent, MessageViewProviderParam param) {
        // Must be set before setMsgContent, which reads the string resource through this field.
        mContext = context;
        View conView = getConvertView(context, convertView);

        TextMessageViewHolder viewHolder = getViewHolder(conView);

        setMessageSenderPhoto(viewHolder);
        setMessageSenderName(viewHolder);
        setMsgContent(viewHolder, message);
        setMessageStatue(viewHolder);
        setMessageSenderTime(context, param.isShowTime(), viewHolder);
        return conView;
    }

    private void setMsgContent(TextMessageViewHolder viewHolder, AbstractDisplayMessage message) {
        String content = mContext.getString(R.string.mcloud_im_custom_message_body);
        // The resource string is used as a format pattern, with the target app filling its
        // placeholder.
        String body = String.format(content,message.getMessage().getTargetApp());
        // Outgoing messages get the right-hand bubble and incoming ones the left-hand bubble.
        viewHolder.msgContent.setBackgroundResource(!isMessageFrom() ? R.drawable.mcloud_im_chat_message_right : R.drawable.mcloud_im_chat_message_left);
        viewHolder.msgContent.setText(body);
    }

    @Override
    protected TextMessageViewHolder newViewHolderInstance(View convertView) {
        return new TextMessageViewHolder(convertView);
    }

    @Override
    protected int getLayoutID() {
        return isMessageFrom() ? R.layout.mcloud_im_from_textview_item : R.layout.mcloud_im_to_textview_item;
    }

}
