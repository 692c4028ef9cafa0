/*
 * Syncs the rooms of the "conference" service through the paged base task. Once all pages have
 * arrived, it bulk-inserts them into the room database. It then passes their names to a
 * service-scoped soft delete. On every ending path it submits the offline-message sync for these
 * rooms to the thread pool.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共群聊列表获取完成，存库
 */

public class CommonRoomListSyncTask extends BaseRoomListSyncTask {

    public CommonRoomListSyncTask(Context context) {
        super(context);
    }

    /**
     * Also runs after a failed or unparseable room list request, so the offline-message sync
     * starts whether or not the list was stored.
     */
    @Override
    protected void onRoomListSyncFinish() {
        //同步公共群组离线消息
        ThreadPoolManager.getInstance().submit(new CommonRoomOfflineMsgsSyncTask(context));
    }

    @Override
    protected String getServiceNames() {
        return "conference";
    }

    @Override
    protected void deleteValidRooms() {
        // Runs on a pool thread after the last page; inserting comes before the soft delete, which
        // receives the names of every room just fetched.
        RoomDBManager roomDBManager = RoomDBManager.getInstance(context);
        LogTools.getInstance().d(TAG, "用户的公共群组获取完毕   群组总数量  " + newRooms.size());
        int insertCount = roomDBManager.bulkInsert(newRooms);
        LogTools.getInstance().d(TAG, "成功插入的公共群的数量    " + insertCount);
        List<String> publicRoomNames = new ArrayList<>();
        for (Room room : newRooms) {
            publicRoomNames.add(room.getRoomName());
        }
        // An empty room list still reaches this call, with an empty name list.
        roomDBManager.softDeleteRoomsByServiceName(publicRoomNames, "conference");
    }

}
