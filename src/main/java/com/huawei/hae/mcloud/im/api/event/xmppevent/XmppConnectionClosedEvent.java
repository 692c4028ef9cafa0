/*
 * Connection-state event whose constructor presets the type to XMPP_CONNECTION_CLOSED; the payload
 * stays null unless setVo is called.
 */
package com.huawei.hae.mcloud.im.api.event.xmppevent;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

/**
 * xmpp停止连接，需要重新连接
 * 
 */
public class XmppConnectionClosedEvent extends ConnectionStateEvent {
	private static final long serialVersionUID = -2121357900174626776L;

	public XmppConnectionClosedEvent() {
		this.setLoginEventType(ConnectionStateEventType.XMPP_CONNECTION_CLOSED);
	}

}
