/*
 * Group-chat sender that reuses the shared send flow. Messages go out through the room XMPP sender
 * as groupchat and are stored in the room message table of the logged-in user.
 */
package com.huawei.hae.mcloud.im.service.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.RoomMessageXmppSender;

import org.jivesoftware.smack.packet.Message;

/**
 * 群消息推送者
 *
 */
public final class RoomMessageSender extends AbstractMessageSender {

    private static RoomMessageSender instance = new RoomMessageSender();

    public static RoomMessageSender getInstance() {
        return instance;
    }

    private RoomMessageSender() {
    }

	@Override
	protected AbstractMessageDBManager getMessageDBManager() {
	    // Resolved on each call, using the login user current at that moment.
	    return RoomMessageDBManager.getInstance(getContext(),IMServiceApplicationHolder.getInstance().getLoginUser());
	}

	@Override
	protected IXmppMessageSender getXmppMessageSender() {
		return RoomMessageXmppSender.getInstance();
	}

	@Override
	protected Message.Type getMessageType() {
		return Message.Type.groupchat;
	}


}
