/*
 * Forwards a list of group domain mappings to the remote IM service as one synchronous request,
 * naming "UpdateServiceManager" and "syncGroupDomainMapping", through a lazily created shared
 * instance.
 */
package com.huawei.hae.mcloud.im.sdk.logic.login.impl;

import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;
import com.huawei.hae.mcloud.im.api.logic.ISyncDomainMapping;
import com.huawei.hae.mcloud.im.sdk.aidl.impl.MCloudIMServiceClient;

import java.util.List;

public class ServiceProcessManagerProxy implements ISyncDomainMapping {
	private static ServiceProcessManagerProxy instance;
	
	public static ServiceProcessManagerProxy getInstance(){
		if (instance == null) {
			instance = new ServiceProcessManagerProxy();
		}
		return instance;
		
	}
	
	/**
	 * 同步群资源映射表
	 * @param domainMappingList
	 */
	public void syncGroupDomainMapping(List<BusinessRoom> domainMappingList) {
		// The list is wrapped in a one-element Object array that serves as the remote call's
		// argument list, and the returned result is ignored.
		MCloudIMServiceClient.getInstance().requestResultSyncObject("UpdateServiceManager", "syncGroupDomainMapping", new Object[]{domainMappingList});
	}
}
