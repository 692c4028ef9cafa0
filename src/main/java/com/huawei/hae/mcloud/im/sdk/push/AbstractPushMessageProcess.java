/*
 * Routes callback objects from the service to one of two abstract hooks by runtime type. A String
 * goes to receivedMessage and a ConnectionStateEvent goes to receivedEvent. Any other object, or
 * null, is only logged.
 */
package com.huawei.hae.mcloud.im.sdk.push;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.receiver.IPublishAidlMessage;

public abstract class AbstractPushMessageProcess implements IPublishAidlMessage{

	private static final String TAG=AbstractPushMessageProcess.class.getSimpleName();

	@Override
	public void publishCallbackMessage(Object objMessage){
		// Logs the simple class name, or null, before dispatch, so objects of unhandled types
		// still leave a trace.
		LogTools.getInstance().d(TAG,"objMessage==============="+(objMessage==null ? null : objMessage.getClass().getSimpleName()));
        if(objMessage!=null && objMessage instanceof String) {
        	receivedMessage((String)objMessage);
        }
        if(objMessage!=null && objMessage instanceof ConnectionStateEvent) {
        	receivedEvent((ConnectionStateEvent)objMessage);
        }
	}

	/** 
	 * 即时消息
	 * @param message 
	 */
	public abstract void receivedMessage(String message);


	/**
	 * Receives connection state changes that were routed through publishCallbackMessage.
	 */
	public abstract void receivedEvent(ConnectionStateEvent connectionStateEvent);

}
