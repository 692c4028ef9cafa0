/*
 * Runs one of two queries in the background. With action 3 it fetches room members by key.
 * Otherwise it loads the full local contact list, plus the accounts already in the given room.
 * onPostExecute passes both to the listener. The account list is filled in the background and read
 * in onPostExecute, so it is complete only once the task finishes.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room.task;

import android.os.AsyncTask;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;

import java.util.ArrayList;
import java.util.List;

public class LocalContactAndRoomMemberQueryTask extends AsyncTask<Void, Void, List<Contact>> {

	private String roomName;
    private String serviceName;
    private int action;
    private List<String> mRoomMemberW3accounts = new ArrayList<String>();

    private contactAndRoomMemberQueryListener contactAndRoomMemberQueryListener;
    private static final String TAG = LocalContactAndRoomMemberQueryTask.class.getSimpleName();

    public LocalContactAndRoomMemberQueryTask(String roomName, String serviceName, int action) {
        this.action = action;
        this.roomName = roomName;
        this.serviceName = serviceName;
    }

    @Override
    protected List<Contact> doInBackground(Void... voids) {
    	List<Contact> temp;
        try {
        	// Action 3 queries room members with a null key and returns them as contacts; the
        	// account list stays empty in this branch.
        	if(3 == action){
        	   temp = RoomChatManagerApiFacade.getInstance().queryRoomMemberByKey(roomName, serviceName, null);
        	}else{
        	    // Without both a room and a service name, only contacts load and the account list
        	    // stays empty.
        	    if(roomName != null && serviceName != null){
        	        List<RoomMember> roomMembers = RoomChatManagerApiFacade.getInstance().queryGroupMemberList(roomName,serviceName,MCloudIMApplicationHolder.getInstance().isZh(), false);
        	        // Cleared before filling; a null member list leaves it empty.
        	        mRoomMemberW3accounts.clear();
                    if(roomMembers != null){
                        for(RoomMember roomMember:roomMembers){
                            mRoomMemberW3accounts.add(roomMember.getW3account());
                        }
                    }
        	    }
                temp = ContactApiFacade.getInstance().queryContactList();
            }
        } catch (IMAccessException e) {
        	LogTools.getInstance().e(TAG, "e.erroe: " + e.getMessage());
        	// On failure the listener gets an empty list instead of null.
        	temp = new ArrayList<Contact>();
        }

        return temp;
    }

    @Override
    protected void onPostExecute(List<Contact> contacts) {
        super.onPostExecute(contacts);
        if(contactAndRoomMemberQueryListener != null) {
            contactAndRoomMemberQueryListener.onContactAndRoomMemberQueryFinish(contacts, mRoomMemberW3accounts);
        }
    }

    public void setContactAndRoomMemberQueryListener(contactAndRoomMemberQueryListener contactAndRoomMemberQueryListener) {
        this.contactAndRoomMemberQueryListener = contactAndRoomMemberQueryListener;
    }

    public interface contactAndRoomMemberQueryListener {
        public void onContactAndRoomMemberQueryFinish(List<Contact> contacts, List<String> roomMemberW3accounts);
    }


}
