/*
 * Reads and updates rows of the conversation table, one row per chat. Each row is keyed by _id and
 * is found by account, node id, or room plus service name, depending on chat type. A single
 * instance made by getInstance serves all calls. Each small update method changes one column of
 * the row whose _id matches, and reports whether at least one row changed. The clearTime readers
 * return 0 when checkAuthorityIsNull is true or no row is found. fillValue and getContentValues
 * map the same columns in both directions and store the chat type as its enum name.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.dbmanager.IConversationDBManager;
import com.huawei.hae.mcloud.im.api.entity.Conversation;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话DB manager
 */
public class ConversationDBManager extends AbstractDBManager<Conversation> implements IConversationDBManager {
    /**
     * 全局实例
     */
    public static volatile ConversationDBManager instance;


    /**
     * @param context 上下文
     */
    private ConversationDBManager(Context context) {
        super(context);
    }

    /**
     * 获取会话DB管理的单例(线程安全的)
     *
     * @param context 上下文
     */
    public static ConversationDBManager getInstance(Context context) {
        // Double-checked locking on the volatile field: at most one instance is built, and only
        // the first caller's context is used.
        if (instance == null) {
            synchronized (ConversationDBManager.class) {
                if (instance == null) {
                    instance = new ConversationDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 根据serviceName 查找 ID
     *
     * @return 会话ID列表
     */
    public List<Integer> getConversationByServiceNames(List<String> serviceNames) {
        List<Integer> conversationIDs = new ArrayList<Integer>();
        // A null or empty list returns an empty list without querying.
        if (serviceNames == null || serviceNames.isEmpty()) {
            return conversationIDs;
        }
        // 构建查询
        StringBuilder selectionSB = new StringBuilder("serviceName in ( ");
        StringBuilder selectionArgSB = new StringBuilder();
        int bound = serviceNames.size();
        // Adds one ? per name and closes the parenthesis after the last one. For names a and b the
        // selection is "serviceName in ( ?,?)".
        for (int i = 0; i < bound; i++) {
            selectionSB.append("?");
            selectionArgSB.append(serviceNames.get(i));
            if (i == bound - 1) {
                selectionSB.append(")");
            } else {
                selectionSB.append(",");
                selectionArgSB.append(",");
            }
        }
        // 构建条件
        String selection = selectionSB.toString();
        // The arguments come straight from the list, in the same order as the placeholders.
        String[] selectionArgs = serviceNames.toArray(new String[bound]);
        // Only _id is fetched, because just the ids are returned.
        String[] projection = new String[]{"_id"};
        // 执行查询获取返回结果
        Cursor cursor = getContentResolver().query(getUri(),
                projection, selection, selectionArgs, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                conversationIDs.add(getIntValueFromCursor(cursor, "_id"));
            }
        } finally {
            closeCursor(cursor);
        }
        return conversationIDs;
    }

    /**
     * 获取会话
     */
    public Conversation getConversationByChatType(ChatType chatType, String... param) {
        Conversation conversation = null;
        if (!checkAuthorityIsNull()) {
            String selection = null;
            String[] selectArg = null;
            // param must hold one value for SINGLE and PUBSUB, and two for ROOM (room name, then
            // service name); passing fewer throws ArrayIndexOutOfBoundsException. For any other
            // chat type the selection and its arguments stay null, so the query runs with no
            // filter.
            switch (chatType) {
                case SINGLE:
                    selection = "w3account=? ";
                    selectArg = new String[]{
                            param[0]};
                    break;
                case PUBSUB:
                    selection = "nodeId=? ";
                    selectArg = new String[]{
                            param[0]};
                    break;
                case ROOM:
                    selection = "roomName=? and "
                            + "serviceName=? ";
                    selectArg = new String[]{
                            param[0],
                            param[1]};
                    break;
                default:
                    break;

            }
            Cursor cursor = getContentResolver().query(getUri(),
                    null, selection, selectArg, null);
            try {
                // Only the first matching row is used; the result stays null when there is none.
                if (cursor != null && cursor.moveToFirst()) {
                    conversation = fillValue(cursor);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return conversation;
    }

    /**
     * 获取会话的清除时间
     */
    public Long getClearTime(int conversationId) {
        // Returns 0 when checkAuthorityIsNull is true or no row has this id.
        Long clearTime = 0L;
        if (checkAuthorityIsNull()) {
            return clearTime;
        }
        // 构建查询
        String selection = getKeyName()[0] + "=?";
        String[] selectionArgs = new String[]{conversationId + ""};
        Cursor cursor = getContentResolver().query(getUri(), new String[]{
                "clearTime"
        }, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                clearTime = getLongValueFromCursor(cursor, "clearTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return clearTime;
    }

    /**
     * 设置指定ID的会话是否免打扰
     */
    public boolean setChatNotDisturbStatus(int id, boolean notDisturb) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // Stored as 1 for on and 0 for off.
            contentValues.put("notDisturb", notDisturb ? 1 : 0);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(getKeyName()[0] + "= ? ");
            String[] whereArgs = new String[]{id + ""};

            int row = getContentResolver().update(getUri(),
                    contentValues, whereClause.toString(), whereArgs);
            // True only when at least one row with this _id was updated; an id with no row gives
            // false.
            result = row > 0;
        }
        return result;
    }

    /**
     * 改变昵称显示状态
     */
    public boolean changeSenderNameShowStatus(int id, boolean showSenderName) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // The stored value is one of the two Constants values, chosen by the flag.
            contentValues.put("isShowSenderName", showSenderName ? Constants.SHOW_SENDER_NAME_ON_SCREEN : Constants.BLANK_SENDER_NAME_ON_SCREEN);
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(getKeyName()[0] + "= ? ");
            String[] whereArgs = new String[]{id + ""};

            int row = getContentResolver().update(getUri(),
                    contentValues, whereClause.toString(), whereArgs);
            result = row > 0;
        }
        return result;
    }

    /**
     * 更改会话置顶时间
     */
    public boolean changeChatTopTime(int id, long noteTime) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("setTopTime", noteTime);
            int row = getContentResolver().update(getUri(), contentValues,
                    getKeyName()[0] + "=?", new String[]{id + ""});
            result = row > 0;
        }
        return result;
    }

    /**
     * 获取pubsub聊天的清除时间
     */
    public Long getPubsubChatClearTime(String nodeId) {
        Long clearTime = 0L;
        if (checkAuthorityIsNull()) {
            return clearTime;
        }
        // 构建查询
        String selection = "nodeId=?";
        // Matches on nodeId, the same column getConversationByChatType uses for PUBSUB. Returns 0
        // when no row matches or checkAuthorityIsNull is true.
        String[] selectionArgs = new String[]{nodeId};
        Cursor cursor = getContentResolver().query(getUri(), new String[]{
                "clearTime"
        }, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                clearTime = getLongValueFromCursor(cursor, "clearTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return clearTime;
    }

    /**
     * 逻辑删除会话
     */
    public boolean changeConversationStatus(boolean isDelete, int id) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // Only the isDelete flag changes and the row itself is kept, so passing false brings
            // the conversation back.
            contentValues.put("isDelete", isDelete ? 1 : 0);
            // 更新数据
            int row = getContentResolver().update(getUri(), contentValues,
                    getKeyName()[0] + "=?", new String[]{id + ""});
            result = row > 0;
        }
        return result;
    }

    /**
     * 更新会话的清除消息时间
     */
    public boolean updateConversationClearTime(int id, long clearTime) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // The given time is written as it is, with no comparison against the value already
            // stored.
            contentValues.put("clearTime", clearTime);
            // 更新数据
            int row = getContentResolver().update(getUri(), contentValues,
                    getKeyName()[0] + "=?", new String[]{id + ""});
            result = row > 0;
        }
        return result;
    }

