/*
 * Renders a plain text message in a public account conversation as a chat bubble, with layout and
 * bubble chosen by message direction. Incoming messages show the account's icon and outgoing ones
 * the logged-in user's own icon. The sender name is hidden in both cases.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.PubsubTextMessageViewHolder;

/**
 * 公众号文本消息类型的ViewProvider
 */
public class PubsubTextMessageViewProvider extends AbstractMessageViewProvider<PubsubTextMessageViewHolder> {

	public PubsubTextMessageViewProvider(AbstractDisplayMessage message) {
		super(message);
	}

	@Override
	public View getChatWindowView(Context context, View convertView, ViewGroup parent, IMessageViewProvider.MessageViewProviderParam param) {

		// Inflated with a null root, so a new row gets no layout params from the parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutID(), null);
		}
		PubsubTextMessageViewHolder viewHolder = getViewHolder(convertView);
		// The null check covers a layout that has no sender name view.
		if (viewHolder.senderName != null) {
			viewHolder.senderName.setVisibility(View.GONE);
		}

		// Set on every bind, so a reused row always gets the bubble that matches this message's
		// direction.
		viewHolder.tvMessage.setBackgroundResource(isMessageFrom() ? R.drawable.mcloud_im_chat_message_left
				: R.drawable.mcloud_im_chat_message_right);
		viewHolder.tvMessage.setText(message.getMessage().getBody());
		if (isMessageFrom()) {
			String cid = String.valueOf(message.getMessage().getConversationId());
			ChatManageUtils.setPubsubIcon(cid, viewHolder.photo, null);
		} else {
			// The logged-in user is the sender of outgoing messages, so that user's icon is shown.
			String username = MCloudIMApplicationHolder.getInstance().getLoginUser();
			ChatManageUtils.setContactIcon(username, viewHolder.photo);
		}

		setMessageStatue(viewHolder);
		viewHolder.tvMessage.setOnLongClickListener(ViewOnClickListenerUtil.getMessageOnLongClickListener(message));
		setMessageSenderTime(context, param.isShowTime(), viewHolder);

		return convertView;
	}

	@Override
	protected PubsubTextMessageViewHolder newViewHolderInstance(View convertView) {
		return new PubsubTextMessageViewHolder(convertView);
	}

	@Override
	protected int getLayoutID() {
		return isMessageFrom() ? R.layout.mcloud_im_from_textview_item : R.layout.mcloud_im_to_textview_item;
	}

}
