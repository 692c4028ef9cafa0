/*
 * Holds a process-wide synchronized cache of group member remarks, keyed by room, service and
 * account, and builds those keys in lowercase form.
 */
package com.huawei.hae.mcloud.im.api.logic.cache;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractGroupMemberRemarksCache {

    protected static final String TAG = AbstractGroupMemberRemarksCache.class.getSimpleName();

    /**
     * <roomName@serviceName@w3account, memberRole5/remarks>
     */
    protected static Map<String,String> remarksCache = Collections.synchronizedMap(
    		new HashMap<String,String> ());

    /**
     * return key
     * @param roomName
     * @param serviceName
     * @param w3account
     * @return
     */
    public static String getKey(String roomName, String serviceName, String w3account){
    	// Any empty part yields a null key, which the subclass's put and update then ignore.
    	if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(serviceName) ||TextUtils.isEmpty(w3account)) {
    		return null;
    	}
    	
    	// Lowercasing makes keys match regardless of case, e.g. Room1, Svc, Abc gives
    	// room1@svc@abc.
    	return roomName.toLowerCase() + "@" + serviceName.toLowerCase() + "@" + w3account.toLowerCase();
    }

    public static String get(String key) {
        return  remarksCache.get(key);
    }


}
