/*
 * Contract for recording a message's receive status by jid and messageId.
 */
package com.huawei.hae.mcloud.im.api.xmpp.iq;

public interface IPubsubSetting {

	/** 更新messageId的接收状态 */
	public void setPubsubRecieverMessageStatus(String jid, String messageId, Integer status);
	
}
