/*
 * Connection-state event whose constructor presets the type to USER_DEVICE_KICKED; the inherited
 * setter can still replace it.
 */
package com.huawei.hae.mcloud.im.api.event.xmppevent;

import com.huawei.hae.mcloud.im.api.event.ConnectionStateEvent;
import com.huawei.hae.mcloud.im.api.event.ConnectionStateEventType;

public class UserDeviceKickedEvent extends ConnectionStateEvent {
	private static final long serialVersionUID = -2121357900174626775L;

	public UserDeviceKickedEvent() {
		this.setLoginEventType(ConnectionStateEventType.USER_DEVICE_KICKED);
	}

}
