package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.List;

/**
 * Stores and reads pubsub messages as AbstractDisplayMessage, looked up by pubsub id or service
 * id.
 */
public interface IPubsubMessageManager {

	public void insertAll(List<AbstractDisplayMessage> messages);

	/**
	 * get the count of pubsub message which is stored in every table
	 */
	public int getTableCountByPubsubById(String pubsubId);

	public List<AbstractDisplayMessage> queryPubsubMessage(String serviceId);

}
