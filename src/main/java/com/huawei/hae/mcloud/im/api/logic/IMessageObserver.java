/*
 * Callback contract for a conversation's message list: it is told when messages are added, change
 * status, are removed, or arrive offline in bulk.
 */
package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.List;

public interface IMessageObserver {
	
	public void onAddMessage(AbstractDisplayMessage message);
	
	public void onUpdateMessageStatus(AbstractDisplayMessage message);
	
	public void onRemoveMessage(AbstractDisplayMessage message);
	
	public void onAddOfflineMessages(List<AbstractDisplayMessage> msgs, boolean update);

	void callMembers(String content);
}
