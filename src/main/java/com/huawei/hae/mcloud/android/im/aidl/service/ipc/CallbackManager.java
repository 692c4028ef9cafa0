/*
 * Singleton that routes result objects to client apps through the bound service and maps aliases,
 * service names and package names onto each other using ServiceCenterManagerInfo's routing maps.
 * initService must be called with the running service before any other method, because every
 * method except getLoginAuth goes through it. Sends are posted messages, delivered later by the
 * service's handler.
 */
package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.service.logic.ICallbackManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.util.Map;

public class CallbackManager implements ICallbackManager{
	private static final String TAG = CallbackManager.class.getSimpleName();
	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built object to
	 * other threads.
	 */
	private	static volatile CallbackManager instance;
	private AbstractMCloudIMService service;
	
	public static CallbackManager getInstance(){
		if(null == instance){
			synchronized (CallbackManager.class) {
				if(null == instance){
					instance = new CallbackManager();
				}
			}
		}
		return instance;
	}
	
	public void initService(AbstractMCloudIMService service){
		this.service = service;
	}
	
	@Override
	public void sendCallbackToAll(Object object) {
		// Posts one message per key in the effective callback map; apps registered only in
		// mCallbacksMap are skipped.
		for (String packageName : service.getServiceCenterManagerInfo()
				.getEffectiveCallbacks().keySet()) {
			service.sendCallbackMessage(packageName, object);
			LogTools.getInstance().d(TAG,"send object====================packageName is" + packageName);
		}
	}

	@Override
	public void sendCallbackToSpecialPackage(String packageName, Object object) {
		service.sendCallbackMessage(packageName, object);
	}

	@Override
	public void sendCallbackToCurrentActivityApp(Object object) {
		// Targets the app that most recently called invoke; an empty id is logged and nothing is
		// sent.
		service.sendCallbackMessage(
				service.getCurrentActivityAppMetadataKey(), object);
	}
	
	public void sendCallbackToForegroundActivityApp(Object object){
		service.sendCallbackMessage(service.getOnForegroundApp(),
				object);
	}

	@Override
	public LoginAuth getLoginAuth() {
		return IMServiceApplicationHolder.getInstance().getCurrentLoginAuth();
	}
	
	public String getAppPackageNameFromMessage(RoomMessage message){
		// Order of precedence is target app, then service name, then resource; if all three are
		// empty the result is null.
		if(!TextUtils.isEmpty(message.getTargetApp())){
			return getAppPackageNameFromMapping(message.getTargetApp());
		}  else if(!TextUtils.isEmpty(message.getServiceName())){
			return getAppPackageNameFromServiceName(message.getServiceName());
		} else if(!TextUtils.isEmpty(message.getResource())){
			return getAppPackageNameFromMapping(message.getResource());
		}
		return null;
	}
	
	public String getAppPackageNameFromMapping(String aliseNameOrPackageName){
	  	 Map<String,String> appName2packageNameMap = service.getServiceCenterManagerInfo().getmRouterNameMap();
		 // Matches the input against both the alias and the package name, ignoring case. With
		 // {"chat" -> "pkg.chat"}, both "CHAT" and "pkg.chat" give "pkg.chat", and an unknown name
		 // comes back unchanged.
		 for(String appAliseName : appName2packageNameMap.keySet()){
			  String appPackageName = appName2packageNameMap.get(appAliseName);
			  if(aliseNameOrPackageName.equalsIgnoreCase(appAliseName) || 
					  aliseNameOrPackageName.equalsIgnoreCase(appPackageName)){
				  return appPackageName;
			  }
		  }
		 return aliseNameOrPackageName;
	}
	
	public String getAppAliseNameFromMapping(String appPackageName){
		Map<String,String> appName2packageNameMap = service.getServiceCenterManagerInfo().getmRouterNameMap();
		for(String appAliseName : appName2packageNameMap.keySet()){
			String mappingAppPackageName = appName2packageNameMap.get(appAliseName);
			// Unlike the forward lookup this is case-sensitive and compares package names only; if
			// nothing matches, the package name itself is returned.
			if(mappingAppPackageName.equals(appPackageName)){
				return appAliseName;
			}
		}
		return appPackageName;
	}
	
	public void syncApplicationAliseName(String appAliseName, String appPackageName){
		LogTools.getInstance().d(TAG,"syncApplicationAliseName----, " + " key: "+appAliseName + "    value: " + appPackageName);
		// A later call with the same alias overwrites the earlier package name.
		service.getServiceCenterManagerInfo().getmRouterNameMap().put(appAliseName, appPackageName);
	}
	
	public void syncApplicationServiceName(String packageName, String serviceName){
		service.getServiceCenterManagerInfo().getmPackageName2ServiceNameMap().put(packageName, serviceName);
	}
	
	public String getAppPackageNameFromServiceName(String serviceName){
	  	 Map<String,String> packageName2ServiceNameMap = service.getServiceCenterManagerInfo().getmPackageName2ServiceNameMap();
		 // The first pass looks for an exact service name match; only if it fails does a second
		 // pass accept a mapped name that contains the input. With {"p1" -> "imService"}, "im"
		 // fails the first pass and matches p1 in the second.
		 for(String appPackageName : packageName2ServiceNameMap.keySet()){
			  if(serviceName.equals(packageName2ServiceNameMap.get(appPackageName))){
				  return appPackageName;
			  }
		 }
		 for(String appPackageName : packageName2ServiceNameMap.keySet()){
			  String mappingServiceName = packageName2ServiceNameMap.get(appPackageName);
			  // With several containing names, the winner follows HashMap iteration order; if none
			  // match, the service name itself is returned.
			  if(mappingServiceName.indexOf(serviceName) >= 0){
				  return appPackageName;
			  }
		  }
		 return serviceName;
	}
}
