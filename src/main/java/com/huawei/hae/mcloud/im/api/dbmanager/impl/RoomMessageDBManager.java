/*
 * Maps group-chat messages between RoomMessage objects and the room_message table, adding sender
 * jid, resource, app and bilingual name columns on top of the inherited base message mapping, with
 * messageId as the row key. Callers get a lazily created shared instance whose current account is
 * switched by any call that passes a non-empty account. Beyond the mapping, the class finds the
 * newest send time across several conversations, converts all stored rows to display messages, and
 * builds a message's history by message id.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.IRoomMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.EntityMessageConvertUtil;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomMessageDBManager extends AbstractMessageDBManager<RoomMessage> implements IRoomMessageDBManager {

    /**
     * volatile lets the double-checked locking below publish a fully built instance to other
     * threads.
     */
    public static volatile RoomMessageDBManager instance;

    public static RoomMessageDBManager getInstance(Context context, String userAccount) {
        if (instance == null) {
            synchronized (RoomMessageDBManager.class) {
                if (instance == null) {
                    // A first call with an empty account creates nothing and returns null. Later
                    // empty-account calls get the existing instance unchanged.
                    if (TextUtils.isEmpty(userAccount)) {
                        return null;
                    }
                    instance = new RoomMessageDBManager(context, userAccount);
                }
            }
        }
        // Each non-empty account replaces the current account on the one shared instance, so the
        // latest caller's account applies to every holder.
        if (!TextUtils.isEmpty(userAccount)) {
            instance.setCurrentUserAccount(userAccount);
        }
        return instance;
    }

    private RoomMessageDBManager(Context context, String userAccount) {
        super(context, userAccount);
    }

    @Override
    protected RoomMessage getMessage() {
        return new RoomMessage();
    }

    @Override
    public RoomMessage fillValue(Cursor cursor) {
        // A null from the base mapping is passed on before any room column is read.
        RoomMessage msg = super.fillValue(cursor);
        if (msg == null) {
            return null;
        }
        msg.setSenderJid(getStrValueFromCursor(cursor, "sendJid"));
        msg.setResource(getStrValueFromCursor(cursor, "resource"));
        msg.setTargetApp(getStrValueFromCursor(cursor, "targetApp"));
        msg.setFromApp(getStrValueFromCursor(cursor, "fromApp"));
        msg.setNameEn(getStrValueFromCursor(cursor, "nameEn"));
        msg.setNameZh(getStrValueFromCursor(cursor, "nameZh"));
        return msg;
    }
    
    @Override
    protected ContentValues getContentValues(RoomMessage messageBean) {
        // The column names written here match those read in fillValue, so the extra fields survive
        // a store-and-load round trip.
        ContentValues values = super.getContentValues(messageBean);
        values.put("resource", messageBean.getResource());
        values.put("fromApp", messageBean.getFromApp());
        values.put("targetApp", messageBean.getTargetApp());
        values.put("nameEn", messageBean.getNameEn());
        values.put("nameZh", messageBean.getNameZh());
        values.put("sendJid", messageBean.getSenderJid());
        return values;
    }

    @Override
    protected String[] getKey(RoomMessage roomMessage) {
        return new String[] {roomMessage.getMessageId()};
    }

    @Override
    protected String[] getKeyName() {
        return new String[] {"messageId"};
    }

    /**
     * Query the last message send time
     * @param conversationIdList conversationId set
     * @return Long the last message's sendTime
     */
    public Long queryLastMessageSendTime(List<Integer> conversationIdList) {
        // Stays 0 when authority is missing, the id list is null or empty, or the cursor has no
        // first row.
        Long lastSendTime = 0L;
        if (checkAuthorityIsNull()) {
            return lastSendTime;
        }

        if (conversationIdList == null || conversationIdList.isEmpty()) {
            return lastSendTime;
        }

        // The alias lastTime lets the aggregate be read by column name below.
        String[] columns = new String[] { "max(sendDate) lastTime" };
        Cursor cursor = null;
        StringBuilder Selection = new StringBuilder();
        Selection.append("conversationId in (");
        StringBuilder SelectionArgs = new StringBuilder();
        int size = conversationIdList.size();
        // Builds one placeholder per id. Example: ids [3, 7] give "conversationId in (?,?)" and
        // the args text "3,7", which the split turns into ["3", "7"].
        for(int i = 0; i < size; i++){
            Selection.append("?");
            SelectionArgs.append(conversationIdList.get(i));
            if(i == size - 1) {
                Selection.append(")");
            }else {
                Selection.append(",");
                SelectionArgs.append(",");
            }
        }
        String selectionStr = Selection.toString();
        // Splitting on commas is sound here because Integer ids never contain a comma.
        String[] selectionArgs = SelectionArgs.toString().split(",");
        try {
            cursor = getContentResolver().query(getUri(), columns, selectionStr, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                lastSendTime = getLongValueFromCursor(cursor, "lastTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return lastSendTime;
    }

    @Override
    protected String getTableName() {
        return "room_message";
    }

    @Override
    public List<AbstractDisplayMessage> queryAllEntityMessage() {
        // A null list from the base query stays null. Otherwise each row is converted one to one,
        // in order.
        List<RoomMessage> messages = super.queryAll();
        List<AbstractDisplayMessage> displayMessages;
        if (messages == null) {
            displayMessages = null;
        } else {
			displayMessages = new ArrayList<AbstractDisplayMessage>(
					messages.size());
			for (RoomMessage roomMessage : messages) {
				AbstractDisplayMessage msg = EntityMessageConvertUtil
						.convert(roomMessage);
				displayMessages.add(msg);
			}
        }
        return displayMessages;
    }

    public Map<String,Object> queryMessageByMsgId(String msgId) {
        // Null is returned only when authority is missing.
        Map<String,Object> resultMap=null;
        if(checkAuthorityIsNull()){
            return resultMap;
        }
        // The array holds the conversation id, the send date and a delete flag, at indexes 0, 1
        // and 2.
        String[] strs =queryConversationIdAndSendDate(msgId);

        String conversationId=strs[0];
        String sendDate=strs[1];
        int isDelete=Integer.valueOf(strs[2]);

        // A missing conversation or send date, or a delete flag above zero, gives a map of empty
        // strings and an empty list rather than null.
        if(TextUtils.isEmpty(conversationId)||TextUtils.isEmpty(sendDate)||isDelete>0){
            return getResultMap("","","","","",new ArrayList<AbstractDisplayMessage>());
        }else{
            // The talker's roomName and serviceName fill the jid and group slots of the result.
            // The w3account slot stays empty for rooms.
            Map<String,String> dbMap=queryTalkerField(conversationId);
            String jid=dbMap.get("roomName");
            String groupName=dbMap.get("serviceName");
            List<RoomMessage> messages =queryAllMessageBySendDate(sendDate);
            List<AbstractDisplayMessage> historyMessages =transformDBMessagesToDisplayMessages(messages);
            return getResultMap(conversationId,jid,groupName,"","",historyMessages);
        }
    }
}
