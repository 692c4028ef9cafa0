/*
 * Contract for IQ requests that name a local and a server service, an action type and a body; one
 * form returns an Object, the other returns nothing.
 */
package com.huawei.hae.mcloud.im.api.xmpp.iq;

/**
 * IQ请求的管理接口
 */
public interface IIQRequestManager {

	public Object doRequest(String localService, String serverService,
			String actionType, String body);

	public void doRequestNotReturn(String localService, String serverService,
			String actionType, String body, String packageName);

}
