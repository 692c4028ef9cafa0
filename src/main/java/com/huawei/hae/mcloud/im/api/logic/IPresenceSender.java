package com.huawei.hae.mcloud.im.api.logic;

/**
 * Sends presence priority per service and tracks the service name of the foreground app.
 */
public interface IPresenceSender {

	/**
	 * single or group chat,presence should have show node:priority(available)
	 */
	public void sendPresencePriority(Integer priority, String service);

	/**
	 * get the service name which is on forground app
	 * 
	 * @return
	 */
	public String getServiceOnForgroundApp();

	/**
	 * set the service name which is on forground app
	 * 
	 * @param mcloudServiceName
	 */
	public void setServiceOnForgroundApp(String mcloudServiceName);

	/**
	 * send intent to SDK when data syncing is compelete
	 */
	public void sendDataSyncEventToSdk();

}
