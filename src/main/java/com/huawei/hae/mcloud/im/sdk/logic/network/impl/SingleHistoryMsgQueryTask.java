/*
 * Loads older messages of a one-to-one chat from the server, one page of 15, filtered by the
 * contact's account as fromName. The constructor resolves the contact's account once from the
 * conversation's chat model. queryHistoryMsgsFromNetWork sends the query built by getHistoryParam
 * through a SingleNetWorkEngine, and the reply goes to the base class HistoryResponseListener.
 * parseJsonToMsg and getAbstractMessageDBManager supply parsing and storage for single messages.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.AbstractTalker;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.AbstractHistoryMsgQueryTask;
import com.huawei.hae.mcloud.im.sdk.logic.network.ISingleNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.SingleHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.sync.parse.SingleOfflineMsgParser;

import org.json.JSONObject;

/**
 * 历史记录查询任务
 */
public class SingleHistoryMsgQueryTask extends AbstractHistoryMsgQueryTask<SingleMessage>{

	/**
	 * Each task creates its own engine, so no engine state is shared between tasks.
	 */
	private ISingleNetWorkEngine singleNetWorkEngine;
	
	/**
	 * The account is read once at construction, and this task never reads it again.
	 */
	private String w3Account;
	
	public SingleHistoryMsgQueryTask(int conversationId) {
		super(conversationId);
		this.singleNetWorkEngine = new SingleNetWorkEngine();
		// Construction needs an existing chat model whose talker is a Contact. Otherwise it throws
		// a NullPointerException or a ClassCastException.
		AbstractTalker abstractTalker = ClientChatModelManager
				.getInstance().getChatModelByConversationId(conversationId)
				.getAbstractTalker();
		Contact contact = ((Contact) abstractTalker);
		this.w3Account = contact.getW3account();
	}
	
	@Override
	public void queryHistoryMsgsFromNetWork(long displayFirstMessageTime, long shouldTransLogTime) {
		// The request uses the "specify" endpoint, which sends fromName. It does not use
		// getSingleOfflineMsg.
		singleNetWorkEngine.getSpecifySingleHistoryMsg(context, getHistoryParam(displayFirstMessageTime),new HistoryResponseListener(shouldTransLogTime,displayFirstMessageTime), getErrorListener());
	}

	@Override
	protected SingleHistoryParam getHistoryParam(long firstDisplayMessageTime) {
		SingleHistoryParam param = new SingleHistoryParam();
		param.setLogTime(firstDisplayMessageTime);
		param.setCurrPage(1);
		param.setPageSize(15);
		// These values become the logTime, isAfter, currPage, pageSize and fromName query
		// parameters in SingleNetWorkEngine. needProperty and contentType keep the values
		// SingleHistoryParam starts with.
		param.setIsAfter(false);
		param.setFromName(w3Account);//设置发送者账号
		return param;
	}

	@Override
	protected SingleMessage parseJsonToMsg(JSONObject message) {
		SingleOfflineMsgParser parser = new SingleOfflineMsgParser(MCloudIMApplicationHolder.getInstance().getLoginUser());
		// The parser's result is returned as is, with no conversation id set here, and a null
		// passes straight through.
		return parser.parse(message);
	}

	@Override
	protected AbstractMessageDBManager<SingleMessage> getAbstractMessageDBManager() {
		// The manager is created on the first call and cached. It stays bound to the user who was
		// logged in then.
		if (null == messageDBManager) {
			String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
			messageDBManager = SingleMessageDBManager.getInstance(context, loginUser);
		}
		return messageDBManager;
	}

}
