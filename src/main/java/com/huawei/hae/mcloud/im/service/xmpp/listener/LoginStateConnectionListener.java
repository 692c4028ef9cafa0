/*
 * Reacts to XMPP connection changes by posting service events and, before login, by broadcasting
 * the time of the newest locally known message. beforeLogin clears the group chat map, computes
 * that time on the calling thread with queryLastMessageTime, and broadcasts it; afterLogin,
 * beforeLogin and connectionClosed each post their event through the shared thread pool, so
 * listeners receive it off the connection's thread.
 */
package com.huawei.hae.mcloud.im.service.xmpp.listener;

import android.content.Context;
import android.content.Intent;

import com.huawei.hae.mcloud.android.im.aidl.service.app.IIMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserXmppAfterConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.xmppevent.UserXmppBeforeConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.xmppevent.XmppConnectionClosedEvent;
import com.huawei.hae.mcloud.im.service.ServiceEventManager;
import com.huawei.hae.mcloud.im.service.xmpp.chat.manager.RoomChatManager;
import com.huawei.it.mchat.smack.listener.XmppConnectionListener;

/**
 * 监听登录状态
 */
public class LoginStateConnectionListener implements XmppConnectionListener {
    /***LOG标识*/
    private String TAG = this.getClass().getSimpleName();


    /**
     * Posts the after-connection event from a pool thread; the log line is written on that thread
     * after the event is sent.
     */
    @Override
    public void afterLogin() {

        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                ServiceEventManager.INSTANCE.send(new UserXmppAfterConnectionStateEvent());

                LogTools.getInstance().d(TAG, "isLogin==afterLogin====== ");

           }
        });

    }

    @Override
    public void beforeLogin() {
        // The group chat map is cleared before the new session starts so stale room entries do not
        // carry over.
        RoomChatManager.getInstance().clearMucMap();
        // The newest message time is computed synchronously here, before the broadcast and before
        // the before-login event.
        long lastMessageTime = queryLastMessageTime();
        Intent intent = new Intent("com.huawei.hae.im.last.message.time");
        intent.putExtra("last_message_time", lastMessageTime);
        IIMServiceApplicationHolder serviceHolder = IMServiceApplicationHolder.getInstance();
        // The broadcast carries the time under "last_message_time".
        serviceHolder.getApplicationContext().sendBroadcast(intent);

        LogTools.getInstance().d(TAG, lastMessageTime + "     beforeLogin     " + FileUtil.formatTime(lastMessageTime));
        ThreadPoolManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The before-login event is posted from a pool thread, so it may arrive after the
                // broadcast above.
                ServiceEventManager.INSTANCE.send(new UserXmppBeforeConnectionStateEvent());
            }
        });
    }

    /**
     * 查询本地会话记录或者群消息中最新的那一条消息的时间
     */
    private long queryLastMessageTime() {
        // Takes the latest time among one-to-one, group and public account messages and the
        // conversations' latest clear time. A store whose manager is null counts as 0. For
        // example, single 100, room 250, no pubsub manager and clear time 300 give 300.
        IIMServiceApplicationHolder serviceHolder = IMServiceApplicationHolder.getInstance();
        Context context = serviceHolder.getApplicationContext();
        String loginUser = serviceHolder.getLoginUser();

        SingleMessageDBManager singleMessageDBManager = SingleMessageDBManager.getInstance(context, loginUser);
        long maxSingleMessageSendTime = 0;

        long maxPubsubTime = 0;

        if (singleMessageDBManager != null) {
            maxSingleMessageSendTime = singleMessageDBManager.queryLastMessageSendTime();
        }

        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(context, loginUser);
        long maxRoomMessageSendTime = 0;
        if (roomMessageDBManager != null) {
            maxRoomMessageSendTime = roomMessageDBManager.queryLastMessageSendTime();
        }

        PubsubMessageDBManager pubsubMessageDBManager = PubsubMessageDBManager.getInstance(context, loginUser);
        if (pubsubMessageDBManager != null) {
            maxPubsubTime = pubsubMessageDBManager.queryLastMessageSendTime();
        }

        // Comparing in two steps gives the largest of the three message times.
        long maxTime = Math.max(maxSingleMessageSendTime, maxRoomMessageSendTime);
        maxTime = Math.max(maxTime, maxPubsubTime);

        ConversationDBManager conversationDBManager = ConversationDBManager.getInstance(context);
        Long maxClearTime = conversationDBManager.getMaxClearTime();

        // The clear time is included, so a conversation cleared after its newest message pushes
        // the result forward.
        return Math.max(maxTime, maxClearTime);
    }


    @Override
    public void connectionClosed() {
        // The closed event is posted from a pool thread, so the log line below may be written
        // before it is sent.
        ThreadPoolManager.getInstance().submit(new Runnable() {
        @Override
        public void run() {
            ServiceEventManager.INSTANCE.send(new XmppConnectionClosedEvent());
        }
    });


        LogTools.getInstance().d(TAG, "connection Closed    ");
    }


}
