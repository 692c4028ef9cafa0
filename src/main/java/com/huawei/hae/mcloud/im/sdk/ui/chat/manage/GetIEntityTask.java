/*
 * Runs a lookup off the main thread and hands a non-null result to the listener on the main
 * thread. Only entity type 4 is handled. In that case searchKey is parsed as a conversation id,
 * the chat model's node id is queried in PubsubDBManager, and the result is cast to T.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat.manage;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;

public class GetIEntityTask<T> extends AsyncTask<Void, Void, T> {
	private Integer entityType;
	private String searchKey;
	private IRefreshViewListener<T> listen;
	

	public GetIEntityTask(Integer entityType, String searchKey, IRefreshViewListener<T> irefreshViewListener) {
		this.entityType = entityType;
		this.searchKey = searchKey;
		this.listen = irefreshViewListener;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T doInBackground(Void... params) {
		T result = null;
		// A null type, empty key or unhandled type leaves result null, so the listener is never
		// called.
		if (entityType != null && !TextUtils.isEmpty(searchKey)) {
			switch (entityType) {
			case 4:
				// searchKey must be a decimal integer; otherwise Integer.parseInt throws
				// NumberFormatException.
				ChatModel cm = ClientChatModelManager.getInstance().getChatModelByConversationId(Integer.parseInt(searchKey));
				if (cm != null) {	
					PubsubDBManager pubsubDBManager = PubsubDBManager.getInstance(MCloudIMApplicationHolder.getInstance().getContext());
					String nodeid = cm.getConversation().getNodeId();
					result = (T) pubsubDBManager.query(nodeid);
				}break;
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Overrides the AsyncTask hook. A null result means no refresh at all, not a refresh with
	 * empty data.
	 */
	protected void onPostExecute(T result) {
		if (result != null) {
			super.onPostExecute(result);
			listen.onRefresh(result);
		}
	}
}
