package com.huawei.hae.mcloud.im.api.service.logic;

import com.huawei.hae.mcloud.im.api.event.IMEvent;

/** 
* @Desc 事件处理中心
*/
public interface IEventManager {
	
	/** 处理事件 */
	boolean send(IMEvent event);
	
}
