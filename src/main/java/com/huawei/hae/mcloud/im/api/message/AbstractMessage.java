/*
 * Serializable base for stored chat messages: id, content type, conversation id, raw and parsed
 * bodies, send time, state codes for sending, reading, downloading and deletion, plus sender and
 * routing fields. Subclasses add single, room or pubsub fields, and display wrappers read and
 * change all of it through plain getters and setters, with no validation. A new instance starts
 * with sendState 2, which the field comment maps to send failure, read and download states from
 * IMConstantDefine constants, and resource "mim".
 */
package com.huawei.hae.mcloud.im.api.message;

import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.IMConstantDefine;

import java.io.Serializable;

/**
 * 仅包含显示类消息的实体
 */
public abstract class AbstractMessage implements Serializable {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -747047916854895211L;

    /**
     * 消息id
     */
    protected String messageId;

    /**
     * 消息类型
     */
    protected ContentType contentType;

    /**
     * 消息所在聊天id
     */
    protected int conversationId;

    /**
     * 原始内容
     */
    protected String rawBody;

    /**
     * 消息体
     */
    protected String body;

    /**
     * 消息时间
     */
    protected long sendDate = 0;

    /**
     * 发送消息状态 0 : 正在发送 ; 1 : 发送成功; 2 : 发送失败
     */
    protected int sendState = 2;

    /**
     * 是否已读状态 0 : 已读 ; 1: 未读
     */
    protected int readState = IMConstantDefine.MESSGAE_READ_STATE.NOT_READ;

    /**
     * 文件下载状态
     */
    protected int downloadState = IMConstantDefine.MESSAGE_DOWNLOAD_STATE.NOT_START;

    /**
     * 是否删除 0 :未删除 ; 1:已删除
     */
    protected int isDelete = IMConstantDefine.DELETE_STATE.NOT_DELETE;

    /**
     * 业务标识(观察者主题消息)
     */
    protected String businessObject;

    /**
     * w3账号（主要用于显示发送方）
     */
    protected String senderW3account;

    /**
     * 防伪字段
     */
    protected String senderJid;

    /**
     * 接入字段
     */
    protected String resource = "mim";


    /**
     * 目的应用名称
     */
    protected String targetApp;

    /**
     * 端防伪字段
     *
     * @return
     */
    public String getSenderJid() {
        // Returns the sender JID kept alongside the w3 account; the forwarding helpers copy both
        // onto the new message.
        return senderJid;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }

    /**
     * Message id is not copied when a message is forwarded, so a forwarded copy starts with a null
     * id.
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * 获取消息类型
     *
     * @return
     */
    public ContentType getContentType() {
        // Content type drives which display wrapper the converter builds; a null value makes that
        // conversion throw.
        return contentType;
    }

    /**
     * 设置消息类型
     *
     * @param contentType
     */
    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * 设置消息id
     *
     * @param messageId
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * 获取聊天数据库id
     *
     * @return
     */
    public int getConversationId() {
        // Conversation id defaults to 0 until set and is carried over when a message is forwarded.
        return conversationId;
    }

    /**
     * 设置聊天数据库id
     *
     * @param conversationId
     */
    public void setConversationId(int conversationId) {
        this.conversationId = conversationId;
    }

    /**
     * 获取原始内容
     *
     * @return
     */
    public String getRawBody() {
        // Raw body holds the original content, separate from the parsed body; both are copied
        // verbatim by the forwarding helpers.
        return rawBody;
    }

    /**
     * 设置原始内容
     *
     * @param rawBody
     */
    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    /**
     * 获取消息体
     *
     * @return
     */
    public String getBody() {
        return body;
    }

    /**
     * 设置消息体
     *
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 获取发送消息时间
     *
     * @return
     */
    public long getSendDate() {
        // Send date defaults to 0 until set.
        return sendDate;
    }

    /**
     * 设置发送消息时间
     *
     * @param sendDate
     */
    public void setSendDate(Long sendDate) {
        // Takes a boxed Long but stores a primitive long, so passing null throws
        // NullPointerException on unboxing.
        this.sendDate = sendDate;
    }

    /**
     * 获取发送状态
     *
     * @return
     */
    public int getSendState() {
        // Codes follow the field comment: 0 sending, 1 sent, 2 failed, with 2 as the default.
        return sendState;
    }

    /**
     * 设置发送状态
     *
     * @param sendState
     */
    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /**
     * 获取已读状态
     *
     * @return
     */
    public int getReadState() {
        // The value is an int code with no range check; the default is the not-read constant.
        return readState;
    }

    /**
     * 设置已读状态
     *
     * @param readState
     */
    public void setReadState(int readState) {
        this.readState = readState;
    }

    /**
     * Defaults to the not-started constant from IMConstantDefine.
     */
    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * 是否删除
     *
     * @return
     */
    public int getIsDelete() {
        // An int flag rather than a boolean; it defaults to the not-deleted constant.
        return isDelete;
    }

    /**
     * 设置是否删除
     *
     * @param isDelete
     */
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * 获取业务对象
     *
     * @return
     */
    public String getBusinessObject() {
        // For custom content types this value selects the registered display class during
        // conversion.
        return businessObject;
    }

    /**
     * 设置业务对象
     *
     * @param businessObject
     */
    public void setBusinessObject(String businessObject) {
        this.businessObject = businessObject;
    }

    /**
     * 发送者w3账号
     *
     * @return
     */
    public String getSenderW3account() {
        return senderW3account;
    }

    /**
     * 设置w3帐号
     *
     * @param senderW3account
     */
    public void setSenderW3account(String senderW3account) {
        this.senderW3account = senderW3account;
    }

    /**
     * 获取接入字段
     *
     * @return
     */
    public String getResource() {
        // Defaults to "mim" unless replaced.
        return resource;
    }

    /**
     * 设置接入字段
     *
     * @param resource
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    /**
     * 获取目的应用名称
     */
    public String getTargetApp() {
        // Target app is one of the fields copied when a message is forwarded.
        return targetApp;
    }

    /**
     * 设置目的应用名称
     */
    public void setTargetApp(String targetApp) {
        this.targetApp = targetApp;
    }
}
