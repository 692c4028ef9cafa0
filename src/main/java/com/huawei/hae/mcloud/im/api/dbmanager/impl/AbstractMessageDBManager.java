/*
 * Reads and writes chat message rows through the content resolver at getUri(). fillValue turns
 * each row into a message entity and getContentValues turns an entity back into a row, while
 * callers get display messages built by EntityMessageConvertUtil. Most public methods first call
 * checkAuthorityIsNull and, when it reports true, return a neutral value: false, 0, an empty
 * string, an empty list, a null map or -1. Deletion here sets isDelete to the DELETED state, and
 * the search, paging, image and after-time queries leave those rows out. Subclasses supply the
 * concrete message type through getMessage, and currentUserAccount must be set before rows are
 * read because fillValue uses it to tell incoming messages from outgoing ones.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.CustomMessageInfoHolder;
import com.huawei.hae.mcloud.im.api.commons.utils.ContentType;
import com.huawei.hae.mcloud.im.api.commons.utils.IMConstantDefine;
import com.huawei.hae.mcloud.im.api.entity.AppEnvironment;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.api.xmpp.connect.LoginAuth;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息表操作封装
 */
public abstract class AbstractMessageDBManager<T extends AbstractMessage> extends AbstractDBManager<T> {

    protected AppEnvironment appEnvironment ;
    protected LoginAuth currentLoginAuth;
    /**
     * Account of the logged-in user. fillValue compares each row's senderW3account against it,
     * ignoring case, so it must be non-null whenever rows are read.
     */
    protected String currentUserAccount;
    
    public void setAppEnvironment(AppEnvironment appEnvironment, LoginAuth currentLoginAuth) {
        this.appEnvironment = appEnvironment;
        this.currentLoginAuth = currentLoginAuth;
	}
    
    public AbstractMessageDBManager(Context context, String currentUserAccount) {
        super(context);
        this.currentUserAccount = currentUserAccount;
    }

    public String getCurrentUserAccount() {
        return currentUserAccount;
    }

    public void setCurrentUserAccount(String currentUserAccount) {
        this.currentUserAccount = currentUserAccount;
    }

    /**
     * Marks every message in the conversation as read in one update, whatever state each is in
     * now. Returns true when at least one row changed, so a conversation with no rows gives false.
     */
    public boolean setMessagesReadedByConversationId(int conversationId) {
        if (checkAuthorityIsNull()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("readState", IMConstantDefine.MESSGAE_READ_STATE.HAS_READ);
        String selection = "conversationId=?";
        String[] selectionArgs = { "" + conversationId };
        int rows;
        rows = getContentResolver().update(getUri(), values, selection, selectionArgs);
        return rows > 0;
    }

    /**
     * 获取消息发送时间
     * 
     * @param msgId
     * @return
     */
    public long getMsgSendDate(String msgId) {
        if (checkAuthorityIsNull()) {
            return 0;
        }
        String selection = "messageId=?";
        String[] selectionArgs = { msgId };
        Cursor cursor = getContentResolver().query(getUri(), new String[] { "sendDate" }, selection,
                selectionArgs, null);

        try {
            // Only the first matching row is read. When no message has this id the method falls
            // through and returns 0, which getUnReadMessages then uses as its lower time bound.
            if (cursor != null && cursor.moveToFirst()) {
                return getLongValueFromCursor(cursor, "sendDate");
            }
        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * 查询时间小于sendDate且不早于msgId对应消息的消息列表，升序取出
     * 
     * @param sendDate
     * @param conversationId
     *            会话ID
     * @return
     */
    public List<AbstractDisplayMessage> getUnReadMessages(long sendDate, int conversationId, String msgId) {
        List<T> dbMessages = new ArrayList<T>();
        if (checkAuthorityIsNull()) {
            return transformDBMessagesToDisplayMessages(dbMessages);
        }
        // The window runs from the send time of msgId, inclusive, up to sendDate, exclusive, in
        // ascending order. For example, with sendDate 5000 and msgId sent at 3000, messages sent
        // from 3000 through 4999 come back. If msgId is not found its time is 0, so the window
        // reaches back to the start of the conversation.
        String selection = "conversationId =? AND sendDate < ? AND sendDate>=?";
        // getMsgSendDate runs its own query, with its own authority check, before the main query
        // is issued.
        String[] selectionArgs = { "" + conversationId, "" + sendDate, "" + getMsgSendDate(msgId) };
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, "sendDate ASC");
        try {
            T message = null;
            while (cursor != null && cursor.moveToNext()) {
                // fillValue returns null for unsupported or unrecognised custom content types, so
                // those rows are skipped rather than added.
                message = fillValue(cursor);
                if (message != null) {
                    dbMessages.add(message);
                }

            }
        } finally {
            closeCursor(cursor);
        }

        return transformDBMessagesToDisplayMessages(dbMessages);
    }

    /**
     * 查询某一会话第一条未读消息的ID值
     * 
     * @param conversationId
     *            会话ID
     * @return
     */
    public String getFirstUnReadMsgId(int conversationId) {
        String msgId = "";
        if (checkAuthorityIsNull()) {
            return msgId;
        }
        // Filters on the literal readState value 1 and sorts ascending, so the first row is the
        // oldest such message. An empty string comes back when there is none.
        String selection = "conversationId=? AND readState=1";
        String[] selectionArgs = { "" + conversationId };
        Cursor cursor = getContentResolver().query(getUri(), new String[] { "messageId" }, selection,
                selectionArgs, "sendDate ASC ");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return getStrValueFromCursor(cursor, "messageId");
            }
        } finally {
            closeCursor(cursor);
        }

        return msgId;
    }

