/*
 * Declares the two sides of the chat room screen. Presenter, which a View receives through
 * setPresenter, exposes the sender and chat facades, the chat model and data manager, and
 * operations on messages, audio focus and emoji. View gives the presenter an Activity context and
 * declares callbacks, such as onAfterDeleteMessages with the number of messages affected.
 */
package com.huawei.hae.mcloud.im.sdk.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hae.mcloud.im.api.entity.ChatDataManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TemporaryMessage;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ChatApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.MessageSenderApiFacade;

import java.util.List;

public interface ChatRoomContract {

    /**
     * Operations the chat room View calls.
     */
    interface Presenter {

        MessageSenderApiFacade getMessageSender();

        ChatApiFacade getChatApiFacade();

        ChatModel getChatModel();

        ChatDataManager getChatDataManager();

        void onAddOfflineMessage(List<AbstractDisplayMessage> receiveMessages, boolean last);

        List<String> queryUnConsumedAudioMessageFilePath(String senderId);

        void requestAudioFocus();

        void abandonAudioFocus();

        void updateAudioMessageToConsumed(String messageId);

        void refreshEmoji(String emojiKey);

        /**
         * 点击消息列表未读消息条目快速定位具体消息位置
         */
        int getMsgPosition(AbstractDisplayMessage offset);

        /**
         * 是否定位过未读消息
         */
        boolean isFirstUnReadMsgRead(int offset);

        /**
         * 查询未读消息
         */
        void queryUnReadMessages();

        /**
         * 查询所选消息
         */
        void queryMessagesFromLocalAfterMessageId(String messageId);

        /**
         * Overload keyed by message id, alongside the one that takes the message object.
         */
        int getMsgPosition(String messageId);

        void deleteMessages(List<String> messageIds);

        void queryFirstUnReadMsgInfo();

        void sendImageOrLocalVideoMessage(Intent data);

        void sendSmallVideoMessage(Intent data);

        TemporaryMessage structureTemporaryMessage(long time);

    }
    /**
     * Callbacks and context that a Presenter uses to reach the chat room screen.
     */
    interface View {
        void setPresenter(Presenter presenter);

        Activity getActivityContext();

        void onRefreshEmoji();

        /**
         * 删除聊天消息后的刷新
         *
         * @param count 影响的数目
         */
        void onAfterDeleteMessages(int count);

        /**
         * 查询聊天未读消息
         */
        void onUnReadMsgQueryFinish(List<AbstractDisplayMessage> receiveMessages);
        /**
         * This pair brackets the query: the Pre callback carries no data and the Post callback
         * receives the message list.
         */
        void onPreQueryMessagesFromLocalAfterMessageId();
        void onPostQueryMessagesFromLocalAfterMessageId(List<AbstractDisplayMessage> displayMessages);
    }
}
