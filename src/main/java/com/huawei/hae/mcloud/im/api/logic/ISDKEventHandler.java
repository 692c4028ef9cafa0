/*
 * Receives each IMEvent passed to it through one handle callback.
 */
package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.event.IMEvent;

public interface ISDKEventHandler {
	public void handle(IMEvent event);
}
