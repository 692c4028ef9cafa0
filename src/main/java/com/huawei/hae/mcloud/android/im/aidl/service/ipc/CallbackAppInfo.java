/*
 * Bean pairing a client app's callback binder with its package name and user;
 * AbstractMCloudIMService stores one per app id in ServiceCenterManagerInfo's callback map when a
 * client registers.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;

import java.io.Serializable;

public class CallbackAppInfo implements Serializable{

	/**
	 * Fixed version id for Java serialization of this class.
	 */
	private static final long serialVersionUID = -5223123832326671797L;
	
	private String appPackageName;
	
	private String appUser;
	
	private IMCloudIMServiceCallback appCallback;

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppUser() {
		return appUser;
	}

	public void setAppUser(String appUser) {
		this.appUser = appUser;
	}

	public IMCloudIMServiceCallback getAppCallback() {
		return appCallback;
	}

	public void setAppCallback(IMCloudIMServiceCallback appCallback) {
		this.appCallback = appCallback;
	}

}
