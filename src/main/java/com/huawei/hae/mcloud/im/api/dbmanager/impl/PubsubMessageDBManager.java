/*
 * Stores public-account chat messages in the "pubsub_message" table keyed by messageId, extending
 * the generic message manager with layoutType and templateType columns. One instance is shared,
 * and any getInstance call with a non-empty account switches it to that account. Messages are
 * saved by a delete-then-insert batch. Reads cover a conversation's non-deleted messages ordered
 * by send date, a row count per conversation, and a lookup by message ID that returns the
 * conversation's history in a map.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.dbmanager.IPubsubMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {公众号 聊天消息 数据库帮助类}
 */
public class PubsubMessageDBManager extends
        AbstractMessageDBManager<PubsubMessage> implements
        IPubsubMessageDBManager {

    public static volatile PubsubMessageDBManager instance;

    /**
     * Returns null only when no instance exists yet and the account is empty. Once the instance
     * exists, an empty account returns it unchanged, while a non-empty account rebinds the one
     * shared instance to that account for every caller.
     */
    public static PubsubMessageDBManager getInstance(Context mContext, String currentAccount) {
        if (instance == null) {
            synchronized (PubsubMessageDBManager.class) {
                if (instance == null) {
                    if (TextUtils.isEmpty(currentAccount)) {
                        return null;
                    }
                    instance = new PubsubMessageDBManager(mContext, currentAccount);
                }
            }
        }
        if (!TextUtils.isEmpty(currentAccount)) {
            instance.setCurrentUserAccount(currentAccount);
        }
        return instance;
    }

    private PubsubMessageDBManager(Context mContext, String currentAccount) {
        super(mContext, currentAccount);
    }
    @Override
    public PubsubMessage fillValue(Cursor cursor) {
        PubsubMessage message = super.fillValue(cursor);
        // Extra columns are added only when the base mapper produced a message; a null result
        // passes through, and PubsubChatDBManager replaces it with a placeholder.
        if (message == null) {
            return null;
        }
        message.setLayoutType(getStrValueFromCursor(cursor, "layoutType"));
        message.setTemplateType(getStrValueFromCursor(cursor, "templateType"));
        return message;
    }

    @Override
    protected PubsubMessage getMessage() {
        return new PubsubMessage();
    }

    @Override
    protected ContentValues getContentValues(PubsubMessage item) {
        ContentValues contentValues = super.getContentValues(item);
        contentValues.put("layoutType", item.getLayoutType());
        contentValues.put("templateType", item.getTemplateType());
        return contentValues;
    }

    @Override
    protected String[] getKey(PubsubMessage item) {
        return new String[]{item.getMessageId()};
    }

    @Override
    protected String[] getKeyName() {
        return new String[]{"messageId"};
    }

    @Override
    protected String getTableName() {
        return "pubsub_message";
    }

    @Override
    public int insertOrUpdate(AbstractDisplayMessage message) {
        String where = "messageId" + "=?";// 根据messageid判断
        String[] args = {message.getMessage().getMessageId()};
        return insertOrUpdate(getContentValues((PubsubMessage) message.getMessage()), where,
                args);
    }

    @Override
    public int getTableCountByPubsubById(String pubsubId) {
        if (checkAuthorityIsNull()) {
            return 0;
        }
        int result = 0;
        // 查询条件
        String where = "conversationId" + " =? ";
        String[] selectionArgs = {pubsubId};

        Cursor cursor = getContentResolver().query(getUri(), null, where,
                selectionArgs, null);

        try {
            if (cursor != null) {
                result = cursor.getCount();
            }
        } finally {
            closeCursor(cursor);
        }

        return result;
    }

    @Override
    public List<AbstractDisplayMessage> queryPubsubMessage(String pubsubId) {
        List<AbstractDisplayMessage> result = null;
        if (!TextUtils.isEmpty(pubsubId)) {
            // The ordering is carried inside the selection string because the sortOrder argument
            // is null. Rows with isDelete of 1 or more are excluded. Rows the mapper turns into
            // null are skipped, and the method returns null for an empty ID, a missing cursor or
            // no rows.
            String selection = "conversationId" + " = ? and isDelete< 1 order by sendDate";
            String[] selectionArgs = {pubsubId};

            Cursor cursor = getContentResolver().query(getUri(), null, selection,
                    selectionArgs, null);

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    result = new ArrayList<AbstractDisplayMessage>(count);
                    do {
                        AbstractMessage item = this.fillValue(cursor);
                        if (item != null) {
                            result.add(EntityMessageConvertUtil.convert(item));
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The delete and the insert go to the provider together in one applyBatch on
     * Constants.AUTHORITY. The result is the number of ContentProviderResult entries, 2 on
     * success, or 0 when checkAuthorityIsNull reports true or either exception is caught.
     */
    private int insertOrUpdate(ContentValues v, String where, String[] args) {
        if (checkAuthorityIsNull()) {
            return 0;
        }
        int result = 0;
        try {

            ContentProviderOperation deleteOperation = ContentProviderOperation.newDelete(getUri()).withSelection(where, args).build();

            ContentProviderOperation insertOperation = ContentProviderOperation.newInsert(getUri()).withValues(v).build();


            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

            operations.add(deleteOperation);
            operations.add(insertOperation);


            ContentProviderResult[] cprs = getContentResolver().applyBatch(
                    Constants.AUTHORITY, operations);

            result = cprs.length;
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Map<String, Object> queryMessageByMsgId(String msgId) {
        if (checkAuthorityIsNull()) {
            return null;
        }

        // The array holds the conversation ID, the send date and the isDelete flag in that order;
        // the third entry is parsed as an int.
        String[] cidAndSendDate = queryConversationIdAndSendDate(msgId);
        String conversationId = cidAndSendDate[0];
        String sendDate = cidAndSendDate[1];
        int isDelete = Integer.valueOf(cidAndSendDate[2]);

        Map<String, Object> result = null;
        // For a found, non-deleted message, the method looks up the talker's nodeId, loads the
        // messages returned by queryAllMessageBySendDate for that send date, converts them to
        // display messages, and builds the map with the conversationId and pubsubId, leaving the
        // other slots "". Otherwise the map has blank fields and an empty list, so callers still
        // get a non-null map.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(sendDate) && isDelete <= 0) {
            Map<String, String> field = queryTalkerField(conversationId);
            String pubsubId = field.get("nodeId");
            List<PubsubMessage> historyChats = queryAllMessageBySendDate(sendDate);
            List<AbstractDisplayMessage> historyMessages = transformDBMessagesToDisplayMessages(historyChats);
            result = getResultMap(conversationId, "", "", "", pubsubId, historyMessages);
        } else {
            result = getResultMap("", "", "", "", "", new ArrayList<AbstractDisplayMessage>());
        }

        return result;
    }

}