    /**
     * 查询某一会话第一条未读消息的发送时间值
     * 
     * @param conversationId
     *            会话ID
     * @return
     */
    public long getFirstUnReadMsgSendTime(int conversationId) {
        if (checkAuthorityIsNull()) {
            return 0;
        }
        // Same filter and order as getFirstUnReadMsgId, but reads sendDate instead. Returns 0 when
        // the conversation has no matching row.
        String selection = "conversationId=? AND readState=1";
        String[] selectionArgs = { "" + conversationId };
        Cursor cursor = getContentResolver().query(getUri(), new String[] { "sendDate" }, selection,
                selectionArgs, "sendDate ASC ");

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return getLongValueFromCursor(cursor, "sendDate");
            }
        } finally {
            closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Updates downloadState on the single message with this id. Returns true only if some row
     * matched.
     */
    public boolean updateMsgDownLoadState(int downloadState, String messageId) {
        if (checkAuthorityIsNull()) {
            return false;
        }
        ContentValues values = new ContentValues(1);
        values.put("downloadState", downloadState);
        String where = "messageId= ?  ";
        String[] selectionArgs = { messageId };
        int rows = getContentResolver().update(getUri(), values, where, selectionArgs);
        return rows > 0;
    }

    /**
     * 根据会话ID，删除聊天记录
     */
    public int deleteMessageByConversationId(String conversationId) {
        // Delegates to the base delete(String[], String), matching the conversationId column
        // against the given value. Unlike delete(String), it neither sets isDelete here nor calls
        // checkAuthorityIsNull itself.
        String[] columns = new String[] { "conversationId" };
        int delRows = 0;
        delRows = delete(columns, conversationId);
        return delRows;
    }

    /**
     * 返回最后的消息发送时间
     * 
     * @return
     */
    public Long queryLastMessageSendTime() {
        if (checkAuthorityIsNull()) {
            return 0L;
        }
        // The aggregate is aliased as lastTime so the value can be read back by column name. A max
        // over the whole table yields a single row, so moveToFirst succeeds whenever the cursor is
        // non-null.
        String[] projection = new String[] { "max(sendDate) lastTime" };
        Cursor cursor = getContentResolver().query(getUri(), projection, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return getLongValueFromCursor(cursor, "lastTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return 0L;
    }

	public Long queryLastMessageSendTimeByConversationId(
			int conversationId) {
		 if (checkAuthorityIsNull()) {
	            return 0L;
	        }
		 // Same aggregate as queryLastMessageSendTime, limited to one conversation.
		 String[] projection = new String[] { "max(sendDate) lastTime" };
	     String selection = "conversationId=?";
	     String[] selectionArgs = { "" + conversationId };
	 	 Cursor cursor = getContentResolver().query(getUri(), projection, selection, selectionArgs, null);
	 	 try {
	            if (cursor != null && cursor.moveToFirst()) {
	                return getLongValueFromCursor(cursor, "lastTime");
	            }
	        } finally {
	            closeCursor(cursor);
	        }
	        return 0L;
	}

    /**
     * 将消息设置成未读
     * 
     * @param messageId
     * @return
     */
    public boolean setLastMessageUnRead(String messageId) {
        // Sets readState to NOT_READ on whichever message has this id. Returns true when that row
        // existed.
        if (checkAuthorityIsNull()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("readState", IMConstantDefine.MESSGAE_READ_STATE.NOT_READ);
        String selection = "messageId=?";
        String[] selectionArgs = { "" + messageId };
        int rows = getContentResolver().update(getUri(), values, selection, selectionArgs);
        return rows > 0;
    }

    /**
     * 获取Conversationid会话指定时间前的聊天记录数量
     * 
     * @param conversationId
     * @param lastChatTime
     * @return
     */
    public int queryChatMessageCountByTime(int conversationId, long lastChatTime) {
        int messageNum = 0;
        if (checkAuthorityIsNull()) {
            return messageNum;
        }
        // Counts only rows whose isDelete is "0" and whose sendDate is strictly earlier than
        // lastChatTime. The count is aliased as messageNum so it can be read back by name.
        String selection = "conversationId = ? and isDelete = ? and sendDate < ?";

        String countColumn = "messageNum";
        String[] projection = new String[] { "count(messageId) " + countColumn };
        String[] selectionArgs = { "" + conversationId, "0", "" + lastChatTime };
        Cursor cursor = getContentResolver().query(getUri(), projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                messageNum = getIntValueFromCursor(cursor, countColumn);
            }
        } finally {
            closeCursor(cursor);
        }
        return messageNum;
    }

    /**
     * Builds "messageId in ( ?,?,...)" with one placeholder per id and a matching argument array.
     * For ids a, b and c the clause is "messageId in ( ?,?,?)" and the args are {a, b, c}. A null
     * or empty list updates nothing and returns 0. This method does not call checkAuthorityIsNull.
     */
    public int softDeleteMessages(List<String> deleteMessageIds) {
        if (deleteMessageIds != null && !deleteMessageIds.isEmpty()) {
            StringBuilder args = new StringBuilder();
            StringBuilder whereStringBuilder = new StringBuilder("messageId in ( ");
            int length = deleteMessageIds.size();
            for (int i = 0; i < length; i++) {
                args.append(deleteMessageIds.get(i));
                whereStringBuilder.append("?");
                if (i != length - 1) {
                    whereStringBuilder.append(",");
                    args.append(",");
                } else {
                    whereStringBuilder.append(")");
                }
            }
            String[] argsArr = args.toString().split(",");
            String whereclause = whereStringBuilder.toString();
            ContentValues values = new ContentValues(1);
            values.put("isDelete", IMConstantDefine.DELETE_STATE.DELETED);
            return getContentResolver().update(getUri(), values, whereclause, argsArr);
        }

        return 0;
    }

    /**
     * 查询所有包含searchContent内容的消息
     * 1、分页查询
     * 2、Like模糊匹配
     * 
     * @param searchContent 查询内容
     * 
     * @param pageNum 查询每页的条数
     * @param pageIndex 需要查询第几页
     */
    public Map<String, Object> queryAllMsgBySearchText(String searchContent, int pageNum, int pageIndex) {
        if (checkAuthorityIsNull()) {
            return null;
        }
        Map<String, Object> queryMap = null;
        // The total match count and the page count are fetched first, so an out-of-range pageIndex
        // can be clamped before the offset is computed.
        int count = getCount(searchContent);
        int pageCount = getPageCount(count, pageNum);
        //页数从1 开始
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        // A pageIndex of 0 or less becomes 1, and one above pageCount becomes pageCount. For
        // example, pageCount 3, pageIndex 5 and pageNum 10 give page 3 and startIndex 20. When
        // pageCount is 0, the requested page is kept as it is.
        if ((pageIndex > pageCount) && (pageCount > 0)) {
            pageIndex = pageCount;
        }

        int startIndex = (pageIndex - 1) * pageNum;
        // ORDER BY, LIMIT and OFFSET are written into the selection text and bound as arguments,
        // with sortOrder passed as null. Only non-deleted "text/plain" rows whose rawBody contains
        // searchContent anywhere match.
        String selection = "rawBody like ?  and isDelete = '0'  and contentType = 'text/plain'   order by sendDate desc  limit ? offset ? ";
        String[] selectionArgs = { "%" + searchContent + "%", String.valueOf(pageNum), String.valueOf(startIndex) };
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        List<T> dataList = transformCurserToList(cursor);
        List<AbstractDisplayMessage> textMessage = transformDBMessagesToDisplayMessages(dataList);

        LogTools
                .getInstance().d(
                        TAG,
                        "====startIndex: " + startIndex + " endIndex: " + pageNum + "  pageSize: " + pageNum
                                + "  pageIndex: " + pageIndex + "  count: " + count + "  pageCount: " + pageCount
                                + "  dataList.size: " + dataList.size());
        // The result map receives the clamped pageIndex, not the one the caller passed.
        queryMap = getStringObjectMap(searchContent, pageIndex, count, pageCount, textMessage);
        return queryMap;
    }

    /**
     * 查询某个会话中，包含searchContent内容的消息：
     * 1、分页查询
     * 2、Like模糊匹配
     * 
     * @param searchContent 查询内容
     * @param conversationId 所需要查询的conversatiionId
     * @param pageNum 查询每页的条数
     * @param pageIndex 需要查询第几页
     */
    public Map<String, Object> queryChatMsgBySearchText(String searchContent, int conversationId, int pageNum,
            int pageIndex) {
        if (checkAuthorityIsNull()) {
            return null;
        }
        Map<String, Object> queryMap = null;
        // A negative conversationId skips all queries and returns a map with count 0, pageCount 0
        // and an empty message list.
        if (conversationId < 0) {
            List<AbstractDisplayMessage> textMessage = new ArrayList<AbstractDisplayMessage>();
            queryMap = getStringObjectMap(searchContent, pageIndex, 0, 0, textMessage);
            return queryMap;
        }

        // Same counting and clamping as queryAllMsgBySearchText, but restricted to this
        // conversation; the conversationId is bound before the limit and offset.
        int count = getCountByConversationId(searchContent, conversationId);
        int pageCount = getPageCount(count, pageNum);
        //页数从1 开始
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        if ((pageIndex > pageCount) && (pageCount > 0)) {
            pageIndex = pageCount;
        }
        int startIndex = (pageIndex - 1) * pageNum;
        String selection = "rawBody like ? and isDelete = '0'  and contentType = 'text/plain'  and conversationId"
                + " = ? order by sendDate desc  limit ? offset ? ";
        String[] selectionArgs = { "%" + searchContent + "%", String.valueOf(conversationId), String.valueOf(pageNum),
                String.valueOf(startIndex) };
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        List<T> dataList = transformCurserToList(cursor);
        List<AbstractDisplayMessage> textMessage = transformDBMessagesToDisplayMessages(dataList);

        LogTools.getInstance().d(TAG, "======where: " + selection);
        LogTools
                .getInstance().d(
                        TAG,
                        "====startIndex: " + startIndex + " endIndex: " + pageNum + "  pageSize: " + pageNum
                                + "  pageIndex: " + pageIndex + "  count: " + count + "  pageCount: " + pageCount
                                + "  dataList.size: " + dataList.size());
        queryMap = getStringObjectMap(searchContent, pageIndex, count, pageCount, textMessage);
        return queryMap;
    }

    @Override
    public int delete(T entity) {
        // Deleting an entity routes through delete(String), so it only sets isDelete on that
        // message id.
        return delete(entity.getMessageId());
    }

    /**
     * 根据id删除
     * 
     * @param id
     * @return
     */
    public int delete(String id) {
        // Returns -1 when there is no authority, which is distinct from 0, meaning no row matched.
        if (checkAuthorityIsNull()) {
            return -1;
        }
        ContentValues contentValues = new ContentValues(1);
        contentValues.put("isDelete", IMConstantDefine.DELETE_STATE.DELETED);
        String where = "messageId=?";
        String[] selectionArgs = { id };
        int rows = getContentResolver().update(getUri(), contentValues, where, selectionArgs);
        return rows;
    }

    /**
     * 根据会话id和时间（聊天内容之前）从头往下加载消息，每次只加载15条，比如当用户上拉加载更多时需要该数据
     * 
     * @param chatTime
     *            某条消息的聊天时间
     */
    public List<AbstractDisplayMessage> queryOnePageLocalMessagesBeforeTime(int conversationId, long chatTime) {
        if (checkAuthorityIsNull()) {
            return new ArrayList<AbstractDisplayMessage>();
        }
        List<T> dbMessages = new ArrayList<T>();
        // Fetches the newest 15 non-deleted messages strictly older than chatTime, newest first,
        // with LIMIT placed inside the selection. Passing the oldest sendDate of one page as
        // chatTime fetches the next older page.
        String where = "conversationId = ? and isDelete < 1  and sendDate"
                + "< ? ORDER BY sendDate DESC LIMIT 15";
        Cursor cursor = getContentResolver().query(getUri(), null, where,
                new String[] { String.valueOf(conversationId), String.valueOf(chatTime) }, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                T message = fillValue(cursor);
                if (message != null) {
                    dbMessages.add(message);
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return transformDBMessagesToDisplayMessages(dbMessages);
    }

    public List<ImageMessage> queryAllImageMessagesByConversationId(int conversationId) {
        if (checkAuthorityIsNull()) {
            return new ArrayList<ImageMessage>();
        }
        List<T> dbMessages = new ArrayList<T>();
        // Returns non-deleted "file/image" rows of the conversation, oldest first.
        String where = "isDelete < 1  and contentType = 'file/image' and conversationId = ?  ORDER BY sendDate ASC ";
        Cursor cursor = getContentResolver().query(getUri(), null, where, new String[] {String.valueOf(conversationId)}, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                T message = fillValue(cursor);
                if (message != null) {
                    dbMessages.add(message);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        List<ImageMessage> imageMessages = new ArrayList<ImageMessage>();
        List<AbstractDisplayMessage> lists = transformDBMessagesToDisplayMessages(dbMessages);
        for (AbstractDisplayMessage message : lists) {
            // The cast relies on EntityMessageConvertUtil.convert producing an ImageMessage for
            // each "file/image" row; any other result type would throw ClassCastException here.
            imageMessages.add((ImageMessage) message);
        }
        return imageMessages;
    }

    /**
     * 查询会话id，在某个时间点之后的所有消息，比如历史消息发送之前需要查询本地本次登录后在会话里最后一条消息
     *
     * @param conversationId
     *            会话id
     */
    public List<AbstractDisplayMessage> queryMessagesAfterTime(int conversationId, long chatTime) {
        if (checkAuthorityIsNull()) {
            return new ArrayList<AbstractDisplayMessage>();
        }
        List<T> dbMessages = new ArrayList<T>();
        // Returns every non-deleted message sent strictly after chatTime, newest first, with no
        // limit.
        String where = "conversationId = ? and isDelete < 1  and sendDate"
                + " > ? ORDER BY sendDate DESC ";
        Cursor cursor = getContentResolver().query(getUri(), null, where,
                new String[] { String.valueOf(conversationId), String.valueOf(chatTime) }, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                T message = fillValue(cursor);
                if (message != null) {
                    dbMessages.add(message);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return transformDBMessagesToDisplayMessages(dbMessages);
    }

    /**
     * 将若干条本地消息转换为界面消息
     * 
     * @param localMessages
     *            本地消息
     * 
     * @return 界面消息
     */
    protected List<AbstractDisplayMessage> transformDBMessagesToDisplayMessages(List<T> localMessages) {
        // Converts each entity in order, so the output keeps the query's ordering. An empty input
        // returns an empty list without calling the converter.
        List<AbstractDisplayMessage> uiMessageList = new ArrayList<AbstractDisplayMessage>(localMessages.size());
        if (localMessages.isEmpty()) {
            return uiMessageList;
        }

        for (T localMessage : localMessages) {
            uiMessageList.add(EntityMessageConvertUtil.convert(localMessage));
        }
        return uiMessageList;
    }

    @Override
    public T fillValue(Cursor cursor) {
        // getMessage supplies a fresh instance for each row, which is then filled column by
        // column.
        T message = getMessage();
        message.setMessageId(getStrValueFromCursor(cursor, "messageId"));
        message.setConversationId(getIntValueFromCursor(cursor, "conversationId"));
        message.setRawBody(getStrValueFromCursor(cursor, "rawBody"));
        message.setBody(getStrValueFromCursor(cursor, "body"));
        message.setSendDate(getLongValueFromCursor(cursor, "sendDate"));
        message.setSendState(getIntValueFromCursor(cursor, "sendState"));
        message.setReadState(getIntValueFromCursor(cursor, "readState"));
        message.setDownloadState(getIntValueFromCursor(cursor, "downloadState"));
        message.setIsDelete(getIntValueFromCursor(cursor, "isDelete"));
        message.setSenderW3account(getStrValueFromCursor(cursor, "senderW3account"));

        String msgContentType = getStrValueFromCursor(cursor, "contentType");
        // The second argument is true when the row's sender differs from currentUserAccount,
        // ignoring case, meaning the message was received. ContentType.getContentTypeByContent
        // maps the stored string together with that flag to a type.
        ContentType contentType = ContentType.getContentTypeByContent(msgContentType, !currentUserAccount
                .equalsIgnoreCase(getStrValueFromCursor(cursor, "senderW3account")));
        message.setContentType(contentType);
        // For a custom type, the raw contentType string is kept as the business object. If
        // CustomMessageInfoHolder does not support that string, the row yields null.
        if (contentType.getContent().equals(ContentType.CUSTOM_FROM.getContent())) {
            if (!CustomMessageInfoHolder.getInstance().isSupport(msgContentType)) {
                return null;
            }
            message.setBusinessObject(msgContentType);
        }
        
        // Any type that ContentType does not report as supported also yields null, and the query
        // methods drop such rows.
        if (!ContentType.isSupportMessage(contentType)) {
            message = null;
        }
        
        return message;
    }

    /**
     * 实现这个方法，新建一个消息,在填充值时调用
     * */
    protected abstract T getMessage();

    @Override
    protected ContentValues getContentValues(T message) {
        ContentValues values = new ContentValues();
        values.put("messageId", message.getMessageId());
        values.put("body", message.getBody());
        values.put("rawBody", message.getRawBody());
        values.put("sendState", message.getSendState());
        values.put("readState", message.getReadState());
        values.put("sendDate", message.getSendDate());
        values.put("isDelete", message.getIsDelete());
        values.put("conversationId", message.getConversationId());
        values.put("downloadState", message.getDownloadState());
        values.put("senderW3account", message.getSenderW3account());
        ContentType contentType = message.getContentType();
        String type;
        // This is the inverse of fillValue. For CUSTOM_FROM the stored contentType is the business
        // object string, so the raw custom type survives a write followed by a read; other types
        // store their content string.
        if (!contentType.getContent().equals(ContentType.CUSTOM_FROM.getContent())) {
            type = contentType.getContent();
        } else {
            type = message.getBusinessObject();
        }
        values.put("contentType", type);
        return values;
    }

}
