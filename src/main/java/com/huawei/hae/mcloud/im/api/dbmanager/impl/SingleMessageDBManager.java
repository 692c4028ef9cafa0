/*
 * Maps one-to-one chat messages between SingleMessage objects and the single_message table. It
 * adds receiver account, sender jid, resource and app columns on top of the inherited base
 * mapping, with messageId as the row key. Callers use a lazily created shared instance, and any
 * call passing a non-empty account switches its current account. queryMessageByMsgId looks up a
 * message's conversation and send date, then returns that conversation's history in the common
 * result map.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.ISingleMessageDBManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.SingleMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleMessageDBManager extends AbstractMessageDBManager<SingleMessage>
implements ISingleMessageDBManager {

    /**
     * volatile makes the double-checked locking publish a fully built instance.
     */
    public static volatile SingleMessageDBManager instance;

    public static SingleMessageDBManager getInstance(Context context,String userAccount) {
        if (instance == null) {
            synchronized (SingleMessageDBManager.class) {
                if (instance == null) {
                    // A first call with an empty account returns null and creates nothing.
                    if (TextUtils.isEmpty(userAccount)) {
                        return null;
                    }
                    instance = new SingleMessageDBManager(context,userAccount);
                }
            }
        }
        // Every non-empty account overwrites the account of the one shared instance.
        if (!TextUtils.isEmpty(userAccount)) {
            instance.setCurrentUserAccount(userAccount);
        }
        return instance;
    }

    private SingleMessageDBManager(Context context,String userAccount) {
        super(context,userAccount);
    }

    @Override
    protected SingleMessage getMessage() {
        return new SingleMessage();
    }

    @Override
    public SingleMessage fillValue(Cursor cursor) {
        // A null from the base mapping is returned before any single-chat column is read.
        // SingleChatDBManager replaces that null with a text message.
        SingleMessage msg = super.fillValue(cursor);
        if (msg == null) {
            return null;
        }
        msg.setReceiverW3account(getStrValueFromCursor(cursor, "receiverW3account"));
        msg.setSenderJid(getStrValueFromCursor(cursor, "sendJid"));
        msg.setResource(getStrValueFromCursor(cursor,"resource"));
        msg.setFromApp(getStrValueFromCursor(cursor,"fromApp"));
        msg.setTargetApp(getStrValueFromCursor(cursor,"targetApp"));
        return msg;
    }

    @Override
    protected ContentValues getContentValues(SingleMessage messageBean) {
        // The columns written here are the ones fillValue reads back.
        ContentValues values = super.getContentValues(messageBean);
        values.put("resource",messageBean.getResource());
        values.put("receiverW3account", messageBean.getReceiverW3account());
        values.put("fromApp",messageBean.getFromApp());
        values.put("targetApp",messageBean.getTargetApp());
        values.put("sendJid",messageBean.getSenderJid());
        return values;
    }

    @Override
    protected String[] getKey(SingleMessage bean) {
        return new String[] {bean.getMessageId()};
    }

    @Override
    protected String[] getKeyName() {
        return new String[] {"messageId"};
    }

    @Override
    protected String getTableName() {
        return "single_message";
    }


    public Map<String,Object> queryMessageByMsgId(String msgId) {
        // Null only when authority is missing.
        Map<String,Object> resultMap=null;
        if(checkAuthorityIsNull()){
            return resultMap;
        }
        String[] strs =queryConversationIdAndSendDate(msgId);
        String conversationId=strs[0];
        String sendDate=strs[1];
        int isDelete=Integer.valueOf(strs[2]);
        // An empty id or date, or a delete flag above zero, gives empty strings and an empty list
        // instead of null.
        if(TextUtils.isEmpty(conversationId)||TextUtils.isEmpty(sendDate)||isDelete>0){
            return getResultMap("","","","","",new ArrayList<AbstractDisplayMessage>());
        }else{
            Map<String, String> dbMap = queryTalkerField(conversationId);
            // The talker's w3account fills the fourth result slot, where room messages leave jid
            // and group name in the second and third.
            String w3account = dbMap.get("w3account");
            List<SingleMessage> messages = queryAllMessageBySendDate(sendDate);
            List<AbstractDisplayMessage> historyMessages = transformDBMessagesToDisplayMessages(messages);
            return getResultMap(conversationId, "", "", w3account, "", historyMessages);
        }
    }
}
