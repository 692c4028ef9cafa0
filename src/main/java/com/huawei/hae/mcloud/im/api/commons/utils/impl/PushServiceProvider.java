package com.huawei.hae.mcloud.im.api.commons.utils.impl;

import android.content.pm.ServiceInfo;

import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;

/**
 * Configures the base provider for the push service with its own action prefix, metadata version
 * key, implementing class and the process name from AppConfig.
 */
public class PushServiceProvider extends AbstractIMServiceProvider {
    public static final String MCOULD_IM_SERVICE_NAME_PREFIX = "com.huawei.hae.mcloud.android.im.action.MCloudPushService";
    private static final String MCLOUD_IM_SERVICE_CLASS = "com.huawei.hae.mcloud.im.push.service.impl.MCloudPushService";
    @Override
    public String getServiceActionPrefix() {
        return MCOULD_IM_SERVICE_NAME_PREFIX;
    }

	@Override
	public String getServiceVersionKey() {
		return "mcloud.push.service.version";
	}

	@Override
	public String getServiceClassName() {
		return MCLOUD_IM_SERVICE_CLASS;
	}

	@Override
	public String getServiceProcessName() {
		return AppConfig.getInstance().getPushserviceProcessName();
	}

	@Override
	public boolean findServiceInfo(ServiceInfo serviceInfo) {
		// Accepts any running service whose class and process already matched, with no metadata
		// check, unlike the IM provider.
		return true;
	}

}
