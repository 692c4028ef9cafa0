/*
 * Singleton that starts the app's sync jobs. Each sync method builds a task with the stored
 * context and submits it to the shared thread pool. onRestData submits five tasks in turn:
 * contacts, pubsubs, single-chat offline messages, common rooms and private rooms. setContext
 * should be called first, since every task is built with mContext, which is null until then.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync;

import android.content.Context;

import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.CommonRoomListSyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.ContactSyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.PubsubSyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.RoomCategorySyncTask;
import com.huawei.hae.mcloud.im.sdk.logic.sync.impl.SingleOfflineMsgsSyncTask;

public class DataSyncManager {
    /**上下文*/
    private Context mContext;

    /**
     * Holder idiom: inner is created when the holder class is first loaded, on the first
     * getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class DataSyncManagerInnerClass {
        static DataSyncManager inner = new DataSyncManager();
    }
    
    public static DataSyncManager getInstance() {
        return DataSyncManagerInnerClass.inner;
    }
    
    private DataSyncManager() {
    }
    
    /**
     * Returns this so calls can be chained, for example
     * getInstance().setContext(ctx).syncContacts().
     */
    public DataSyncManager setContext(Context context){
        this.mContext = context;
        return this;
    }
    
    /**
     * 同步联系人任务
     */
    public void syncContacts() {
        ContactSyncTask contactSyncTask = new ContactSyncTask(mContext);
        ThreadPoolManager.getInstance().submit(contactSyncTask);
    }

    /**
     * 同步订阅数据任务
     */
    public void syncPubsubs() {
        PubsubSyncTask pubsubSyncTask = new PubsubSyncTask(mContext);
        ThreadPoolManager.getInstance().submit(pubsubSyncTask);
    }

    /**
     * 同步公共聊天室列表及聊天记录任务
     */
    public void syncCommonRoomListAndMessages() {
        CommonRoomListSyncTask commonRoomListSyncTask = new CommonRoomListSyncTask(mContext);
        ThreadPoolManager.getInstance().submit(commonRoomListSyncTask);
    }

    /**
     * 同步有应用级别的私有聊天室列表及聊天记录任务
     */
    public void syncPrivateRoomListAndMessages() {
        RoomCategorySyncTask roomCategorySyncTask = new RoomCategorySyncTask(mContext);
        ThreadPoolManager.getInstance().submit(roomCategorySyncTask);
    }

    /**
     * 同步单聊得离线消息任务
     */
    public void syncSingleOfflineMessage(){
        // A new task object is built on each call, so repeated calls submit separate syncs.
        SingleOfflineMsgsSyncTask singleOfflineMsgsSyncTask = new SingleOfflineMsgsSyncTask(mContext);
        ThreadPoolManager.getInstance().submit(singleOfflineMsgsSyncTask);
    }

    /**
     * 重置所有同步列表，不含消息同步
     */
    public void resetListDataExcludeMessage(){
        // ResetAppDataTask calls onRestData itself when XMPP is logged in, so this reset also
        // restarts the syncs.
        ResetAppDataTask resetTask = new ResetAppDataTask();
        ThreadPoolManager.getInstance().submit(resetTask);
    }

    /**
     * 重新同步所有数据
     */
    public void onRestData() {
        // 1.同步联系人
        syncContacts();

        // 2.同步订阅数据
        syncPubsubs();

        // 3.同步单人聊天的离线数据
        syncSingleOfflineMessage();

        // 4.同步公共聊天室列表及聊天记录
        syncCommonRoomListAndMessages();

        // 5.开始同步私有聊天室信息
        syncPrivateRoomListAndMessages();
    }
}
