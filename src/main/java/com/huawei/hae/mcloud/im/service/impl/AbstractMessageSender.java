/*
 * Base flow for sending display messages over XMPP. sendMessage turns the display message into a
 * Smack Message via buildMessage and hands it to the subclass's XMPP sender. It records send state
 * 2 on success or 1 on failure. When the stored body is non-empty, it also updates the server chat
 * model cache and inserts the message through the subclass's DB manager. Subclasses supply the DB
 * manager, the XMPP sender and the message type. buildMessage adds sender names from a cached
 * contact, the app name, the target app alias, the content type and special properties, then the
 * body from MessageBodyUtil.
 */
package com.huawei.hae.mcloud.im.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.android.im.aidl.service.ipc.CallbackManager;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.AbstractMessageDBManager;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.ContactDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.logic.IMessageSender;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.entity.EventMucMessage;
import com.huawei.hae.mcloud.im.api.message.entity.TextMessage;
import com.huawei.hae.mcloud.im.service.utils.HandleGroupMemberRemarks;
import com.huawei.hae.mcloud.im.service.xmpp.sender.IXmppMessageSender;

import org.jivesoftware.smack.packet.Message;

abstract class AbstractMessageSender implements IMessageSender {
    protected String TAG = getClass().getSimpleName();

    /**
     * Last contact looked up for a sender, kept across calls. It is replaced only when the next
     * message's sender account differs.
     */
    private Contact contact;

    @Override
    public boolean sendMessage(AbstractDisplayMessage displayMessage) {
        boolean ret = false;

        try {
            // Any exception from building, sending, caching or storing is logged and reported
            // as false.
            ret = getXmppMessageSender().senderMessage(buildMessage(displayMessage));

            // 2: 发送成功, 1: 发送失败
            displayMessage.getMessage().setSendState(ret ? 2 : 1);

            if (!TextUtils.isEmpty(displayMessage.getMessage().getBody())) {
                updateServerCache(ret, displayMessage.getMessage());
                // Storing runs even after a failed send, so the message is saved with state 1. The
                // result is true only when both sending and storing succeed.
                ret = saveMessageToDB(displayMessage.getMessage()) && ret;
            }
        } catch (Exception e) {
            LogTools.getInstance().d(TAG, "sendMessage exception: " + e.toString());
            ret = false;
        }

        return ret;
    }

    private boolean saveMessageToDB(AbstractMessage abstractChatModel) {
        boolean ret = false;
        AbstractMessageDBManager messageDBManager = getMessageDBManager();
        if (messageDBManager != null) {
            // Starts from false, so the result equals the insert result. With no DB manager it
            // stays false, and sendMessage then reports false.
            ret |= messageDBManager.insert(abstractChatModel);
        }
        return ret;
    }

    Message buildMessage(AbstractDisplayMessage displayMessage) {
        AbstractMessage message = displayMessage.getMessage();

        Message xmppMessage = new Message();
        xmppMessage.setPacketID(message.getMessageId());
        setMessageSenderNameProperty(xmppMessage, message);
        xmppMessage.setProperty("sender.appName", "mim");
        setTargetApp(xmppMessage, message);
        xmppMessage.setTo(displayMessage.getToJID());
        xmppMessage.setFrom(message.getSenderJid());
        xmppMessage.setType(getMessageType());

        String contentType;
        // The content_type property is set only when the message has a content type.
        if (message.getContentType() != null) {
            contentType = getMessageContentType(displayMessage);
            xmppMessage.setProperty("content_type", contentType);
        }

        setSpecialProperty(xmppMessage, displayMessage);

        String messageBody = MessageBodyUtil.getMessageBody(displayMessage);
        xmppMessage.setBody(messageBody);
        LogTools.getInstance().d(TAG,"message.toXML():　" + xmppMessage.toXML() + "  message.body: " + displayMessage.getMessage().getBody());
        return xmppMessage;
    }

    private String getMessageContentType(AbstractDisplayMessage displayMessage) {
        ContentType contentType = displayMessage.getMessage().getContentType();
        String contentTypeString;
        // For CUSTOM_TO the business object string becomes the content_type value instead of the
        // enum's content.
        if (contentType == ContentType.CUSTOM_TO) {
            contentTypeString = displayMessage.getMessage().getBusinessObject();
        } else {
            contentTypeString = contentType.getContent();
        }
        return contentTypeString;
    }

    private void setSpecialProperty(Message message, AbstractDisplayMessage displayMessage) {
        String rawMessage = displayMessage.getMessage().getRawBody();

        // A text message whose raw body contains "@" sends that raw body as the callMembers
        // property.
        if (displayMessage instanceof TextMessage && !TextUtils.isEmpty(rawMessage) && rawMessage.contains("@")) {
            message.setProperty("callMembers", displayMessage.getMessage().getRawBody());
        } else if (displayMessage instanceof EventMucMessage && HandleGroupMemberRemarks.isSenderModifyGroupMemberRemarksMsg(displayMessage.getMessage().getBody())) {
            //如果是需要修改备注的事项消息，需要设置一个临时的contenttype，且事件消息的body要变成空
            //业务自定义的内容由modifyGroupMemberRemarks传递
            message.setProperty("modifyGroupMemberRemarks", displayMessage.getMessage().getBody());
            message.setProperty("content_type", "compatible_content_type");
            // Clearing the body here leaves the XMPP body unchanged, because non-text, non-audio
            // messages use the raw body. It does make the body check in sendMessage skip the cache
            // update and DB insert for this message.
            displayMessage.getMessage().setBody("");
        }
    }

    private void setTargetApp(Message message, AbstractMessage singleAndGroupMessage) {
        String targetApp = singleAndGroupMessage.getTargetApp();
        if (targetApp != null) {
            // The target app is sent as its alias from CallbackManager's mapping, not as the
            // stored name.
            String targetAppAlias = CallbackManager.getInstance().getAppAliseNameFromMapping(targetApp);
            message.setProperty("targetApp", targetAppAlias);
        }
    }

    private void setMessageSenderNameProperty(Message message, AbstractMessage singleAndGroupMessage) {
        // Queries the contact database only on a cache miss. The sender account must be non-null,
        // since equals is called on it.
        if (contact == null || !singleAndGroupMessage.getSenderW3account().equals(contact.getW3account())) {
            contact = ContactDBManager.getInstance(getContext()).query(singleAndGroupMessage.getSenderW3account());
        }

        if (contact != null){
            String nameEn = contact.getNameEn();
            if (!TextUtils.isEmpty(nameEn)) {
                message.setProperty("sender.name", nameEn);
            }

            String nameZh = contact.getNameZh();
            if (!TextUtils.isEmpty(nameZh)) {
                message.setProperty("sender.nameCn", nameZh);
            }
        }else {
            LogTools.getInstance().d(TAG,"发送者的名称信息设置失败 。。。。");
        }
    }

    protected Context getContext() {
        return IMServiceApplicationHolder.getInstance().getApplicationContext();
    }

    private void updateServerCache(boolean ret, AbstractMessage abstractChatModel) {
        // Sets the same state already set in sendMessage, then reports the message to
        // ServerChatModelManager.
        abstractChatModel.setSendState(ret ? 2 : 1);
        ServerChatModelManager.getInstance().onSendMessage(abstractChatModel);
    }

    protected abstract AbstractMessageDBManager getMessageDBManager();

    protected abstract IXmppMessageSender getXmppMessageSender();

    protected abstract Message.Type getMessageType();

    @Override
    public void run() {
        //noop
    }
}
