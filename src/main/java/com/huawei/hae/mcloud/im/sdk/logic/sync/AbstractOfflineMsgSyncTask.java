/*
 * Base class for offline-message sync tasks. At construction it keeps the application context and
 * the logged-in account. Subclasses supply the chat type and the message database manager and
 * write run themselves. Their shared helpers bulk-insert fetched messages, publish the open chat's
 * messages in sorted display form, and refresh all chat models in the background before posting
 * ClientChatModelInitOverEvent. They also read the current conversation id and the last message
 * time.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.SortUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.event.ClientChatModelInitOverEvent;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.sender.impl.MessageReceiveObserver;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉取离线消息的抽象类
 * 
 */
public abstract class AbstractOfflineMsgSyncTask<T extends AbstractMessage>
    implements Runnable {

    public Context mContext;

    /**
     * 第一次登陆标志
     */
    protected boolean isFirst = true;

    protected String TAG = getClass().getSimpleName();
    
    protected String currentUserAccount;

    public AbstractOfflineMsgSyncTask(Context context) {
        // Keeping the application context rather than the caller's context means the task does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
        // The login user is read once here, so a task built before the user changes keeps the
        // earlier account.
        currentUserAccount = MCloudIMApplicationHolder.getInstance().getLoginUser();
    }

    /**
     * 获取消息类型
     *
     * @return ChatType
     */
    protected abstract ChatType getChatType();

    /**
     * 初始化消息数据库管理对象
     *
     * @return AbstractMessageDBManager
     */
    protected abstract AbstractMessageDBManager initMessageDBManager();

    /**
     * 获取会话数据库管理对象
     *
     * @return ConversationDBManager
     */
    protected ConversationDBManager getConversationDBManager() {
        return ConversationDBManager.getInstance(mContext);
    }

    /**
     * 获取消息数据库管理对象
     *
     * @return AbstractMessageDBManager
     */
    private AbstractMessageDBManager getMessageDBManager() {
        // Delegates to the subclass on every call; no manager is cached in this class.
        return initMessageDBManager();
    }

    /**
     * 插入离线消息
     *
     * @param messages 要插的离线消息的集合
     * @return int
     */
    protected int bulkInsertMessages(List<T> messages) {
        return getMessageDBManager().bulkInsert(messages);
    }

    /**
     * 刷新会话页面
     */
    protected void notifyRefreshChatModels() {
        // The refresh runs on the pool. The event is posted only after forceQueryAllChatModels
        // returns, so subscribers see the refreshed models.
        ThreadPoolManager.getInstance().submit(new Runnable() {

            @Override
            public void run() {
                LogTools.getInstance()
                        .d("offlineSync", "离线消息同步完毕，开始刷新界面");
                long start = System.currentTimeMillis();
                ClientChatModelManager.getInstance().forceQueryAllChatModels();
                LogTools.getInstance()
                        .d("offlineSync",
                                "总共用时：   " + (System.currentTimeMillis() - start));
                EventBus.getDefault().post(new ClientChatModelInitOverEvent());
            }
        });
    }


    /**
     * 发送通知更新UI
     *
     * @param messageList 返回得到的当前聊天界面离线消息
     */
    protected void sendMessageToCurrentChat(List<T> messageList) {

        ArrayList<AbstractDisplayMessage> displayMessages = new ArrayList<AbstractDisplayMessage>(messageList.size());
        for (T message : messageList) {
            // Messages are converted to display form first so that SortUtils can order them;
            // observers then receive them one by one in that order.
            AbstractDisplayMessage agreeDisplayMessage = EntityMessageConvertUtil.convert(message);
            displayMessages.add(agreeDisplayMessage);
        }
        SortUtils.sortMsgs(displayMessages);
        int size = displayMessages.size();
        for (int i = 0; i < size; i++) {
            MessageReceiveObserver.getInstance().publishMessage(displayMessages.get(i));
        }
    }

    /**
     * 获取当前会话ID
     *
     * @return int
     */
    protected int getCurrentConversationId() {
        // With no current conversation the result is -1; an id that is not numeric makes parseInt
        // throw NumberFormatException.
        String currentChatId = NotificationUtils.getCurrentConversationId();
        return TextUtils.isEmpty(currentChatId) ? -1
                : Integer.parseInt(currentChatId);
    }

    protected Long getOfflineTime() {
        // Returns the holder's last message time as a boxed Long, without converting it.
        return MCloudIMApplicationHolder.getInstance().getLastMessageTime();
    }


}
