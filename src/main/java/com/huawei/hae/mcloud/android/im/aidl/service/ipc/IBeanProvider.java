package com.huawei.hae.mcloud.android.im.aidl.service.ipc;

import java.lang.reflect.Method;

public interface IBeanProvider {

	/**
	 * [初始化方法] 
	 *  
	 * @param service aidl服务
	 */
	void init(AbstractMCloudIMService service);

	/**
	 * [获取bean实例方法] 
	 *  
	 * @param clasName
	 */
	Object getBean(String clasName);

	/**
	 * [根据className 和mehtodName获取方法] 
	 *  
	 * @param className
	 * @param methodName
	 * @param parameterTypes
	 */
	Method getMethodByNameAndParamsType(String className, String methodName, Class<?>... parameterTypes);

}
