/*
 * Removes a batch of accounts from a room in the background and passes the Boolean result to the
 * TaskFinishListener in onPostExecute. The accounts are copied at construction, and null becomes
 * an empty list.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberDeleteTask extends AsyncTask<Void, Void, Boolean> {
	private String roomName;
    private String serviceName;
    private List<String> roomMemberW3account = new ArrayList<String>();
    
    private String TAG = this.getClass().getSimpleName();
    private TaskFinishListener<Boolean> taskFinishListener;
    
    public RoomMemberDeleteTask(String RoomName,String servicename,List<String> roomMemberW3account){
        super();
        this.roomName = RoomName;
        this.serviceName = servicename;
        if(roomMemberW3account != null){
            this.roomMemberW3account.addAll(roomMemberW3account);
        }
    }
    
    // 批量删除群成员
    private boolean deleteMember(List<String> friendIds){
        // Starting at false means an IMAccessException, logged with its stack trace, reaches the
        // listener as failure.
        boolean result = false;
        try {
            result =   RoomChatManagerApiFacade.getInstance().deleteMemberInRoom(roomName ,
					serviceName, friendIds);
        } catch (IMAccessException e) {
        	LogTools.getInstance().e(TAG, e.getMessage(),e);
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The whole list goes to the facade in one call rather than one call per account.
        return deleteMember(roomMemberW3account);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        
        if(taskFinishListener!=null){
            taskFinishListener.onPostExecute(result);
        }
    }
    
    /**
     * Read only in onPostExecute; without a listener the result is dropped.
     */
    public void setTaskFinishListener(TaskFinishListener<Boolean> taskFinishListener) {
        this.taskFinishListener = taskFinishListener;
    }
}
