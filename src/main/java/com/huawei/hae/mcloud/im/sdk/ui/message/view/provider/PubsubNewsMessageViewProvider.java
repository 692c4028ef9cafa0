/*
 * Renders a public account news message by handing the whole message to a PubsubNewsView and
 * adding the send time. A click on one news item is turned into a ListView item click, so the
 * list's own click handling opens it.
 */
package com.huawei.hae.mcloud.im.sdk.ui.message.view.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.ui.message.IMessageViewProvider;
import com.huawei.hae.mcloud.im.sdk.ui.message.view.provider.viewholder.PubsubNewsMessageViewHolder;
import com.huawei.hae.mcloud.im.sdk.ui.widget.PubsubNewsView;

/**
 * 公众号图文消息类型的ViewProvider
 */
public class PubsubNewsMessageViewProvider extends AbstractMessageViewProvider<PubsubNewsMessageViewHolder> {

	public PubsubNewsMessageViewProvider(PubsubNewsMessage message) {
		super(message);
	}

	@Override
	public View getChatWindowView(Context context, View convertView, final ViewGroup parent, final IMessageViewProvider.MessageViewProviderParam param) {
		convertView = getConvertView(context, convertView);
		PubsubNewsMessageViewHolder viewHolder = getViewHolder(convertView);
		final View itemView = convertView;
		setMessageSenderTime(context, param.isShowTime(), viewHolder);

		// The cast relies on the constructor, which only accepts a PubsubNewsMessage.
		viewHolder.mNewsView.setNewsData((PubsubNewsMessage) message);
		viewHolder.mNewsView.setOnNewsClickListener(new PubsubNewsView.OnNewsClickListener() {
			@Override
			public void onPubsubNewsItemClick(PubsubNewsItem newsItem) {
				// The clicked item rides on the parent's tag so the list's item click handler can
				// read which article was chosen; the id passed is the adapter's id for this row.
				parent.setTag(newsItem);
				ListView mList = (ListView) parent;
				mList.performItemClick(itemView, param.getPosition(), mList.getAdapter().getItemId(param.getPosition()));
			}

			@Override
			public void onPubsubNewsItemLongClick(View view, PubsubNewsItem newsItem) {
			}
		});

		Pubsub pubsub = new Pubsub();
		pubsub.setNodeId(message.getMessage().getSenderW3account());
		pubsub.setNodeName(param.getConversationName());

		return convertView;
	}

	@Override
	protected PubsubNewsMessageViewHolder newViewHolderInstance(View convertView) {
		return new PubsubNewsMessageViewHolder(convertView);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.mcloud_im_pubsub_news_item;
	}

}
