/*
 * Sender for pubsub messages. It overrides the shared send flow to only build the XMPP message and
 * send it as a normal-type message through the single-message XMPP sender. It does not set a send
 * state, update the server cache or write to a database. Any exception during build or send is
 * logged, and the result is false.
 */
package com.huawei.hae.mcloud.im.service.impl;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.PubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;
import com.huawei.hae.mcloud.im.service.xmpp.sender.impl.SingleMessageXmppSender;

import org.jivesoftware.smack.packet.Message;

public class PubsubMessageSender extends AbstractMessageSender {

    private static PubsubMessageSender instance = new PubsubMessageSender();

    public static PubsubMessageSender getInstance() {
        return instance;
    }

    private PubsubMessageSender() {}

    @Override
    public boolean sendMessage(AbstractDisplayMessage displayMessage) {
    	// Stays false unless the XMPP sender reports success.
    	boolean result = false;
    	try{
    		Message message = buildMessage(displayMessage);
    		IXmppMessageSender messageSender = getXmppMessageSender();
    		result = messageSender.senderMessage(message);
    	}catch (Exception e) {
    		LogTools.getInstance().e(TAG, "send pubsub message failed", e);
    	}
    	return result;
    }


	@Override
	protected AbstractMessageDBManager getMessageDBManager() {
		// Not used by the overridden sendMessage, which skips the DB insert.
		return PubsubMessageDBManager.getInstance(getContext(),IMServiceApplicationHolder.getInstance().getLoginUser());
	}

	@Override
	protected IXmppMessageSender getXmppMessageSender() {
		return SingleMessageXmppSender.getInstance();
	}

	@Override
    protected Message.Type getMessageType() {
        return Message.Type.normal;
    }
}
