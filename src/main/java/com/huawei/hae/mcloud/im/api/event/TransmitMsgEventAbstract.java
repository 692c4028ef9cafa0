/*
 * Concrete entity event whose payload is a TransmitInfo; it can be instantiated directly.
 */
package com.huawei.hae.mcloud.im.api.event;

import com.huawei.hae.mcloud.im.api.entity.TransmitInfo;

/**
 * 透传消息的事件
 *
 */
public class TransmitMsgEventAbstract extends AbstractEntityEvent<TransmitInfo>{
	
	private static final long serialVersionUID = -7168997315092692098L;

}
