/*
 * Creates a group room off the main thread through RoomChatManagerApiFacade. It hands a locally
 * built Room, or null on failure, to the TaskFinishListener in onPostExecute. The listener is read
 * only there, so set it before the task finishes.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hwebgappstore.util.Log;

import java.util.List;

public class GroupCreateTask extends AsyncTask<Void, Void, Room> {
    private List<String> mList;
    private String roomId;
    private String serviceName;
    
    private TaskFinishListener<Room> taskFinishListener;
    public void setTaskFinishListener(TaskFinishListener<Room> taskFinishListener) {
        this.taskFinishListener = taskFinishListener;
    }
    
    public GroupCreateTask(String roomId,String serviceName, List<String> mList) {
        this.mList = mList;
        this.roomId = roomId;
        this.serviceName = serviceName;
    }
    @Override
    protected Room doInBackground(Void... voids) {
        String result = null;
        try {
        	// createRoom returns the new room's name; an IMAccessException is logged and leaves
        	// result null, so the listener receives null.
        	result = RoomChatManagerApiFacade.getInstance().createRoom(roomId, serviceName, mList);
        } catch (IMAccessException e) {
        	Log.e(e.getMessage());
        }
        Room room = null;
        if (!TextUtils.isEmpty(result)) {
        	room = new Room();
        	room.setAffiliation(10);
        	room.setRoomName(result);
        	room.setServiceName(serviceName);
        	// The member count is the invited list size plus one, so 3 invitees give 4.
        	room.setMembersNum(mList.size()+1);
        	android.util.Log.i("GroupCreateTask", room.getRoomName()+ room.getServiceName() + room.getAffiliation());
            android.util.Log.i("GroupCreateTask", "room为null");
        }
        return room;
    }

    @Override
    protected void onPostExecute(Room room) {
        super.onPostExecute(room);
        
        if(taskFinishListener != null) {
            taskFinishListener.onPostExecute(room);
        }
    }

}
