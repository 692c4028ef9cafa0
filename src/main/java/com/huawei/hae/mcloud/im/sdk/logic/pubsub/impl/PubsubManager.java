/*
 * Keeps the user's public accounts. Reads and writes go through the PubsubDBManager singleton,
 * obtained from the application context, while an in-memory CopyOnWriteArrayList serves
 * getMyPubsubLocal. Insert and delete write to the database first and then swap in a fresh empty
 * list under the manager's lock, so the next getMyPubsubLocal call reloads from the database.
 * Deleting an account also deletes the stored messages of its conversation from the message
 * database of the logged-in account.
 */
package com.huawei.hae.mcloud.im.sdk.logic.pubsub.impl;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Pubsub;
import com.huawei.hae.mcloud.im.api.logic.IPubsubManager;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 公众号管理器
 */
public class PubsubManager implements IPubsubManager{
	
	public static final String TAG = PubsubManager.class.getSimpleName();
	
	/**
	 * Cache read by getMyPubsubLocal. Insert and delete replace it rather than clear it, so a
	 * caller still holding a list returned earlier keeps the old contents.
	 */
	private List<Pubsub> myAllPubsubs = new CopyOnWriteArrayList<Pubsub>();	

	private static PubsubManager instance;

	private PubsubManager() {}

	/**
	 * Lazily creates the single manager; synchronizing on the class makes concurrent first calls
	 * produce one instance.
	 */
	public static synchronized PubsubManager getInstance() {
		if (instance == null) {
			instance = new PubsubManager();
		}
		return instance;
	}

	/**
	 * @param pubsub
	 * @see com.huawei.hae.mcloud.im.api.logic.IPubsubManager#insertPubsub(com.huawei.hae.mcloud.im.api.entity.Pubsub)
	 */
	@Override
	public void insertPubsub(Pubsub pubsub) {
		PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext()).insert(pubsub);
		// Locks the same monitor as getMyPubsubLocal, so the reset waits until any reload in
		// progress has finished.
		synchronized (this) {
			myAllPubsubs = new CopyOnWriteArrayList<Pubsub>();
		}
	}
	
	@Override
	public synchronized List<Pubsub> getMyPubsubLocal() {
		// The list is cached after the first non-empty load until a pubsub is inserted or deleted
		// through this manager. While it stays empty, including when
		// the database has no rows, every call queries the database again.
		if (myAllPubsubs==null || myAllPubsubs.size() < 1) {
			myAllPubsubs = new CopyOnWriteArrayList<Pubsub>();
			// Passes null keywords and -1 for both start and pagenum; whatever list comes back
			// becomes the cache contents.
			List<Pubsub> pubsubList = getMyPubsubLocalByKeywords(null,-1,-1);
			// A null result leaves the cache empty, so the next call queries again.
			if(pubsubList!=null){
				myAllPubsubs.addAll(pubsubList);
			}
		}
		return myAllPubsubs;
	}
	
   /**
  * @param keywords
  * @param start
  * @param pagenum
  * @return
  * @see com.huawei.hae.mcloud.im.api.logic.IPubsubManager#getMyPubsubLocalByKeywords(java.lang.String, java.lang.Integer, java.lang.Integer)
  */
 @Override
 public List<Pubsub> getMyPubsubLocalByKeywords(String keywords, Integer start, Integer pagenum) {
  // Each call goes straight to the database; the cache is neither read nor updated here.
  PubsubDBManager pdbm = PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext());
        return pdbm.queryPubsubByKeywords(keywords,start,pagenum);
 }
	
	/**
	 * 删除本地公共账号
	 * 
	 */
	@Override
	public int deletePubsubAndPubsubMessage(int conversationId, Pubsub pubsub) {
		// When conversationId is -1 this value is returned as is, and neither table is touched.
		int countInt = -1;
		if (conversationId != -1) {
			PubsubDBManager pdbm = PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext());
			countInt = pdbm.delete(pubsub);
			// The cache is reset whatever the account delete returned.
			synchronized (this) {
				myAllPubsubs = new CopyOnWriteArrayList<Pubsub>();
			}
			// Messages are removed only when the account delete returned 0 or more, and the value
			// returned is then the message delete's result, not the account delete's.
			if (countInt > -1) {
				// The message database is opened for the logged-in account, so only that user's
				// stored messages for the conversation are removed.
				String currentAccount = MCloudIMApplicationHolder.getInstance().getLoginUser();
				PubsubMessageDBManager pmdbm = PubsubMessageDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getApplicationContext(), currentAccount);
				countInt = pmdbm.deleteMessageByConversationId(String.valueOf(conversationId));
			}
		}
		return countInt;
	}

	@Override
	public List<Pubsub> getLocalPubsubAll() {
		PubsubDBManager pdbm = PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance()
				.getApplicationContext());
		// Reads through queryAll on each call without touching the cache.
		return pdbm.queryAll();
	}

	@Override
	public int getTabletCount() {
		return 0;
	}
}
