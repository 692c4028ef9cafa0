/*
 * Fills and maintains the shared remarks cache: init loads stored room members on a background
 * thread and adds entries for those with remarks, put adds only missing entries, update overwrites
 * or removes, and clear empties everything. Because put never overwrites, an entry set through
 * update before loading finishes is kept.
 */
package com.huawei.hae.mcloud.im.api.logic.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ThreadPoolManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMemberDBManager;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.List;

public class GroupMemberRemarksCache extends AbstractGroupMemberRemarksCache{
    
    
    public static void init(final Context context) {
        LogTools.getInstance().d(TAG, "init-----------");
        ThreadPoolManager.getInstance().submit(new Runnable() {
            public void run() {
                // Runs off the calling thread, so the cache stays partly filled until this loop
                // completes.
                List<RoomMember> members = RoomMemberDBManager.getInstance(context).queryAll();
                
                for (RoomMember member : members) {
                    if (TextUtils.isEmpty(member.getMemberRole5())) {
                        continue;
                    }
                    LogTools.getInstance().d(TAG, "init-----------key: " + getKey(member) + "  value: "+ member.getMemberRole5());
                    put(getKey(member), member.getMemberRole5());
                }
            }
            
        });
    }
    
    
    /**
     * return key
     * @param roomMember
     * @return
     */
    public static String getKey(RoomMember roomMember){
    	// Same key format as the base getKey, built from the member's own fields; null when any
    	// part is empty.
    	if (TextUtils.isEmpty(roomMember.getRoomName()) || TextUtils.isEmpty(roomMember.getServiceName()) ||TextUtils.isEmpty(roomMember.getW3account())) {
    		return null;
    	}
    	return roomMember.getRoomName().toLowerCase() + "@" + roomMember.getServiceName().toLowerCase() + "@" + roomMember.getW3account().toLowerCase();
    }
    
    
    public static void put(String key, String remarks) {
    	if (checkKeyValue(key, remarks)) {
        	// First value wins: an existing entry is never overwritten here.
        	if (!remarksCache.containsKey(key)) {
                remarksCache.put(key, remarks);
            }
		}
    }
    
    
    public static void update(String key, String remarks) {
    	if (TextUtils.isEmpty(key)) {
    		return;
		}
    	// An empty remark deletes the entry rather than storing an empty value.
    	if (TextUtils.isEmpty(remarks)) {
    		remarksCache.remove(key);
    		return;
		}
    	remarksCache.put(key, remarks);
    	
    }
    
    private static boolean checkKeyValue(String key, String remarks){
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(remarks);
    }
    
    public static void clear() {
        remarksCache.clear();
    }
    
    
    
}
