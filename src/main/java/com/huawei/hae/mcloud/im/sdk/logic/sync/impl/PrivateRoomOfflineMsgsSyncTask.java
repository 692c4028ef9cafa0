/*
 * Offline-message sync for the private service rooms. It gives the parent task the private service
 * names and the time from which offline messages are fetched.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.FileUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.utils.DateUtil;

import java.util.List;

public class PrivateRoomOfflineMsgsSyncTask extends CommonRoomOfflineMsgsSyncTask {
    public PrivateRoomOfflineMsgsSyncTask(Context context) {
        super(context);
    }

    @Override
    protected String getServiceNames() {
        return MultipleAppUtils.getInstance().getPrivateServiceNames(mContext);
    }

    /**
     * The start time is the latest send time among stored room messages whose conversations belong
     * to the private services, read from the current user's room-message database. When that DB
     * manager is null or the query yields 0, the value of DateUtil.getBeforeDayTime() is used
     * instead. Example: with no stored private-room messages the query gives 0, so the fallback
     * time is returned and logged in both raw and formatted form.
     */
    @Override
    protected Long getOfflineTime() {
        List<String> list = MultipleAppUtils.getInstance().getPrivateServiceNameList(mContext);

        List<Integer> integerList = ConversationDBManager.getInstance(mContext).getConversationByServiceNames(list);
        //获取业务群组当前服务中心最后一条消息。
        String account = MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser();
        RoomMessageDBManager roomMessageDBManager = RoomMessageDBManager.getInstance(mContext, account);
        Long   lastMessageTime = 0L;
        if(roomMessageDBManager != null){
             lastMessageTime = roomMessageDBManager.queryLastMessageSendTime(integerList);
        }
        if(lastMessageTime == 0){
             lastMessageTime = DateUtil.getBeforeDayTime();
        }
        LogTools.getInstance().d(TAG, lastMessageTime + "   业务群的离线时间   " + FileUtil.formatTime(lastMessageTime));
        return lastMessageTime;
    }
}
