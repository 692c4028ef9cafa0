/*
 * Loads older messages of a group chat from the server, one page of up to 15 per request, and
 * turns each returned JSON entry into a RoomMessage for this conversation.
 * queryHistoryMsgsFromNetWork builds the query with getHistoryParam and sends it through a
 * RoomNetWorkEngine. The reply goes to a HistoryResponseListener from the base class, which gets
 * both times. parseJsonToMsg and getAbstractMessageDBManager supply parsing and storage for
 * messages of the Room kind.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network.impl;

import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.ChatModel;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;
import com.huawei.hae.mcloud.im.sdk.logic.chat.ClientChatModelManager;
import com.huawei.hae.mcloud.im.sdk.logic.network.AbstractHistoryMsgQueryTask;
import com.huawei.hae.mcloud.im.sdk.logic.network.IRoomNetWorkEngine;
import com.huawei.hae.mcloud.im.sdk.logic.network.entity.param.RoomHistoryParam;
import com.huawei.hae.mcloud.im.sdk.logic.sync.parse.RoomOfflineMsgParser;

import org.json.JSONObject;

/**
 * 历史记录查询任务
 */
public class RoomHistoryMsgQueryTask extends AbstractHistoryMsgQueryTask<RoomMessage> {

    /**
     * Each task creates its own engine in the constructor, so no engine state is shared between
     * tasks.
     */
    private IRoomNetWorkEngine mIRoomNetWorkEngine;

    public RoomHistoryMsgQueryTask(int conversationId) {
        super(conversationId);
        this.mIRoomNetWorkEngine = new RoomNetWorkEngine();
    }

    @Override
    public void queryHistoryMsgsFromNetWork(long displayFirstMessageTime, long shouldTransLogTime) {
        // displayFirstMessageTime is used twice: as the query's time anchor and, with
        // shouldTransLogTime, as input to the response listener. Request failures go to the base
        // class error listener.
        mIRoomNetWorkEngine.getRoomHistoryMsg(context, getHistoryParam(displayFirstMessageTime), new HistoryResponseListener(shouldTransLogTime,displayFirstMessageTime), getErrorListener());
    }

    @Override
    protected RoomHistoryParam getHistoryParam(long firstDisplayMessageTime) {
    	// The conversation must already have a chat model whose talker is a Room. If the model is
    	// missing this throws a NullPointerException, and if the talker is some other type it
    	// throws a ClassCastException.
    	ChatModel mChatModel = ClientChatModelManager.getInstance().getChatModelByConversationId(conversationId);
        String roomName = ((Room) mChatModel.getAbstractTalker()).getRoomName();
        String serviceName = ((Room) mChatModel.getAbstractTalker()).getServiceName();
        
        RoomHistoryParam param = new RoomHistoryParam(firstDisplayMessageTime, 1, 15, false);
        // With offline false, RoomNetWorkEngine.getRoomHistoryMsg delivers only this one page and
        // never requests the following pages on its own.
        param.setOffline(false);
        param.setRoomName(roomName);
        param.setServiceName(serviceName);
        // This value is sent unchanged as the needProperty query parameter of the history URL.
        param.setNeedProperty(1);
        return param;
    }

    @Override
    protected AbstractMessageDBManager<RoomMessage> getAbstractMessageDBManager() {
        // The manager is created on the first call and cached. It stays bound to whichever user
        // was logged in at that moment.
        if(null == messageDBManager) {
        	String loginUser = MCloudIMApplicationHolder.getInstance().getLoginUser();
            messageDBManager = RoomMessageDBManager.getInstance(context, loginUser);
        }
        return messageDBManager;
    }

	@Override
	protected RoomMessage parseJsonToMsg(JSONObject message) {
		// A new parser is built for each message, using the current login user.
		RoomOfflineMsgParser parser = new RoomOfflineMsgParser(MCloudIMApplicationHolder.getInstance().getLoginUser());
        RoomMessage roomMessage = parser.parse(message);
        // An entry the parser cannot turn into a message returns null to the caller, and nothing
        // further is done to it.
        if (null == roomMessage) {
            return null;
        }
        // The parsed message is stamped with this task's conversation id, which ties it to this
        // chat.
        roomMessage.setConversationId(conversationId);
        HandlerCallMeMsg.isSomebodyCallMe(roomMessage, MCloudIMApplicationHolder.getInstance().getCurrentLoginAuth());
        return roomMessage;
	}

}
