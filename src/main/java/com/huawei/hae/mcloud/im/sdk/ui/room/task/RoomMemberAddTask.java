/*
 * Adds accounts to a room off the main thread and reports success as a Boolean to the
 * TaskFinishListener in onPostExecute. The constructor copies the account list, so later changes
 * by the caller do not affect the request, and a null list becomes an empty one.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberAddTask extends AsyncTask<Void, Void, Boolean> {
    private String roomName;
    private String serviceName;
    private List<String> roomMemberW3account = new ArrayList<String>();
    
    private TaskFinishListener<Boolean> taskFinishListener;
    public void setTaskFinishListener(TaskFinishListener<Boolean> taskFinishListener) {
        this.taskFinishListener = taskFinishListener;
    }
    
    public RoomMemberAddTask(String RoomName,String servicename,List<String> roomMemberW3account){
        super();
        this.roomName = RoomName;
        this.serviceName = servicename;
        if(roomMemberW3account != null){
            this.roomMemberW3account.addAll(roomMemberW3account);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        try {
        	// An IMAccessException is logged and reported as false, the same as a refused add.
        	result = RoomChatManagerApiFacade.getInstance().addRoomMembers(roomName, serviceName, roomMemberW3account);
        } catch (IMAccessException e) {
        	Log.e(e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if(taskFinishListener!=null){
            taskFinishListener.onPostExecute(result);
        }
        
    }
}