    /**
     * 更新会话被At状态
     */
    public boolean updateConversationCallMeStatus(int id, int callMeStatus) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // callMeStatus is stored exactly as given, with no range check.
            contentValues.put("isSomeBodyCallMe", callMeStatus);
            int row = getContentResolver().update(getUri(), contentValues,
                    getKeyName()[0] + "=?", new String[]{id + ""});
            result = row > 0;
        }
        return result;
    }

    /**
     * 获取指定会话类型的最近清除时间
     */
    public Long getLastClearTimeByChatType(ChatType chatType) {
        Long clearTime = 0L;
        if (checkAuthorityIsNull()) {
            return clearTime;
        }
        // 构建查询
        String selection = "conversationType=?";
        // conversationType holds the ChatType name() text written by getContentValues, so the
        // filter compares against that same text.
        String[] selectionArgs = new String[]{chatType.name()};
        // Sorting clearTime in descending order puts the largest value first, so the first row
        // holds the latest clear time for this type. For example, rows with 100, 300 and 200 give
        // 300.
        String sortOrder = "clearTime" + "  "
                + "DESC";
        String[] projection = new String[]{"clearTime"};
        Cursor cursor = getContentResolver().query(getUri(),
                projection, selection, selectionArgs, sortOrder);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                clearTime = getLongValueFromCursor(cursor, "clearTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return clearTime;
    }

    /**
     * 获取最大清除时间
     */
    public Long getMaxClearTime() {
        Long clearTime = 0L;
        if (checkAuthorityIsNull()) {
            return clearTime;
        }
        // 构建查询
        String[] projection = new String[]{"max(clearTime) clearTime"};
        // There is no selection, so the maximum is taken over every row in the table, including
        // rows flagged isDelete.
        Cursor cursor = getContentResolver().query(getUri(),
                projection, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                clearTime = getLongValueFromCursor(cursor, "clearTime");
            }
        } finally {
            closeCursor(cursor);
        }
        return clearTime;
    }

    /**
     * 填充数据到对象的方法
     */
    @Override
    public Conversation fillValue(Cursor cursor) {

        Conversation conversation = new Conversation();
        // _id is read back as conversationId, the value getKey later uses as the key.
        conversation.setConversationId(getIntValueFromCursor(cursor, "_id"));
        conversation.setRoomName(getStrValueFromCursor(cursor, "roomName"));
        conversation.setServiceName(getStrValueFromCursor(cursor, "serviceName"));
        conversation.setW3account(getStrValueFromCursor(cursor, "w3account"));
        conversation.setNodeId(getStrValueFromCursor(cursor, "nodeId"));

        conversation.setSetTopTime(getLongValueFromCursor(cursor, "setTopTime"));
        conversation.setNotDisturb(getIntValueFromCursor(cursor, "notDisturb"));
        // ChatType.valueOf throws IllegalArgumentException if the stored text is not exactly the
        // name of a ChatType constant.
        conversation.setChatType(ChatType.valueOf(getStrValueFromCursor(cursor, "conversationType")));

        conversation.setIsDelete(getIntValueFromCursor(cursor, "isDelete"));
        conversation.setIsSomeBodyCallMe(getIntValueFromCursor(cursor, "isSomeBodyCallMe"));
        conversation.setIsShowSenderName(getIntValueFromCursor(cursor, "isShowSenderName"));
        conversation.setClearTime(getLongValueFromCursor(cursor, "clearTime"));
        return conversation;
    }

    @Override
    protected ContentValues getContentValues(Conversation userInfo) {
        // conversationId is not put into the map, so _id is never written through
        // getContentValues.
        ContentValues contentValues = new ContentValues();
        contentValues.put("roomName", userInfo.getRoomName());
        contentValues.put("serviceName", userInfo.getServiceName());
        contentValues.put("w3account", userInfo.getW3account());
        contentValues.put("nodeId", userInfo.getNodeId());

        contentValues.put("setTopTime", userInfo.getSetTopTime());
        contentValues.put("notDisturb", userInfo.getNotDisturb());
        // getChatType() must not be null, or name() throws NullPointerException.
        contentValues.put("conversationType", userInfo.getChatType().name());

        contentValues.put("isDelete", userInfo.getIsDelete());
        contentValues.put("isSomeBodyCallMe", userInfo.getIsSomeBodyCallMe());
        contentValues.put("isShowSenderName", userInfo.getIsShowSenderName());
        contentValues.put("clearTime", userInfo.getClearTime());
        return contentValues;
    }

    @Override
    protected String[] getKey(Conversation object) {
        // A single-element key paired with the _id from getKeyName; for example, id 7 becomes "7".
        String[] key = new String[1];
        key[0] = String.valueOf(object.getConversationId());
        return key;
    }

    @Override
    protected String[] getKeyName() {
        return new String[]{"_id"};
    }

    @Override
    protected String getTableName() {
        return "conversation";
    }
}
