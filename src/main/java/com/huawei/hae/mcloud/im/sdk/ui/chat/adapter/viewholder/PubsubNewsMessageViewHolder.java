package com.huawei.hae.mcloud.im.sdk.ui.chat.adapter.viewholder;

import android.view.View;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsItem;
import com.huawei.hae.mcloud.im.api.message.entity.PubsubNewsMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TransPubsubNewsMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.Utils;
import com.huawei.hae.mcloud.im.sdk.facade.utils.ViewOnClickListenerUtil;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.widget.PubsubNewsView;

/**
 * <p>公众号新闻消息</p>
 * 
 */
public class PubsubNewsMessageViewHolder extends BaseMessageViewHolder {

    private PubsubNewsView mNewsView;

    public PubsubNewsMessageViewHolder(View itemView) {
        super(itemView);
        mNewsView = (PubsubNewsView) itemView.findViewById(R.id.pub_news);
    }

    @Override
    public void bindData(AbstractDisplayMessage displayMessage, boolean showTime) {
        super.bindData(displayMessage, showTime);
        final PubsubNewsMessage pubsubNewsMessage = (PubsubNewsMessage) displayMessage;

        mNewsView.setNewsData(pubsubNewsMessage);
        mNewsView.setOnNewsClickListener(new PubsubNewsView.OnNewsClickListener() {
            @Override
            public void onPubsubNewsItemClick(PubsubNewsItem news) {
                // A tap on one news entry passes only that entry to the listener, not the whole
                // message.
                onMessageItemClickListener.onMessageClick(news);
            }

            @Override
            public void onPubsubNewsItemLongClick(View view, PubsubNewsItem pubsubNewsItem) {

                // A long press wraps the pressed entry in its own message, so the menu acts on
                // that single entry. No menu opens when no message could be built.
                AbstractDisplayMessage message = packageMessage(pubsubNewsMessage, pubsubNewsItem);
                if (message != null) {
                    ViewOnClickListenerUtil.getMessageOnLongClickListener(message).onLongClick(view);
                }
            }
        });
    }

    /**
     * Builds a TransPubsubNewsMessage for one entry, keeping the original message id and
     * conversation id. The text from Utils.buildMsg becomes both raw and display body. The chat
     * model's talker must be a Pubsub; if no chat model is cached, or building throws inside the
     * try block, null is returned.
     */
    private AbstractDisplayMessage packageMessage(PubsubNewsMessage pubsubNewsMessage, PubsubNewsItem newsItem) {
        AbstractDisplayMessage message = null;
        String msgBody ;
        ChatModel chatModel =
                ClientChatModelManager.getInstance().getChatModelByConversationId(displayMessage.getMessage().getConversationId());
        if (chatModel == null) {
            return null;
        }
        Pubsub pubsub = (Pubsub)chatModel.getAbstractTalker();

        try {
            msgBody = Utils.buildMsg(pubsub, pubsubNewsMessage, newsItem);
            message = new TransPubsubNewsMessage(ChatType.PUBSUB);
            message.getMessage().setMessageId(displayMessage.getMessage().getMessageId());
            message.getMessage().setContentType(ContentType.NEWS_RICHTEXT_TO);
            message.getMessage().setRawBody(msgBody);
            message.getMessage().setBody(msgBody);
            message.getMessage().setConversationId(pubsubNewsMessage.getMessage().getConversationId());
            message.getMessage().setSendDate(MCloudIMApplicationHolder.getInstance().getApptimeDifference());

        } catch (Exception e) {
            LogTools.getInstance().e(TAG, "消息拼装失败", e);
        }

        return message;
    }
}
