/*
 * Room-list sync for the private service rooms. It supplies the private service names, writes the
 * newly fetched rooms to the database, and then passes each private service's fetched room names
 * to the DB manager's soft delete for that service. When the room list is finished, it queues the
 * offline-message sync for those rooms on the shared thread pool.
 */
package com.huawei.hae.mcloud.im.sdk.logic.sync.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.util.ArrayList;
import java.util.List;

public class PrivateRoomListSyncTask extends BaseRoomListSyncTask {

    public PrivateRoomListSyncTask(Context context) {
        super(context);
    }

    @Override
    protected String getServiceNames() {
        return MultipleAppUtils.getInstance().getPrivateServiceNames(context);
    }

    @Override
    protected void deleteValidRooms() {

        //软删除已经不存在的业务群组
        RoomDBManager roomDBManager = RoomDBManager.getInstance(context);

        LogTools.getInstance().d(TAG, "用户的业务群组列表获取完毕    群组总数量  " + newRooms.size());
        //将新的群组插入到数据库中
        int bulkInsert = roomDBManager.bulkInsert(newRooms);
        LogTools.getInstance().d(TAG, "成功插入的业务群组的数量    " + bulkInsert);

        //复制新获取的群组列表
        List<Room> privList = new ArrayList<>();
        for (Room room : newRooms) {
            privList.add(room);
        }
        List<String> priServiceList = MCloudIMApplicationHolder.getInstance().getPrivateServiceList();

        // Example: services [s1, s2], with rooms r1 and r2 under s1, send [r1, r2] for s1 and an
        // empty list for s2. A service with no fetched rooms is still passed to the soft delete.
        for (String s : priServiceList) {
            List<String> roomNames = new ArrayList<>();
            for (Room room : privList) {
                if (s.equals(room.getServiceName())) {
                    roomNames.add(room.getRoomName());
                }
            }
            roomDBManager.softDeleteRoomsByServiceName(roomNames,s);
        }
    }

    @Override
    protected void onRoomListSyncFinish() {
        //获取业务群组的离线消息
        ThreadPoolManager.getInstance().submit(new PrivateRoomOfflineMsgsSyncTask(context));
    }
}
