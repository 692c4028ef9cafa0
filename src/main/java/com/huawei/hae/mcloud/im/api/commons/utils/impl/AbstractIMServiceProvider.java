/*
 * Locates a backing Android service that client code binds to, by two routes: querying the package
 * manager for installed services that answer a derived action and choosing the highest version, or
 * scanning running services for a matching class and process. Subclasses supply the action prefix,
 * metadata version key, class name, process name and a final filter for running services. Version
 * ranking builds sortable strings from the metadata version and the APK file's modification time.
 */
package com.huawei.hae.mcloud.im.api.commons.utils.impl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.AppConfig;
import com.huawei.hae.mcloud.im.api.commons.utils.ComparableVersion;
import com.huawei.hae.mcloud.im.api.commons.utils.IIMServiceProvider;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public abstract class AbstractIMServiceProvider implements IIMServiceProvider {

	@Override
	public List<ResolveInfo> getIMServiceResolveInfoList(Context context) {
		final Intent imServiceIntent = new Intent();
		imServiceIntent.setAction(AppConfig.getInstance().getServiceActionFullName(context,getServiceActionPrefix()));
		final List<ResolveInfo> imResolvedServiceInfoList = context.getPackageManager()
				.queryIntentServices(imServiceIntent, PackageManager.GET_META_DATA | PackageManager.GET_INTENT_FILTERS);
		return imResolvedServiceInfoList;
	}

	@Override
	public ResolveInfo getMaxVersionServiceInfo(final List<ResolveInfo> imResolvedServiceInfoList) {
		ResolveInfo maxVersionServiceInfo = null;
		// A null or empty list, or one where no entry carries the version key, returns null.
		if (null != imResolvedServiceInfoList && !imResolvedServiceInfoList.isEmpty()) {
			final Map<ComparableVersion, ResolveInfo> versionResolveInfoMap = new HashMap<ComparableVersion, ResolveInfo>(imResolvedServiceInfoList.size());
			for (ResolveInfo serviceInfo : imResolvedServiceInfoList) {
				if (serviceInfo.serviceInfo.applicationInfo.metaData != null
						&& serviceInfo.serviceInfo.applicationInfo.metaData.containsKey(getServiceVersionKey())) {
					String orderKey = getVersionCode(serviceInfo);
					LogTools.getInstance().d("OrderKey",serviceInfo.serviceInfo.packageName+"::orderKey==========" + orderKey);
					versionResolveInfoMap.put(new ComparableVersion(orderKey), serviceInfo);
				}
			}
			// The TreeSet orders keys by ComparableVersion, so last() is the highest version.
			final TreeSet<ComparableVersion> versionSets = new TreeSet<ComparableVersion>(versionResolveInfoMap.keySet());
			if (!versionSets.isEmpty()) {
				ComparableVersion versionKey = versionSets.last();
				maxVersionServiceInfo = versionResolveInfoMap.get(versionKey);
			}
		}
		return maxVersionServiceInfo;
	}
	
	@Override
	public ServiceInfo getRunningIMServiceInfo(final Context context) throws PackageManager.NameNotFoundException {
		final ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service rather than a capped list.
		final List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
			// The first service matching both class name and process that also passes
			// findServiceInfo is returned; otherwise null.
			if (runningServiceInfo.service.getClassName().equals(getServiceClassName())
					&& getServiceProcessName().equals(runningServiceInfo.process)) {
				final ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(
						runningServiceInfo.service,
						PackageManager.GET_META_DATA);
				if (findServiceInfo(serviceInfo)) {
					return serviceInfo;
				}
			}
		}
		return null;
	}
	
	private String getVersionCode(final ResolveInfo serviceInfo) {
		// Subtracting the file's modification time from Long.MAX_VALUE makes an older APK give a
		// larger number.
		long lastModified = Long.MAX_VALUE - new File(serviceInfo.serviceInfo.applicationInfo.sourceDir).lastModified();
		String version = String.valueOf(serviceInfo.serviceInfo.applicationInfo.metaData.getInt(getServiceVersionKey()));
		// 长度10位,不足位数加零
		StringBuffer sb = new StringBuffer("0000000000");
		// replace edits sb in place, left-padding the version to ten digits. Example: version 123
		// with suffix S gives "0000000123:S".
		sb.replace(10 - version.length(), 10, version).toString();
		sb.append(":");
		sb.append(lastModified);

		return sb.toString();
	}
}
