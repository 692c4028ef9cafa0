/*
 * Keeps one message observer per conversation id in a static synchronized map shared by all
 * instances, so registering through any instance feeds the static lookup.
 */
package com.huawei.hae.mcloud.im.api.logic;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MessageObserverSubject {
	protected String TAG = getClass().getSimpleName();
	protected static Map<Integer, IMessageObserver> mObservers = Collections.synchronizedMap(new HashMap<Integer, IMessageObserver>(5));
	
	public void registerMessageObserver(Integer conversationId, IMessageObserver messageObserver) {
	    if ((null == messageObserver) || (null == conversationId)) {
	        return;
	    }
        // A second registration for the same id replaces the earlier observer.
        mObservers.put(conversationId, messageObserver);
    }
    
    public void unregisterMessageObserver(Integer conversationId) {
        if (null == conversationId) {
           return; 
        }
        mObservers.remove(conversationId);
    }
    
    /**
     * Returns null when no observer is registered for the id.
     */
    public static IMessageObserver getIMessageObserver(int conversationId) {
    	return mObservers.get(conversationId);
    }
}
