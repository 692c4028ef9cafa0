/*
 * Process-wide singleton that fans new and updated messages out to observers. The observer
 * registered in the inherited mObservers map for the message's conversation id is called first.
 * Then each listener in messageReceiverListener is called, except that same object, so no observer
 * is notified twice. Creating the instance starts a Timer that posts
 * MessageCacheForNotify.instance to the main thread every 300 ms. RECEIVER_MESSAGE_TYPE is a
 * static bitmask of ChatType numbers; PublishAidlMessage tests getMessageType results against it,
 * and receivePubsubMessage or setReceiveMessageType change it.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sender.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.IMessageObserver;
import com.huawei.hae.mcloud.im.api.logic.MessageObserverSubject;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.sdk.logic.notifymanager.MessageCacheForNotify;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述: 消息接收类型分发观察者模式
 */
public class MessageReceiveObserver extends MessageObserverSubject {

    // 要接收的消息类型 这里需做权限管理, 及IM权限接入
    public static int RECEIVER_MESSAGE_TYPE = 7;

    /**
     * Created eagerly when the class loads, which also starts the timer.
     */
    private static MessageReceiveObserver mInstance = new MessageReceiveObserver();

    /**
     * No method here cancels this timer, so it keeps firing for the life of the process.
     */
    private Timer mTimer = new Timer();

    /**
     * Listeners that receive every published message regardless of conversation; because this is a
     * set, registering the same observer twice keeps one entry.
     */
    private Set<IMessageObserver> messageReceiverListener = new HashSet<IMessageObserver>(3);

    private MessageReceiveObserver() {
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Even with a delay of 0 the runnable is queued, so it runs on the main thread
                // rather than on the timer thread.
                new Handler(Looper.getMainLooper()).postDelayed(MessageCacheForNotify.instance, 0L);
            }
        }, 0L, 300L);
    }

    public static MessageReceiveObserver getInstance() {
        return mInstance;
    }

    public void registerObserver(IMessageObserver monitor) {
        messageReceiverListener.add(monitor);
    }

    public void unRegisterObserver(IMessageObserver monitor) {
        messageReceiverListener.remove(monitor);
    }

    public void publishMessage(AbstractDisplayMessage message) {
        // The lookup uses the inherited static mObservers map keyed by conversation id; with no
        // match, monitor is null and only the listeners are notified.
        IMessageObserver monitor = getMessageObserver(message.getMessage().getConversationId());
        if (monitor != null) {
            LogTools.getInstance().d(TAG, "=======publishMessage: ====rawbody: " + message.getMessage().getRawBody());
            monitor.onAddMessage(message);
        }
        for (IMessageObserver listener : messageReceiverListener) {
            if (listener != monitor) {
                listener.onAddMessage(message);
            }
        }
    }

    /**
     * Same two-stage dispatch as publishMessage, but calls onUpdateMessageStatus.
     */
    public void updataEventMessage(AbstractDisplayMessage message) {
        IMessageObserver monitor = getMessageObserver(message.getMessage().getConversationId());
        if (monitor != null) {
            LogTools.getInstance().d(TAG,
                    "=======updataEventMessage: ====rawbody: " + message.getMessage().getRawBody());
            monitor.onUpdateMessageStatus(message);
        }
        for (IMessageObserver listener : messageReceiverListener) {
            if (listener != monitor) {
                listener.onUpdateMessageStatus(message);
            }
        }
    }

    /**
     * 获取聊天消息类别
     *
     * @param message
     * @return
     */
    public int getMessageType(AbstractMessage message) {

        // PubsubMessage is tested before RoomMessage, and any other message counts as a single
        // chat.
        return message instanceof PubsubMessage ? ChatType.PUBSUB.getNum() :
                message instanceof RoomMessage ? ChatType.ROOM.getNum() : ChatType.SINGLE.getNum();
    }

    public static IMessageObserver getMessageObserver(int conversationId) {
        return mObservers.get(conversationId);
    }

    /**
     * <br>
     * 功能简述: 设置是否接收公共账号消息<br>
     *
     * @param isReceive 是否接收公共账号消息
     */
    public void receivePubsubMessage(boolean isReceive) {
        // The single and room types are always kept; only the pubsub bit is added or removed.
        int msgType = ChatType.SINGLE.getNum() | ChatType.ROOM.getNum();
        if (isReceive) {
            RECEIVER_MESSAGE_TYPE = ChatType.PUBSUB.getNum() | msgType;
        } else {
            RECEIVER_MESSAGE_TYPE = msgType;
        }
    }

    /**
     * <br>
     * 功能简述: 接收指定的几种消息<br>
     *
     * @param receiveMessageType {@link ChatType}
     */
    @Deprecated
    public void setReceiveMessageType(int receiveMessageType) {
        // Overwrites the whole mask, including the single and room bits that receivePubsubMessage
        // always keeps.
        RECEIVER_MESSAGE_TYPE = receiveMessageType;
    }

}
