/*
 * Builds the compatibility report this service gives an SDK. It compares the minimum service level
 * the SDK demands, read from the LoginAuth, with this service's fixed level, then records the
 * verdict and a status code. A null LoginAuth returns a default-constructed ServiceVersionInfo
 * with no fields set.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.update;

import com.huawei.hae.mcloud.im.api.commons.utils.ComparableVersion;
import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.IMConstantDefine;
import com.huawei.hae.mcloud.im.api.entity.ServiceVersionInfo;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public class ServiceInfoUtils {




	/**
	 * 获取服务版本配置信息之nds层兼容处理
	 */
	public static ServiceVersionInfo getVersionInfo(LoginAuth mLoginAuth) {
		ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
		// Every field, including the compatible flag, is set only inside this branch.
		if (mLoginAuth != null) {
			String SDKNeedServiceCompatibility = mLoginAuth.getSdkCompatibleVersion();
			// This is the service's own fixed level, and the SDK's demand is measured against it
			// below.
			String NDSCurVersionBackwardCompatibility = "1.0.1";
			String appName = AppConfig.getInstance().getAppLabelName(IMServiceApplicationHolder.getInstance().getApplicationContext());
			serviceInfo.setServiceAppName(appName);
			serviceInfo.setServiceCompatibleNumber(NDSCurVersionBackwardCompatibility);
			serviceInfo.setServiceBuildTime("2017-08-10T03:03Z");
			// Versions compare numerically part by part ("1.0.10" is above "1.0.9"). An SDK
			// requiring "1.0.2" gives code 1002, "1.0.0" gives 1001, an equal version 1000.
			int code = new ComparableVersion(SDKNeedServiceCompatibility).compareTo(
					new ComparableVersion(NDSCurVersionBackwardCompatibility));
			// The SDK demands more than 1.0.1 (for example 1.0.2), so this service must be
			// upgraded.
			if (code > 0) {// NEED_UPDATE
				serviceInfo.setCompatible(false);
				serviceInfo.setserviceCompatibleCode(IMConstantDefine.CompatibleStatus.UPDATE_SERVICE);
			} else if (code < 0) {// CAN_UPDATE
				serviceInfo.setCompatible(false);
				serviceInfo.setserviceCompatibleCode(IMConstantDefine.CompatibleStatus.UPDATE_APP);
			} else {// COMPATIBLE
				serviceInfo.setCompatible(true);
				serviceInfo.setserviceCompatibleCode(IMConstantDefine.CompatibleStatus.UPDATE_NONE);
			}

		}
		return serviceInfo;
	}

	

}
