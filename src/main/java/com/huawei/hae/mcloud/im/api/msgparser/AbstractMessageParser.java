/*
 * Turns an incoming Smack chat Message into an AbstractSingleAndRoomMessage through a template
 * method. parse asks the subclass for an empty message object, then fills content type, body,
 * time, id, resource, apps, sender and conversation id from the packet and its custom properties.
 * Subclasses supply the message type, the sender JID and the conversation id, and may override how
 * the sender account and resource are read. Every property lookup goes through getProperty, which
 * turns an absent property into an empty string.
 */
package com.huawei.hae.mcloud.im.api.msgparser;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.message.AbstractSingleAndRoomMessage;
import com.huawei.hae.mcloud.im.api.repository.IServerChatModelManager;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import org.jivesoftware.smack.packet.Message;

public abstract class AbstractMessageParser {

    /**
     * Packet being parsed, set once in the constructor; all the getters below read from it.
     */
    protected Message serverMsg;
    protected IServerChatModelManager chatMsgManager;
    protected LoginAuth loginAuth;

    public AbstractMessageParser(Message serverMsg, IServerChatModelManager chatMsgManager, LoginAuth loginAuth) {
        this.serverMsg = serverMsg;
        this.loginAuth = loginAuth;
        this.chatMsgManager = chatMsgManager;
    }

    /**
     * The conversation id is requested with an empty argument list; the subclasses shown build
     * their keys from the packet, not from these arguments.
     */
    public AbstractSingleAndRoomMessage parse() {

        AbstractSingleAndRoomMessage abstractSingleAndRoomMessage = getMessage();
        abstractSingleAndRoomMessage.setContentType(getContenType(abstractSingleAndRoomMessage));
        abstractSingleAndRoomMessage.setRawBody(serverMsg.getBody());
        abstractSingleAndRoomMessage.setSendDate(getSendDate());
        abstractSingleAndRoomMessage.setMessageId(serverMsg.getPacketID());
        abstractSingleAndRoomMessage.setResource(getResource());
        abstractSingleAndRoomMessage.setFromApp(getFromApp());
        abstractSingleAndRoomMessage.setSenderW3account(getSenderW3account());
        abstractSingleAndRoomMessage.setSenderJid(getSenderJid());
        abstractSingleAndRoomMessage.setConversationId(getConversationId(new String[0]));
        abstractSingleAndRoomMessage.setTargetApp(getTargetApp());

        return abstractSingleAndRoomMessage;
    }

    /**
     * Prefers the server timestamp property, so "123" gives 123 milliseconds. An absent property
     * falls back to the local clock, and a non-numeric value makes parseLong throw
     * NumberFormatException.
     */
    private Long getSendDate() {

        String property = getProperty("server.time");

        return TextUtils.isEmpty(property) ? System.currentTimeMillis() : Long.parseLong(getProperty("server.time"));
    }

    /**
     * The value "compatible_content_type" (in any case) is treated as the room-event content type.
     * The boolean passed to the lookup is true when the sender account differs from the current
     * user. A CUSTOM_FROM result keeps the raw content-type string as the business object.
     */
    private ContentType getContenType(AbstractSingleAndRoomMessage abstractSingleAndRoomMessage) {
        String content_type = getProperty("content_type");
        if ("compatible_content_type".equalsIgnoreCase(getProperty("content_type"))) {
            content_type = ContentType.EVENT_MUC.getContent();
        }
        ContentType contentType = ContentType.getContentTypeByContent(content_type, !getSenderW3account().equals(loginAuth.getCurrentUser()));

        if(contentType == ContentType.CUSTOM_FROM){
            abstractSingleAndRoomMessage.setBusinessObject(content_type);
        }

        return contentType;
    }

    /**
     * Takes the text before the first "@" of the from address and lowercases it, so
     * "Alice@host/res" gives "alice".
     */
    protected String getSenderW3account() {
        return getSenderJidAndResource().split("@")[0].toLowerCase();
    }

    protected String getReceiveJidAndResource() {
        return serverMsg.getTo();
    }

    protected String getReceiverAccount() {
        return getReceiveJidAndResource().split("@")[0].toLowerCase();
    }

    protected String getSenderJidAndResource() {
        return serverMsg.getFrom();
    }

    protected String getProperty(String key) {

        Object property = serverMsg.getProperty(key);
        return property == null ? "" : property.toString();
    }

    protected String getResource() {
        return "mim";
    }

    protected abstract String getSenderJid();

    protected abstract AbstractSingleAndRoomMessage getMessage();

    protected abstract int getConversationId(String... params);

    /**
     * When the packet names no target app, falls back to this parser's resource, which subclasses
     * override.
     */
    protected String getTargetApp(){

        String targetName = getProperty("targetApp");

        if(TextUtils.isEmpty(targetName)){
            targetName = getResource();
        }

        return targetName;
    }

    /**
     * 获取消息来源的app的标识
     */
    protected String getFromApp(){

        String fromApp = getProperty("fromApp");

        if(TextUtils.isEmpty(fromApp)){
            fromApp = "";
        }

        return fromApp;
    }
}
