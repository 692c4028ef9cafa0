/*
 * Keeps the latest display message per sender, or per pubsub node when the sender id is empty, and
 * later turns each cached message into a system notification. Callers feed it through addMessage.
 * When run executes as a Runnable, it empties the cache in one locked step through
 * getCacheMessage. It then asks MessageNotifyManager for parameters for each message and posts
 * only the non-null ones. All map access goes through synchronized methods of the single enum
 * instance, so a message added while run is posting waits for the next run.
 */
package com.huawei.hae.mcloud.im.sdk.logic.notifymanager;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知缓存类
 */
public enum MessageCacheForNotify implements Runnable {
    instance;

    /**
     * A newer message with the same key replaces the older one, so each key yields at most one
     * notification per run.
     */
    private Map<String, AbstractDisplayMessage> cacheMap = new HashMap<String, AbstractDisplayMessage>();


    @Override
    public void run() {

        // The cache is emptied under the lock first, so notifications are built and posted outside
        // it.
        Collection<AbstractDisplayMessage> cacheMessages = getCacheMessage();

        for (AbstractDisplayMessage cacheMessage : cacheMessages) {
            NotificationParams notificationParams = MessageNotifyManager.getInstance().
                    getNotificationParams(cacheMessage);

            if (notificationParams != null)
                NotificationUtils.sendMessageNotification(notificationParams);
        }
    }

    public synchronized void addMessage(AbstractDisplayMessage message) {

        AbstractMessage abstractMessage = message.getMessage();

        // The sender JID wins when present. A non-pubsub message without a sender, or a pubsub
        // message without a node id, is dropped.
        if (!TextUtils.isEmpty(abstractMessage.getSenderJid())) {
            cacheMap.put(abstractMessage.getSenderJid(), message);
        } else if (ChatType.PUBSUB == message.getChatType() &&
                !TextUtils.isEmpty(((PubsubMessage) abstractMessage).getNodeId())) {

            cacheMap.put(((PubsubMessage) abstractMessage).getNodeId(), message);
        }
    }


    public synchronized Collection<AbstractDisplayMessage> getCacheMessage() {

        Collection<AbstractDisplayMessage> collection = cacheMap.values();
        // values() is a live view that clear() would empty, so it is copied first.
        List<AbstractDisplayMessage> list = new ArrayList<AbstractDisplayMessage>(collection.size());

        for (AbstractDisplayMessage abstractDisplayMessage : collection) {
            list.add(abstractDisplayMessage);
        }

        cacheMap.clear();

        return list;
    }

    public synchronized void clear() {
        cacheMap.clear();
    }

}
