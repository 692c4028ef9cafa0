/*
 * Stores and forwards ordinary incoming chat and room messages. process decodes the packet and
 * drops packets whose sender is the login user, whose sender and recipient accounts match, or
 * whose body is empty. It parses the rest into a SingleMessage or RoomMessage, writes it to the
 * matching message database, updates the conversation's last message and, only when that update
 * succeeds, routes it to clients. The database managers are fetched in the constructor for the
 * login user current at that moment, so an instance stays bound to that user.
 * ChatstatesMessageProcessor extends this class and reuses process and the parser field.
 */
package com.huawei.hae.mcloud.im.service.xmpp.receiver.processors.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.router.IMRouterFactory;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.security.cipherer.impl.Base64MessageCipherer;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.XmppCommonUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ConversationDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.SingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;
import com.huawei.hae.mcloud.im.api.msgparser.MessageParserProcessor;
import com.huawei.hae.mcloud.im.api.msgparser.parsermachine.HandlerCallMeMsg;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;
import com.huawei.hae.mcloud.im.service.impl.ServerChatModelManager;
import com.huawei.hae.mcloud.im.xmpp.receiver.IMessageProcessor;

import org.jivesoftware.smack.packet.Message;

public class IMMessageProcessor implements IMessageProcessor {

    private ConversationDBManager conversationDBManager;

    private static final String TAG = "IMMessageProcessor";
    private SingleMessageDBManager mSingleMessageDBManager;
    private RoomMessageDBManager groupMessageDBManager;

    /**
     * This field is package-private so the subclass in this package can parse packets with the
     * same parser.
     */
    MessageParserProcessor messageParserProcessor;

    private ContactDBManager contactDBManager;

    public IMMessageProcessor() {
        Context applicationContext = IMServiceApplicationHolder.getInstance().getApplicationContext();
        conversationDBManager = ConversationDBManager.getInstance(applicationContext);
        String loginUser = IMServiceApplicationHolder.getInstance().getLoginUser();
        groupMessageDBManager = RoomMessageDBManager.getInstance(applicationContext, loginUser);
        mSingleMessageDBManager = SingleMessageDBManager.getInstance(applicationContext, loginUser);
        messageParserProcessor = MessageParserProcessor.getInstance(ServerChatModelManager.getInstance());
        contactDBManager = ContactDBManager.getInstance(applicationContext);
    }

    /**
     * Refuses only EVENT_MUC and EVENT_PUBSUB and accepts every other content type; the packet
     * itself is not inspected.
     */
    @Override
    public boolean accept(Message message, ContentType type) {
        boolean accept = false;
        switch (type) {
        case EVENT_MUC:
        case EVENT_PUBSUB:
            break;
        default:
            accept = true;
            break;
        }
        return accept;
    }

    @Override
    public void process(Message message) {
        LoginAuth loginAuth = IMServiceApplicationHolder.getInstance().getCurrentLoginAuth();
        String body = message.getBody();
        // body is read before decode, so the emptiness test below looks at the value as received,
        // while the parser is called on the packet after decode.
        if (body != null) {
            Base64MessageCipherer.INSTANCE.decode(message);
        }
        if (isSentToSelf(message, loginAuth.getCurrentUser()) || TextUtils.isEmpty(body)) {
            return;
        }
        LogTools.getInstance().d(TAG, "消息来了。。。" + body);
        AbstractMessage abstractMessage = this.messageParserProcessor.parse(message, loginAuth); // 消息对应的解析器来解析
        if (abstractMessage == null) {
            return;
        }
        LogTools.getInstance().d(TAG, "消息内容为    " + abstractMessage.getRawBody());
        if (abstractMessage instanceof SingleMessage) {
            // A single message is skipped if its id is already stored or if it was sent at or
            // before the conversation's clear time. For example, with a clear time of 1000, a
            // message dated 1000 is dropped and one dated 1001 is stored.
            if (mSingleMessageDBManager.isExist(abstractMessage.getMessageId()) || conversationDBManager.getClearTime(abstractMessage.getConversationId()) >= abstractMessage.getSendDate()) {
                return;
            }
            mSingleMessageDBManager.insert((SingleMessage) abstractMessage);
        } else if (abstractMessage instanceof RoomMessage) {
            // The call-me flag is set both in the model manager's copy of the conversation and in
            // the conversation table, so both agree.
            if (HandlerCallMeMsg.isSomebodyCallMe(abstractMessage, loginAuth)) {
                ServerChatModelManager.getInstance().updateConversationCallMeStatus(abstractMessage.getConversationId(), Constants.SOME_BODY_CALL_ME);
                Context applicationContext = IMServiceApplicationHolder.getInstance().getApplicationContext();
                ConversationDBManager.getInstance(applicationContext).updateConversationCallMeStatus(
                                abstractMessage.getConversationId(), Constants.SOME_BODY_CALL_ME);
            }

            groupMessageDBManager.insert((RoomMessage) abstractMessage);

            // The sender's contact note name is attached after the insert, for the message that is
            // routed below.
            Contact contact = contactDBManager.query(abstractMessage.getSenderW3account());
            if (contact != null) {
                ((RoomMessage) abstractMessage).setCurrentSenderMemberRemarks(contact.getNoteName());
            }
        }

        // 更新会话
        if (ServerChatModelManager.getInstance().updateLastMsg(abstractMessage)) {
            LogTools.getInstance().d(TAG, "消息下发到Client端了     " + abstractMessage.getBody());
            // Messages without a business object are converted to the entity form before routing;
            // those with one are routed as the parsed object.
            if (TextUtils.isEmpty(abstractMessage.getBusinessObject())) {
                IMRouterFactory.getInstance().getRouter().routeReceivedMessage(EntityMessageConvertUtil.convert(abstractMessage));
            } else {
                IMRouterFactory.getInstance().getRouter().routeReceivedMessage(abstractMessage);
            }
        } else {
            // A failed last-message update leaves any stored copy in place, but clients are not
            // notified.
            LogTools.getInstance().d(TAG, "更新缓存中的数据失败     " + abstractMessage.getBody());
        }
    }

    /**
     * 判断消息是否是群聊消息
     */
	private boolean isGroupChat(Message message) {
		return Message.Type.groupchat.equals(message.getType());
	}

    /**
     * 判断消息是否是自己发给自己的消息
     * @param message
     * @param loginUser
     * @return
     */
    private boolean isSentToSelf(Message message, String loginUser) {
        // An address without "@", such as a bare server domain, is compared whole. The
        // login-user checks differ in case handling: the bare sender match ignores case, while the
        // room-sender match does not.
        String from = message.getFrom();
        String to = message.getTo();
        // Three cases count: the sender and recipient share an account, the sender is the login
        // user, or a groupchat's room sender is the login user.
        boolean isSentToSelf = XmppCommonUtils.getW3Account(from).equalsIgnoreCase(XmppCommonUtils.getW3Account(to))
                || loginUser.equalsIgnoreCase(XmppCommonUtils.getW3Account(from))
                || (isGroupChat(message) && loginUser.equals(XmppCommonUtils.getSenderIdFromRoomJID(from)));
        return isSentToSelf;
    }
}
