package com.huawei.hae.mcloud.im.api.commons.utils.impl;

import android.content.pm.ServiceInfo;

import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;

/**
 * Configures the base provider for the IM service: its action prefix, metadata version key,
 * implementing class and the process name read from AppConfig.
 */
public class IMServiceProvider extends AbstractIMServiceProvider {
    public static final String MCOULD_IM_SERVICE_NAME_PREFIX = "com.huawei.hae.mcloud.android.im.action.MCloudIMService2";
    private static final String MCLOUD_IM_SERVICE_CLASS = "com.huawei.hae.mcloud.im.service.ipc.impl.MCloudIMService";
    
	@Override
	public String getServiceActionPrefix() {
		return MCOULD_IM_SERVICE_NAME_PREFIX;
	}

	@Override
	public String getServiceVersionKey() {
		return "mcloud.im.service.version";
	}

	@Override
	public String getServiceClassName() {
		return MCLOUD_IM_SERVICE_CLASS;
	}

	@Override
	public String getServiceProcessName() {
		return AppConfig.getInstance().getIMserviceProcessName();
	}

	@Override
	public boolean findServiceInfo(final ServiceInfo serviceInfo) {
		// A running service counts only if its application metadata carries the IM version key,
		// the same key that ranks installed candidates.
		return serviceInfo.applicationInfo.metaData.get(getServiceVersionKey()) != null;
	}
}
