/*
 * Makes sure every room member has a contact record in the local database before it tells a
 * listener that member info is ready. The constructor stores the member list, the listener and the
 * contact database manager. requestRoomMemberInfoFromNetWork collects the accounts that are not
 * yet stored, fetches them in one batch, saves the results and then calls callBack. callBack runs
 * the listener on the shared thread pool, so the listener is told on a pool thread when nothing
 * was missing, when the fetch worked and when it failed.
 */
package com.huawei.hae.mcloud.im.sdk.logic.group.impl;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;
import com.huawei.hae.mcloud.im.api.logic.IRoomManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.contact.impl.ContactManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

import java.util.ArrayList;
import java.util.List;

public class RoomMembersInfoManager {

    private List<RoomMember> roomMembers;
    private ContactDBManager contactDBManager;
    private IRoomManager.OnQueryRoomMembersFromNetworkListener listener;

    public RoomMembersInfoManager(List<RoomMember> roomMembers, IRoomManager.OnQueryRoomMembersFromNetworkListener listener) {
        this.roomMembers = roomMembers;
        this.listener = listener;
        Context context = MCloudIMApplicationHolder.getInstance().getApplicationContext();
        contactDBManager = ContactDBManager.getInstance(context);
    }

    public void requestRoomMemberInfoFromNetWork() {
        List<String> contacts = new ArrayList<>();
        for (RoomMember roomMember : roomMembers) {
            // Only accounts missing from the contact table go into the batch. A missing account
            // that appears twice in roomMembers is added twice.
            if(!contactDBManager.isExist(roomMember.getW3account())){
            	contacts.add(roomMember.getW3account());
            }
        }
        // When nothing is missing, no network request is made and the listener is notified at
        // once.
        if(contacts.isEmpty()) {
        	callBack();
        } else {
        	final MCloudIMApplicationHolder applicationHolder = MCloudIMApplicationHolder.getInstance();
	        applicationHolder.getContactInfoEngine().queryBatchContactsFromNet(applicationHolder.getContext(), contacts, new IRefreshViewListener<List<Contact>>() {
				@Override
				public void onRefresh(List<Contact> data) {
					ContactManager.insertContactToDB(applicationHolder.getContext(),data);
					LogTools.getInstance().d("RoomMembersInfoManager", " onRefresh,size: "+data.size());
					callBack();
				}
	
				@Override
				public void onError(String errCode, String errMsg) {
					// A failed fetch still ends the query, so callers are not left waiting.
					// Members whose details could not be fetched stay absent from the database.
					callBack();
				}
		    }, false);
        }
    }
    /**
     * Posts the finish notice to the thread pool instead of running it on the caller's thread or
     * the network callback's thread. listener must be non-null, or the posted task throws.
     */
    private void callBack(){
		ThreadPoolManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				LogTools.getInstance().d("RoomMembersInfoManager", " listener.onQueryMemberInfoFinish()");
				listener.onQueryMemberInfoFinish();
			}
        });
    }
}
