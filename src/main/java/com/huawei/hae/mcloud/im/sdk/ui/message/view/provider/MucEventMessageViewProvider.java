/*
 * Renders a group event message as a line of text plus the optional send time, with no sender
 * photo or name. MucEventDisplayUtil builds the text from the message's raw body and an
 * AppEnvironment. That environment is assembled from the application holder's context, login user
 * and language flag.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.commons.utils.MucEventDisplayUtil;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.MucEventMessageViewHolder;

/**
 * 群组事件类型的ViewProvider
 */
public class MucEventMessageViewProvider extends AbstractMessageViewProvider<MucEventMessageViewHolder> {

	public MucEventMessageViewProvider(EventMucMessage message) {
		super(message);
	}

	@Override
	public View getChatWindowView(Context context, View convertView, ViewGroup parent, IMessageViewProvider.MessageViewProviderParam param) {
		convertView = getConvertView(context, convertView);
		MucEventMessageViewHolder viewHolder = getViewHolder(convertView);
		String eventMucMsgText = MucEventDisplayUtil.getMucEventMsgText(message.getMessage().getRawBody(), getAppEnvironment());
		viewHolder.tvEventContent.setText(eventMucMsgText);
		setMessageSenderTime(context, param.isShowTime(), viewHolder);
		return convertView;
	}

	/**
	 * Built fresh on each bind from the current login user and isZh flag, so a change of user or
	 * language shows on the next redraw.
	 */
	private AppEnvironment getAppEnvironment(){
		MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
		return AppEnvironment.getInstance(applicationHolder.getApplicationContext(), applicationHolder.getLoginUser(), applicationHolder.isZh());
	}

	@Override
	protected int getLayoutID() {
		return R.layout.mcloud_im_event_muc;
	}

	@Override
	protected MucEventMessageViewHolder newViewHolderInstance(View convertView) {
		return new MucEventMessageViewHolder(convertView);
	}

}
