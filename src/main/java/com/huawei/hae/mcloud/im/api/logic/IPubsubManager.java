package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;

import java.util.List;

/**
 * Local pubsub queries and storage. deletePubsubAndPubsubMessage removes pubsubs together with
 * their messages and returns an int.
 */
public interface IPubsubManager {
	public List<Pubsub> getLocalPubsubAll();

	public int getTabletCount();

	/**
	 * get keywords pubsub locally
	 * 
	 * @param keywords
	 *            : query field
	 * @return
	 */
	public List<Pubsub> getMyPubsubLocalByKeywords(String keywords,
			Integer type, Integer shareType);

	/**
	 * get pubsub you have locally
	 * 
	 * @return
	 */
	public List<Pubsub> getMyPubsubLocal();

	/**
	 * insert pubsub into database
	 * 
	 * @param pubsub
	 */
	public void insertPubsub(Pubsub pubsub);

	/**
	 * delete pubsubs and pubsub messages by flag relative
	 * 
	 * @param flag
	 * @param relative
	 * @return
	 */
	public int deletePubsubAndPubsubMessage(int flag, Pubsub relative);

}
