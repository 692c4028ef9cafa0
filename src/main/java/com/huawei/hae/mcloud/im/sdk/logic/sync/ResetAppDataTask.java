/*
 * A Runnable that resets app state and then restarts syncing. It clears the chat models, finishes
 * child activities, cancels the current notification and posts AppSwitchEvent; only when XMPP is
 * logged in does it call DataSyncManager.onRestData. Because clearing happens first, the new syncs
 * fill caches that are already empty.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync;

import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.NotificationUtils;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;

import de.greenrobot.event.EventBus;

/**
 * 重置数据的任务
 * 
 * 
 */
public class ResetAppDataTask implements Runnable {

    protected String TAG = getClass().getSimpleName();

    /**
     * Package-private, so this task can be built only from within this package, as DataSyncManager
     * does.
     */
    ResetAppDataTask() {}

    @Override
    public void run() {
        // 1.清除缓存
        clearApplicationCache();

        // 2.同步数据
        handleListSyncByForegroundApp();

    }

    /**
     * 处理前台应用界面的列表数据同步
     * 
     */
    private void handleListSyncByForegroundApp() {
        // When XMPP is not logged in, the state is still cleared but no sync is started.
        if (MCloudIMApplicationHolder.getInstance().isXmppLogined()) {
            DataSyncManager.getInstance().onRestData();
        }
    }

    /**
     * 清除应用缓存
     */
    private void clearApplicationCache() {
        // 清除聊天模型管理中的数据
        ClientChatModelManager.getInstance().clear();

        // 关闭所有子Activity
        MCloudIMApplicationHolder.getInstance().finishAllChildActivity();

        // 取消当前的通知
        NotificationUtils.cancelCurrentNotify();

        AppSwitchEvent event = new AppSwitchEvent();
        // Posted after the local state is cleared, so subscribers react to a state that is already
        // reset.
        EventBus.getDefault().post(event);
    }
}
