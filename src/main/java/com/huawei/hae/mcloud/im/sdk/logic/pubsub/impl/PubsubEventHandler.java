/*
 * Reacts to SDK events that carry a public account. handle() ignores anything that is not a
 * PubsubEvent, or that has no Pubsub payload. For the DELETE event type it passes the account to
 * the shared EventHandler singleton, and it drops every other event type.
 */
package com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.IMEvent;
import com.huawei.hae.mcloud.im.api.event.PubsubEvent;
import com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler;
import com.huawei.hae.mcloud.im.sdk.logic.chat.EventHandler;

/**
 * 公众号事件处理器
 */
public class PubsubEventHandler implements ISDKEventHandler {
	
	/**
	 * @param event
	 * @see com.huawei.hae.mcloud.im.api.logic.ISDKEventHandler#handle(com.huawei.hae.mcloud.im.api.event.IMEvent)
	 */
	@Override
	public void handle(IMEvent event) {
		if(accept(event)) {
			PubsubEvent pubsubEvent = (PubsubEvent)event;
			Pubsub pubsub = pubsubEvent.getVo();
			// This check runs before the switch, so a DELETE event with no entity never reaches
			// EventHandler.
			if(pubsub == null) {
				return;
			}
			// 发布事件分发
			switch(pubsubEvent.getEventType()) {
			case DELETE:
				//删除公共账号
				EventHandler.getInstance().handlePubsubDeleteEvent(pubsub);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 判断事件是否可以被该类接受并处理
	 * @param event
	 * @return
	 */
	private boolean accept(IMEvent event) {
		return event instanceof PubsubEvent;
	}

}
