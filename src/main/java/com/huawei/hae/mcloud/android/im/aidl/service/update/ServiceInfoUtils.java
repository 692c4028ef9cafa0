package com.huawei.hae.mcloud.android.im.aidl.service.update;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.entity.ServiceVersionInfo;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

public class ServiceInfoUtils {




	/**
	 * 获取服务版本配置信息之nds层兼容处理
	 */
	public static ServiceVersionInfo getVersionInfo(LoginAuth mLoginAuth) {
		// With a null LoginAuth, this freshly built info is returned with none of the fields below
		// set.
		ServiceVersionInfo serviceInfo = new ServiceVersionInfo();
		if (mLoginAuth != null) {
			String SDKNeedServiceCompatibility = mLoginAuth.getSdkCompatibleVersion();
			String NDSCurVersionBackwardCompatibility = "1.0.1";
			String appName = AppConfig.getInstance().getAppLabelName(IMServiceApplicationHolder.getInstance().getApplicationContext());
			serviceInfo.setServiceAppName(appName);
			serviceInfo.setServiceCompatibleNumber(NDSCurVersionBackwardCompatibility);
			serviceInfo.setServiceBuildTime("2017-08-10T03:03Z");
			// String compareTo compares character by character, not numerically. An SDK requiring
			// "1.0.2" gives a positive result and code 1002. "1.0.0" gives a negative result and
			// code 1001. An equal string gives 1000.
			int code = SDKNeedServiceCompatibility.compareTo(NDSCurVersionBackwardCompatibility);
			if (code > 0) {// NEED_UPDATE
				serviceInfo.setCompatible(false);
				serviceInfo.setserviceCompatibleCode(1002);
			} else if (code < 0) {// CAN_UPDATE
				serviceInfo.setCompatible(false);
				serviceInfo.setserviceCompatibleCode(1001);
			} else {// COMPATIBLE
				serviceInfo.setCompatible(true);
				serviceInfo.setserviceCompatibleCode(1000);
			}

		}
		return serviceInfo;
	}

	

}
