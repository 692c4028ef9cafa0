/*
 * Column names for the message record table, added to the _ID and _COUNT columns from BaseColumns:
 * sender, content type, body, raw body, states, date and conversation.
 */
package com.huawei.hae.mcloud.im.api.repository.db;

import android.provider.BaseColumns;

/**
 * 消息记录表
 */
public interface AbstractMessageTable extends BaseColumns {
    String SENDER_JID = "sendJid";
    String CONTENT_TYPE = "contentType";
    String BODY = "body";
    String READ_STATE = "readState";
    String SEND_STATE = "sendState";
    String MESSAGE_ID = "messageId";
    String SEND_DATE = "sendDate";
    String IS_DELETE = "isDelete";
    String RAW_BODY = "rawBody";
    String SENDER_W3ACCOUNT = "senderW3account";
    String CONVERSATION_ID = "conversationId";
    String DOWNLOAD_STATE = "downloadState";
}
