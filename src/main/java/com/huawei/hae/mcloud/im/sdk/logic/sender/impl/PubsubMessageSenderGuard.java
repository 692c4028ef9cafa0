/*
 * Tracks pubsub messages for the UI and sends them to a pubsub node. sendMessage stamps the
 * message with server time and a pending state, then either tells the conversation's observer
 * about a new message or marks a resend. It then submits a PubsubCommandTask to the shared thread
 * pool. The task's callbacks set the final state, notify the observer, store the message through
 * PubsubMessageDBManager and, on success, hand the reply to publishMessage. Observers are found in
 * the inherited mObservers by the message's conversation id, and each notification is skipped when
 * no observer is registered.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.PubsubCommandTask;

/**
 * 订阅号消息发放管理类
 */
public final class PubsubMessageSenderGuard extends MessageObserverSubject {
    private PubsubMessageSenderGuard() {
    }

    private static PubsubMessageSenderGuard mInstance = new PubsubMessageSenderGuard();

    public static PubsubMessageSenderGuard getInstance() {
        return mInstance;
    }

    /**
     * 发布订阅消息
     *
     * @param displayMessage 待发布的消息(封装了单条订阅消息)
     */
    public void publishMessage(final AbstractDisplayMessage displayMessage) {
        // Null messages, and messages whose conversation has no registered observer, are dropped
        // silently.
        if (displayMessage != null) {
            IMessageObserver observer = getObserverByMessage(displayMessage);
            if (observer != null) {
                observer.onAddMessage(displayMessage);
            }
        }
    }

    /**
     * 发送订阅消息
     *
     * @param displayMessage 待发送的消息
     */
    public void sendMessage(final AbstractDisplayMessage displayMessage) {

        // The observer is fetched once here and captured by the callbacks below, so later status
        // updates go to the observer that was registered at send time. The message must be
        // non-null, because the following lines dereference it without a check.
        final IMessageObserver observer = getObserverByMessage(displayMessage);

        LogTools.getInstance().d(TAG, "insertOrUpdate.observer: " + observer);
        //初始化消息的ID、时间和状态
        String currTime = String.valueOf(MCloudIMApplicationHolder.getInstance().getServerTime());
        // The server time is kept as a string so the same value supplies both the send date and,
        // for new messages, the id. State 2 is the same value the success callback sets.
        displayMessage.getMessage().setSendDate(Long.parseLong(currTime));
        displayMessage.getMessage().setSendState(2);
        if (TextUtils.isEmpty(displayMessage.getMessage().getMessageId())) {
            // A new message takes the last five characters of the server time as its id. For
            // example, "1234567890" gives "67890".
            String messageId = currTime.substring(currTime.length() - 5);
            displayMessage.getMessage().setMessageId(messageId);
            // Only new messages are added to the observer; a resend is not added a second time.
            if (observer != null) {
                observer.onAddMessage(displayMessage);
            }
        } else {
            // A non-empty id marks a resend. The node id is read from the conversation's talker,
            // which this cast requires to be a Pubsub, and is copied onto the message. On the
            // new-message path the message must already carry its node id.
            Pubsub pubsub = (Pubsub) ClientChatModelManager.getInstance().getChatModelByConversationId(displayMessage.getMessage().getConversationId()).getAbstractTalker();
            String nodeId = pubsub.getNodeId();
            displayMessage.setResend(true);
            ((PubsubMessage) displayMessage.getMessage()).setNodeId(nodeId);
        }

        //发送请求
        MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
        final Context context = applicationHolder.getApplicationContext();
        final String loginUser = applicationHolder.getLoginUser();

        // The task runs off the calling thread with the node id, the content type string and the
        // body. The callbacks below set the message's final state.
        ThreadPoolManager.getInstance().submit(new PubsubCommandTask(context, ((PubsubMessage) displayMessage.getMessage()).getNodeId(), displayMessage.getMessage().getContentType().getContent(), displayMessage.getMessage().getBody(), new PubsubCommandTask.MessageNotifyCallback() {
            @Override
            public void notifyReceiveMessage(AbstractDisplayMessage pubMsg) {
                //更新消息的状态
                displayMessage.getMessage().setSendState(2);
                if (observer != null) {
                    observer.onUpdateMessageStatus(displayMessage);
                }
                // The sent message is stored only after the request completes, with its final
                // state. The reply is then published to the observer of its own conversation.
                PubsubMessageDBManager.getInstance(context, loginUser).insert((PubsubMessage) displayMessage.getMessage());
                //同时发布收到的消息
                publishMessage(pubMsg);
            }

            @Override
            public void notifyReceiveError() {
                // State 1 marks the failure, and the message is still stored with that state.
                displayMessage.getMessage().setSendState(1);
                if (observer != null) {
                    observer.onUpdateMessageStatus(displayMessage);
                }
                PubsubMessageDBManager.getInstance(context, loginUser).insert((PubsubMessage) displayMessage.getMessage());
            }
        }));
    }

    private IMessageObserver getObserverByMessage(AbstractDisplayMessage displayMessage) {
        if (displayMessage != null) {
            int conversationId = displayMessage.getMessage().getConversationId();
            // The string form of an int is never empty, so for any non-null message the lookup by
            // conversation id runs.
            if (!TextUtils.isEmpty(conversationId + "")) {
                return mObservers.get(conversationId);
            }
        }
        return null;
    }

}
