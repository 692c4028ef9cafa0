/*
 * Specialises the base parser for one-to-one chat packets. parse lets the base class fill the
 * common fields, then records the XEP-0085 chat state carried by the packet and the receiver
 * account. The conversation is keyed by the account of the other party, so sent and received
 * messages between the same two users share one conversation id.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.message.AbstractSingleAndRoomMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

public class SingleMessageParser extends AbstractMessageParser {

	public SingleMessageParser(Message serverMsg, IServerChatModelManager chatMsgManager, LoginAuth loginAuth) {
		super(serverMsg, chatMsgManager, loginAuth);
	}

	@Override
	public SingleMessage parse() {
		SingleMessage singleMessage = (SingleMessage) super.parse();
		parseChatstates(singleMessage);
		singleMessage.setReceiverW3account(getReceiverAccount());

		return singleMessage;
	}

	/**
	 * States are checked in the order active, composing, paused, inactive, gone, and the first one
	 * present is stored. The active flag stays true only when some state extension was found;
	 * otherwise it is reset to false and no state is set.
	 */
	private void parseChatstates(SingleMessage singleMessage) {

		singleMessage.setActive(true);

		if (serverMsg.getExtension(ChatState.active.name(), new ChatStateExtension(ChatState.active).getNamespace()) != null) {
			singleMessage.setChatState(com.huawei.hae.mcloud.im.api.message.ChatState.ACTIVE);
		}

		else if (serverMsg.getExtension(ChatState.composing.name(), new ChatStateExtension(ChatState.composing).getNamespace()) != null) {
			singleMessage.setChatState(com.huawei.hae.mcloud.im.api.message.ChatState.COMPOSING);
		}

		else if (serverMsg.getExtension(ChatState.paused.name(), new ChatStateExtension(ChatState.paused).getNamespace()) != null) {
			singleMessage.setChatState(com.huawei.hae.mcloud.im.api.message.ChatState.PAUSED);
		}

		else if (serverMsg.getExtension(ChatState.inactive.name(), new ChatStateExtension(ChatState.inactive).getNamespace()) != null) {
			singleMessage.setChatState(com.huawei.hae.mcloud.im.api.message.ChatState.INACTIVE);
		}

		else if (serverMsg.getExtension(ChatState.gone.name(), new ChatStateExtension(ChatState.gone).getNamespace()) != null) {
			singleMessage.setChatState(com.huawei.hae.mcloud.im.api.message.ChatState.GONE);
		}
		else{
			singleMessage.setActive(false);
		}

	}

	@Override
	protected String getSenderJid() {
		// Returns the bare JID, so "bob@host/phone" gives "bob@host".
		return getSenderJidAndResource().split("/")[0];
	}

	@Override
	protected String getResource() {
		// Uses the resource of the sender's full JID, falling back to "mim" when there is none.
		String resource = XmppCommonUtils.getResourceFromChatJID(getSenderJidAndResource());
		return TextUtils.isEmpty(resource) ? super.getResource() : resource;
	}

	@Override
	protected int getConversationId(String... params) {
		// The opposite party is the receiver when the current user sent the message, and the
		// sender otherwise. For example, current user "alice" sending to "bob@host" keys the
		// conversation on "bob", and Bob's reply to Alice is keyed on "bob" too.
		String senderAccount = getSenderW3account();
        String receiverAccount = getReceiverAccount();

		String oppositeId = loginAuth.getCurrentUser().equals(senderAccount)?
                receiverAccount : senderAccount;
		return chatMsgManager.getConversationId(ChatType.SINGLE, oppositeId);
	}

	@Override
	protected AbstractSingleAndRoomMessage getMessage() {
		return new SingleMessage();
	}
}
