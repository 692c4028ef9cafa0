/*
 * Connection-state event whose constructor presets the type to USER_ACCOUNT_KICKED, so listeners
 * can match on the class or on the type.
 */
package com.huawei.hae.mcloud.im.api.event.xmppevent;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

public class UserAccoutKickedEvent extends ConnectionStateEvent {
	private static final long serialVersionUID = -2121357900174626774L;

	public UserAccoutKickedEvent() {
		this.setLoginEventType(ConnectionStateEventType.USER_ACCOUNT_KICKED);
	}

}
