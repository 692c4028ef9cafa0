/*
 * Sends one-to-one and room chat messages. sendMessage first fills in the sender, date, id and raw
 * body as needed. send then notifies the conversation's observer, picks a
 * ClientSingleMessageSender or ClientRoomMessageSender by chat type and runs it on the shared
 * thread pool. When the caller gives no callback, this singleton is the callback, so
 * doAfterMsgSend refreshes the message status. For forwarded messages it also posts a success or
 * failure event on the default EventBus. Observers are looked up statically by conversation id
 * through MessageObserverSubject.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.entity.TransmitInfo;
import com.huawei.hae.mcloud.im.api.event.TransmitMsgEventAbstract;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.IMessageSender;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.AbstractMCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.CallMembersMsgUtil;
import com.huawei.hae.mcloud.im.sdk.logic.sender.IMessageSendCallback;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.packet.Message;

/**
 * 发送消息管理类
 */
public final class SingleAndGroupMessageSender implements IMessageSendCallback {
    private SingleAndGroupMessageSender() {
    }

    private static SingleAndGroupMessageSender mInstance = new SingleAndGroupMessageSender();
    /**
     * Supplies the login user for forwarded messages. init can replace it, but the send date below
     * still comes from the MCloudIMApplicationHolder singleton.
     */
    private AbstractMCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();

    public static SingleAndGroupMessageSender getInstance() {
        return mInstance;
    }

    public void init(AbstractMCloudIMApplicationHolder holder) {
        applicationHolder = holder;
    }

    /**
     * 发送消息
     *
     * @param displayMessage 待发送的消息
     */
    public void sendMessage(final AbstractDisplayMessage displayMessage) {
        sendMessage(displayMessage, null);
    }

    /**
     * 发送消息
     *
     * @param displayMessage 待发送的消息
     * @param callback       发送消息的时候回调
     */
    public void sendMessage(final AbstractDisplayMessage displayMessage,
                            IMessageSendCallback callback) {
        // Preparation must run first, because the senders and the observer see the id and raw body
        // it sets.
        prepareMessageForSend(displayMessage);
        send(displayMessage, callback);
    }

    /**
     * 准备并初始化消息
     */
    private void prepareMessageForSend(AbstractDisplayMessage displayMessage) {
        //设置转发消息的一些属性
        if (displayMessage.isTransmit()) {
            // A forwarded message is re-stamped as sent by the current user at the current server
            // time. It always gets a fresh Smack packet id, replacing the one it carried.
            displayMessage.getMessage().setSenderW3account(applicationHolder.getLoginUser());
            displayMessage.getMessage().setSendDate(MCloudIMApplicationHolder.getInstance().getServerTime());
            displayMessage.getMessage().setMessageId(new Message().getPacketID());
        }

        //保证messageId唯一
        if (TextUtils.isEmpty(displayMessage.getMessage().getMessageId())) {
            // Other messages keep an existing id and get a packet id only when theirs is empty.
            displayMessage.getMessage().setMessageId(new Message().getPacketID());
        }

        //@成员消息需要生成原始消息体
        if (ContentType.TEXT_PLAIN_TO == displayMessage.getMessage().getContentType()) {
            // For TEXT_PLAIN_TO messages, CallMembersMsgUtil rebuilds the raw body from the
            // current body.
            displayMessage.getMessage().setRawBody(CallMembersMsgUtil.createCallMemberMsg(displayMessage.getMessage().getBody()));
        }
    }

    /**
     * 刷新UI
     *
     * @param displayMessage 待通知的消息
     */
    private void notifyChat(final AbstractDisplayMessage displayMessage) {
        // The body is parsed before notifying, so the observer receives the parsed form.
        displayMessage.parseXmppMessageBody();

        IMessageObserver observer = getObserverByMessage(displayMessage);
        if (observer != null) {
            // A resend updates the existing entry's status instead of adding a second entry.
            if (displayMessage.isResend()) {
                observer.onUpdateMessageStatus(displayMessage);
            } else {
                observer.onAddMessage(displayMessage);
            }
        }
    }

    /**
     * 发送消息
     */
    private void send(final AbstractDisplayMessage displayMessage,
                      final IMessageSendCallback callback) {

        IMessageSendCallback messageCallback = null;

        // Chat-state text messages are sent without any UI notification and without a completion
        // callback.
        if ((displayMessage instanceof TextMessage) && (((TextMessage) displayMessage).isChatStateMessage())) {
            messageCallback = null;
        } else {
            notifyChat(displayMessage);
            // Any other message is shown before it is sent. It falls back to this object's
            // doAfterMsgSend when the caller passes no callback.
            messageCallback = (callback == null) ? this : callback;
        }
        //根据聊天类型封装发送任务
        IMessageSender messageSender = getMessageSender(displayMessage, messageCallback);
        // Chat types other than SINGLE and ROOM produce no sender, so nothing is sent, even though
        // the observer may already have been notified.
        if (messageSender != null) {
            ThreadPoolManager.getInstance().submit(messageSender);
        }
    }

    /**
     * 根据聊天类型创建发送者
     */
    private IMessageSender getMessageSender(AbstractDisplayMessage displayMessage,
                                            IMessageSendCallback callback) {
        IMessageSender messageSender = null;
        switch (displayMessage.getChatType()) {
            case SINGLE:
                messageSender = new ClientSingleMessageSender(displayMessage, callback);
                break;
            case ROOM:
                messageSender = new ClientRoomMessageSender(displayMessage, callback);
                break;
            default:
                break;
        }
        return messageSender;
    }

    @Override
    public void doAfterMsgSend(AbstractDisplayMessage displayMessage) {
        if (displayMessage != null) {
            IMessageObserver observer = getObserverByMessage(displayMessage);
            if (observer != null) {
                observer.onUpdateMessageStatus(displayMessage);
            }

            if (displayMessage.isTransmit()) {
                TransmitInfo info = new TransmitInfo();
                // Success is read from the send state, where 2 counts as sent; any other state
                // posts a failed transmit event.
                info.setIsSucess(displayMessage.getMessage().getSendState() == 2);

                TransmitMsgEventAbstract event = new TransmitMsgEventAbstract();
                event.setVo(info);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Requires a non-null message; doAfterMsgSend checks for null before calling this.
     */
    public static IMessageObserver getObserverByMessage(AbstractDisplayMessage displayMessage) {
        return MessageObserverSubject.getIMessageObserver(displayMessage.getMessage().getConversationId());
    }
}
