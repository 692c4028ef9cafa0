/*
 * Unsynchronized holder for the bridge's shared state: the last calling app, the foreground app,
 * alias and service-name routing maps, and two callback maps. Getters return the live maps, so
 * callers change this state in place.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import com.huawei.hae.mcloud.android.im.aidl.IMCloudIMServiceCallback;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录binde信息
 */
public class ServiceCenterManagerInfo {

	/**
	 * appId就是pakcage名
	 */
	private String lastCommunicationAppId;

	/**
	 * Null when cleared through setOnForegroundApp with canGo false.
	 */
	private String onForegroundApp;

	private String lastLoginXmppPackageName;

	/**
	 * Alias to package name, filled by syncApplicationAliseName.
	 */
	private Map<String, String> mRouterNameMap = new HashMap<String, String>();

	/**
	 * App id to registration info, written on registerCallback and read by clearRemoteCallback.
	 */
	private Map<String, CallbackAppInfo> mCallbacksMap = new HashMap<String, CallbackAppInfo>();

	/**
	 * Package name to service name, searched by getAppPackageNameFromServiceName.
	 */
	private Map<String, String> mPackageName2ServiceNameMap = new HashMap<String, String>();

	/**
	 * key:有效的packageName value:回调
	 */
	private Map<String, IMCloudIMServiceCallback> effectiveCallbacks = new HashMap<String, IMCloudIMServiceCallback>();

	public String getLastCommunicationAppId() {
		return lastCommunicationAppId;
	}

	public void setLastCommunicationAppId(String lastCommunicationAppId) {
		this.lastCommunicationAppId = lastCommunicationAppId;
	}

	public String getOnForegroundApp() {
		return onForegroundApp;
	}

	public void setOnForegroundApp(String onForegroundApp) {
		LogTools.getInstance().d("ServiceCenterManagerInfo",   "   " + onForegroundApp);
		this.onForegroundApp = onForegroundApp;
	}

	public String getLastLoginXmppPackageName() {
		return lastLoginXmppPackageName;
	}

	public void setLastLoginXmppPackageName(String lastLoginXmppPackageName) {
		this.lastLoginXmppPackageName = lastLoginXmppPackageName;
	}

	public Map<String, CallbackAppInfo> getmCallbacksMap() {
		return mCallbacksMap;
	}

	public Map<String, IMCloudIMServiceCallback> getEffectiveCallbacks() {
		return effectiveCallbacks;
	}

	public Map<String, String> getmRouterNameMap() {
		return mRouterNameMap;
	}

	public void setmRouterNameMap(Map<String, String> mRouterNameMap) {
		// Replaces the map reference, so a map obtained earlier from the getter no longer reflects
		// later changes.
		this.mRouterNameMap = mRouterNameMap;
	}

	public Map<String, String> getmPackageName2ServiceNameMap() {
		return mPackageName2ServiceNameMap;
	}

	public void setmPackageName2ServiceNameMap(
			Map<String, String> mPackageName2ServiceNameMap) {
		this.mPackageName2ServiceNameMap = mPackageName2ServiceNameMap;
	}

	
}
