/*
 * Relays presence calls to the IM service's PresenceXmppSender through MCloudIMServiceClient's
 * synchronous request call, passing arguments as an object array, or null when there are none.
 * Only getServiceOnForgroundApp uses the reply; the other calls discard it.
 */
package com.huawei.hae.mcloud.im.sdk.logic;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.logic.IPresenceSender;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

public class PresenceSenderProxy implements IPresenceSender {


	/**
	 * Eagerly created single instance, exposed through the interface type.
	 */
	private static IPresenceSender proxy = new PresenceSenderProxy();

	public static IPresenceSender getInstance() {
		return proxy;
	}

	@Override
	public void sendPresencePriority(Integer p,String packageName) {
		LogTools.getInstance().d("PresenceXmppSender","sendPresencePriority =====p=="+p+"=====name=="+packageName);
		MCloudIMServiceClient.getInstance().requestResultSyncObject("PresenceXmppSender", "sendPresencePriority", new Object[]{p, packageName});
	}
	
	@Override
	public String getServiceOnForgroundApp() {
		Object result = MCloudIMServiceClient.getInstance().requestResultSyncObject("PresenceXmppSender", "getServiceOnForgroundApp", (Object[]) null);
		// A null reply is returned as null; any other reply is cast to String.
		return result == null ? null : (String) result;
	}
	
	@Override
	public void sendDataSyncEventToSdk(){
		MCloudIMServiceClient.getInstance().requestResultSyncObject("PresenceXmppSender", "sendDataSyncEventToSdk", (Object[]) null);
	}

	@Override
	public void setServiceOnForgroundApp(String metaData) {
		MCloudIMServiceClient.getInstance().requestResultSyncObject("PresenceXmppSender", "setServiceOnForgroundApp", new Object[]{metaData});
	}
}
