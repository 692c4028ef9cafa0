/*
 * Provides a generic base for table-backed data access through an Android ContentProvider, turning
 * entities of type T into ContentValues for writes and rows back into T for reads. Subclasses
 * supply the table (through AbstractManager), the key column names, an entity's key values, and
 * the two conversions. Each CRUD method first checks checkAuthorityIsNull, joins key names and
 * values into an AND-ed "name = ?" selection, calls the ContentResolver on getUri(), and closes
 * any cursor in a finally block. A second group of helpers counts text-search matches, computes
 * page totals and packs results into maps keyed by fixed strings for display.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.dbmanager.IDBManager;
import com.huawei.hae.mcloud.im.api.exception.DatabaseException;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IDBManager的抽象类，实现了一些非差异行的方法
 */
public abstract class AbstractDBManager<T> extends AbstractManager implements IDBManager<T> {

    /**
     * Keeps the application context instead of the one passed in, so the manager does not hold
     * onto the caller's component; getContentResolver later reads mContext. A null context throws
     * NullPointerException here.
     */
    public AbstractDBManager(final Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public boolean insert(T t) {
        boolean result = false;
        if (!checkAuthorityIsNull()) {
            // The result stays false when the authority is unset or the provider returns a null
            // URI.
            Uri resultUri = getContentResolver().insert(getUri(), getContentValues(t));
            if (resultUri != null) {
                String rowIDStr = resultUri.getLastPathSegment();
                result = Integer.parseInt(rowIDStr) > 0;
            }
        }
        return result;
    }

    /**
     * 将对象转换为ContentValues
     */
    protected abstract ContentValues getContentValues(T t);

    /**
     * Values pair positionally with getKeyName(), so passing more values than key names throws
     * ArrayIndexOutOfBoundsException. Only the first matching row is converted; null means no
     * match or no authority.
     */
    @Override
    public T query(String... id) {
        T result = null;
        if (!checkAuthorityIsNull()) {
            int length = id.length;
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[length];
            for (int i = 0; i < length; i++) {
                where.append(getKeyName()[i] + " = ? ");
                if (i != length - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = id[i];
            }
            Cursor cursor = getContentResolver().query(getUri(), null,
                    where.toString(), selectionArgs, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        cursor.getCount();
                        result = fillValue(cursor);
                    }
                }
            } finally {
                // Runs even if fillValue throws, so the cursor never leaks.
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Like query(String...) but with caller-chosen columns. Unequal array lengths throw
     * IllegalArgumentException before any query runs. Reading the first row and closing the cursor
     * are left to getDataFromCursor.
     */
    @Override
    public T query(String[] keyName, String... key) {
        T result = null;
        if (!checkAuthorityIsNull()) {
            int length = key.length;
            int nameLength = keyName.length;
            if (length != nameLength) {
                throw new IllegalArgumentException("The length of A and B is not consistent");
            }
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[length];
            for (int i = 0; i < length; i++) {
                where.append(keyName[i] + " = ? ");
                if (i != length - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = key[i];
            }
            Cursor cursor = getContentResolver().query(getUri(), null,
                    where.toString(), selectionArgs, null);
            result = getDataFromCursor(cursor);
            LogTools.getInstance().d(TAG, "T: " + result + "    query. where.toString(): " + where.toString()
                    + "   selectionArgs: " + selectionArgs);
        }
        return result;
    }

    /**
     * Returns the entity for the first row, or null for a null or empty cursor. The cursor is
     * always closed, so callers must not use it afterwards.
     */
    protected T getDataFromCursor(Cursor cursor) {
        T result = null;
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = fillValue(cursor);
                }
            }
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    /**
     * 依据查询出的信息放入map
     *
     * @param text  要查询的关键字
     * @param index 要查询的页码
     * @param count 查询参数对应的数量
     * @param total 总页数
     * @return 适配器要显示的数据
     */
    @NonNull
    protected Map<String, Object> getStringObjectMap(final String text, final int index,
                                                     final int count, final int total, final List<AbstractDisplayMessage> result) {
        // Stores the arguments unchanged: count under the amount key, total under the page-size
        // key, index, text and the message list. The capacity of 5 matches the five entries.
        Map<String, Object> map = new HashMap<String, Object>(5);
        // 满足条件的总数量
        map.put("SearchAmountKey", count);
        // 每页显示数量
        map.put("SearchPageSizeKey", total);
        // 当前页码
        map.put("SearchPageIndexKey", index);
        // 搜索文字
        map.put("SearchTextKey", text);
        // 填入消息实体
        map.put("SearchDataKey", result);

        return map;
    }

    /**
     * 根据输入的文字查询对应的数量
     *
     * @return 数量
     */
    protected int getCount(String text) {
        // Counts rows in this manager's table whose rawBody contains text, with isDelete '0' and
        // contentType text/plain. The % wrappers make "hi" match "oh hi there". A % or _ inside
        // text also acts as a LIKE wildcard. The count comes from the cursor's getCount.
        Cursor cursorText = null;
        int countAll;
        try {
            String where = "rawBody like ?  and isDelete = '0'  and contentType = 'text/plain'";

            String[] selectionArgs = new String[]{"%" + text + "%"};
            cursorText = getContentResolver().query(getUri(), null, where.toString(), selectionArgs, null);
            countAll = cursorText.getCount();
        } finally {
            if (cursorText != null) {
                closeCursor(cursorText);
            }
        }
        return countAll;
    }

    /**
     * 根据输入的文字查询群聊列表对应的数量
     *
     * @return 数量
     */
    protected int getRoomListCount(String roomName) {
        // Counts this table's rows whose naturalName contains roomName. Unlike getCount there is
        // no deletion or content-type filter.
        Cursor cursorText = null;
        int countAll;
        try {
            String where = "naturalName like ? ";

            String[] selectionArgs = new String[]{"%" + roomName + "%"};
            cursorText = getContentResolver().query(getUri(), null, where.toString(), selectionArgs, null);
            countAll = cursorText.getCount();
        } finally {
            if (cursorText != null) {
                closeCursor(cursorText);
            }
        }
        return countAll;
    }

    /**
     * 根据输入的文字和会话id查询对应的数量
     *
     * @return 数量
     */
    protected int getCountByConversationId(String text, int id) {
        // Same filter as getCount plus conversationId, with id bound as its decimal string.
        Cursor cursorText = null;
        int countAll;
        try {
            String where = "rawBody like ? and isDelete = '0'  and contentType = 'text/plain'  and conversationId = ? ";
            String[] selectionArgs = new String[]{"%" + text + "%", String.valueOf(id)};
            cursorText = getContentResolver().query(getUri(), null, where.toString(), selectionArgs, null);
            countAll = cursorText.getCount();
        } finally {
            if (cursorText != null) {
                closeCursor(cursorText);
            }
        }
        return countAll;

    }

    /**
     * 计算总共多少页
     *
     * @param count 消息数量
     * @param val   每页数量
     * @return 总页数
     */
    protected int getPageCount(int count, int val) {
        // Ceiling division. count 25 and val 10 give 25 % 10 = 5, so mod is 1 and the result is 2
        // + 1 = 3. count 20 gives exactly 2. A val of 0 throws ArithmeticException.
        int mod = count % val == 0 ? 0 : 1;
        return count / val + mod;
    }

    @Override
    public List<T> queryAll() {
        // Returns null when the authority is unset, whereas queryAllByKey returns an empty list in
        // that case. Row order comes from getSortOrder.
        List<T> list = null;
        if (!checkAuthorityIsNull()) {
            Cursor cursor = getContentResolver().query(getUri(), null, null,
                    null, getSortOrder());
            list = transformCurserToList(cursor);
        }
        return list;
    }

    /**
     * 将Cursor转换为List
     *
     * @param cursor Cursor
     * @return List
     */
    protected List<T> transformCurserToList(Cursor cursor) {
        // moveToNext starts from the before-first position, so every row is visited exactly once.
        // A null cursor yields an empty list. The cursor is closed in all cases.
        List<T> list = new ArrayList<T>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                T t = fillValue(cursor);
                list.add(t);
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 获取排序顺序
     */
    protected String getSortOrder() {
        // Null leaves ordering to the provider's default. Subclasses override this to sort
        // queryAll.
        return null;
    }

    /**
     * The values bind to the first key.length entries of getKeyName() in order. All matching rows
     * are returned. The result is an empty list when nothing matches or the authority is unset.
     */
    public List<T> queryAllByKey(String... key) {
        List<T> list = new ArrayList<T>();
        if (!checkAuthorityIsNull()) {
            int keylen = key.length;
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[keylen];
            for (int i = 0; i < keylen; i++) {
                where.append(getKeyName()[i] + " = ? ");
                if (i != keylen - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = key[i];
            }
            Cursor cursor = getContentResolver().query(getUri(), null, where.toString(), selectionArgs, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    T t = fillValue(cursor);
                    list.add(t);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * Explicit-column variant of the previous method. Mismatched lengths throw
     * IllegalArgumentException.
     */
    public List<T> queryAllByKey(String[] keyName, String... key) {
        List<T> list = new ArrayList<T>();
        if (!checkAuthorityIsNull()) {
            int keyLength = key.length;
            int nameLength = keyName.length;
            if (keyLength != nameLength) {
                throw new IllegalArgumentException("The length of A and B is not consistent");
            }
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[keyLength];
            for (int i = 0; i < keyLength; i++) {
                where.append(keyName[i] + " = ? ");
                if (i != keyLength - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = key[i];
            }
            Cursor cursor = getContentResolver().query(getUri(), null, where.toString(), selectionArgs, null);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    T t = fillValue(cursor);
                    list.add(t);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return list;
    }

    /**
     * 返回实例化
     */
    public abstract T fillValue(Cursor cursor);

    /**
     * Writes every column from getContentValues(t) into all rows matching the given columns.
     * Returns the provider's updated-row count, or -1 when the authority is unset.
     */
    @Override
    public int update(T t, String[] keyName, String... key) {
        int result = -1;
        if (!checkAuthorityIsNull()) {
            int length = key.length;
            int nameLength = keyName.length;
            if (length != nameLength) {
                throw new IllegalArgumentException("The length of A and B is not consistent");
            }
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[length];
            for (int i = 0; i < length; i++) {
                where.append(keyName[i] + " = ? ");
                if (i != length - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = key[i];
            }

            LogTools.getInstance().d(TAG, "T: " + t + "      update. where.toString(): " + where.toString()
                    + "   selectionArgs: " + selectionArgs);
            result = getContentResolver().update(getUri(), getContentValues(t),
                    where.toString(), selectionArgs);
        }
        return result;
    }

    @Override
    public int update(T t) {
        int result = -1;
        if (!checkAuthorityIsNull()) {
            // The selection uses the entity's own key values. getKey(t) is called again in each
            // iteration, so it must return the same values every time. The joiner here yields "a =
            // ? and b = ?" without a trailing space.
            int keylen = getKey(t).length;
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[keylen];
            for (int i = 0; i < keylen; i++) {
                where.append(getKeyName()[i] + " = ?");
                selectionArgs[i] = getKey(t)[i];
                if (i != keylen - 1) {
                    where.append(" and ");
                }
            }
            result = getContentResolver().update(getUri(), getContentValues(t),
                    where.toString(), selectionArgs);
        }
        return result;
    }

    @Override
    public int bulkInsert(List<T> list) {
        int result = 0;
        if (!checkAuthorityIsNull() && list != null) {
            // Inserts in chunks of 100, one resolver bulkInsert per chunk, and sums the counts the
            // provider reports. For size 250, count = 250/100 + 1 = 3 chunks: [0,100), [100,200)
            // and [200,250). A null list or unset authority returns 0.
            int pag = 100, size = list.size();
            // An empty list returns 0 before any chunking.
            if (size == 0) {
                return result;
            }
            int count = size / pag + 1;
            for (int i = 0; i < count; i++) {
                List<T> sublist = null;
                if (i != count - 1) {
                    sublist = list.subList(i * pag, (i + 1) * pag);
                } else {
                    sublist = list.subList(i * pag, size);
                }
                result += sectionBulkInsert(sublist);
            }
        }
        return result;
    }

    /**
     * 内部使用，真正的分段插入操作
     *
     * @param list 列表
     * @return 插入的数量
     */
    private int sectionBulkInsert(List<T> list) {
        // Converts the whole chunk into one ContentValues array, so each chunk costs a single
        // provider call.
        int size = list.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            values[i] = getContentValues(list.get(i));
        }
        return getContentResolver().bulkInsert(getUri(), values);
    }

    @Override
    public int delete(T t) {
        // Delegates with the values from getKey(t), so their order must match getKeyName().
        return checkAuthorityIsNull() ? -1 : delete(getKey(t));
    }

    @Override
    public int delete(String... id) {
        // Values pair with getKeyName() by position. Returns the provider's deleted-row count, or
        // -1 when the authority is unset.
        int result = -1;
        if (!checkAuthorityIsNull()) {
            int idLength = id.length;
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[idLength];
            for (int i = 0; i < idLength; i++) {
                where.append(getKeyName()[i] + " = ? ");
                if (i != idLength - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = id[i];
            }
            result = getContentResolver().delete(getUri(), where.toString(),
                    selectionArgs);
        }
        return result;
    }

    @Override
    public int delete(String[] keyName, String... key) {
        // Explicit-column delete. Mismatched lengths throw IllegalArgumentException. Returns -1
        // when the authority is unset.
        int result = -1;
        if (!checkAuthorityIsNull()) {
            int idLength = key.length;
            int nameLength = keyName.length;
            if (idLength != nameLength) {
                throw new IllegalArgumentException("The length of A and B is not consistent");
            }
            StringBuilder where = new StringBuilder();
            String[] selectionArgs = new String[idLength];
            for (int i = 0; i < idLength; i++) {
                where.append(keyName[i] + " = ? ");
                if (i != idLength - 1) {
                    where.append("and ");
                }
                selectionArgs[i] = key[i];
            }
            result = getContentResolver().delete(getUri(), where.toString(),
                    selectionArgs);
        }
        return result;
    }

    @Override
    public int deleteAll() {
        // A null selection removes every row of this table.
        return checkAuthorityIsNull() ? -1 : getContentResolver().delete(getUri(), null, null);
    }

    /**
     * Checks only the first key column. A null cid returns false without querying. Any matching
     * row makes the result true.
     */
    public boolean isExist(String cid) {
        boolean ret = false;
        if (cid == null || checkAuthorityIsNull()) {
            return ret;
        }
        String selection = getKeyName()[0] + "=?";
        String[] selectionArgs = new String[]{cid};
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    ret = true;
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return ret;
    }

    @Override
    protected String getStrValueFromCursor(Cursor cursor, String rowName) {
        // A missing column yields "" instead of letting getString(-1) fail.
        int columnIndex = cursor.getColumnIndex(rowName);
        if (columnIndex == -1) {

            return "";
        }
        return cursor.getString(columnIndex);
    }


    /**
     * A missing column yields 0, which cannot be told apart from a stored 0.
     */
    protected int getIntValueFromCursor(Cursor cursor, String rowName) {
        int columnIndex = cursor.getColumnIndex(rowName);
        if (columnIndex == -1) {

            return 0;
        }
        return cursor.getInt(columnIndex);
    }

    /**
     * Same rule for long values: a missing column gives 0.
     */
    protected long getLongValueFromCursor(Cursor cursor, String rowName) {
        int columnIndex = cursor.getColumnIndex(rowName);
        if (columnIndex == -1) {

            return 0;
        }
        return cursor.getLong(columnIndex);
    }

    /**
     * 获取通话方所属帐号 1.conversationId 获取w3account 2.conversationId 获取roomName
     *
     * @param conversationId 会话ID
     * @return Map<String,String > 结果
     */
    public Map<String, String> queryTalkerField(String conversationId) {
        // 定义所需字段query条件
        Map<String, String> fieldMap = new HashMap<String, String>(4);

        // Queries the conversation table directly, not this manager's getUri(), and projects only
        // the four columns read below. The map stays empty when no row has this _id.
        String where = "_id = ?  ";
        String[] selectionArgs = new String[]{conversationId};

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(
                    Uri.parse("content://" + Constants.AUTHORITY + "/conversation"),
                    new String[]{"w3account",
                            "roomName",
                            "serviceName",
                            "nodeId"},
                    where.toString(), selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                fieldMap.put("w3account",
                        getStrValueFromCursor(cursor, "w3account"));
                fieldMap.put("roomName",
                        getStrValueFromCursor(cursor, "roomName"));
                fieldMap.put("serviceName",
                        getStrValueFromCursor(cursor, "serviceName"));
                fieldMap.put("nodeId",
                        getStrValueFromCursor(cursor, "nodeId"));
            }

        } finally {
            closeCursor(cursor);
        }

        return fieldMap;
    }

    /**
     * 通过消息ID查询会话ID、发送时间和删除标记
     *
     * @return 数组: [conversationId, sendDate, isDelete]
     */
    protected String[] queryConversationIdAndSendDate(String messageId) {
        // 定义所需字段query条件
        String[] transmitDate = new String[3];
        // Entries stay null when no message matches. All three fields are read as strings,
        // including sendDate and isDelete.
        String where = "messageId = ?  ";

        String[] selectionArgs = new String[]{messageId};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(getUri(),
                    new String[]{"conversationId",
                            "sendDate", "isDelete"},
                    where.toString(), selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                transmitDate[0] = getStrValueFromCursor(cursor,
                        "conversationId");
                transmitDate[1] = getStrValueFromCursor(cursor,
                        "sendDate");
                transmitDate[2] = getStrValueFromCursor(cursor,
                        "isDelete");
            }

        } finally {
            closeCursor(cursor);
        }

        return transmitDate;
    }

    /**
     * 查询发送时间不早于sendDate的所有未删除消息，按发送时间升序
     */
    protected List<T> queryAllMessageBySendDate(String sendDate) {

        // The ORDER BY clause is carried inside the selection text while sortOrder stays null.
        // isDelete < 1 keeps non-deleted rows. The result is an empty list when nothing matches.
        String where = "isDelete < 1 and sendDate  >=  ? ORDER BY sendDate ASC";
        String[] selectionArgs = new String[]{sendDate};
        Cursor cursor = getContentResolver().query(getUri(), null,
                where.toString(), selectionArgs, null);
        List<T> list = transformCurserToList(cursor);
        return list;
    }

    /**
     * @param conversationId 会话ID
     * @param roomId         群名称
     * @param serviceName    服务名称
     * @param account        聊天对象W3账号
     * @param nodeId         消息树节点ID
     * @param result         消息实体
     * @return HashMap<String, Object> 查询结果
     */
    protected Map<String, Object> getResultMap(String conversationId,
            String roomId, String serviceName, String account, String nodeId,  List<AbstractDisplayMessage> result) {
        // Capacity 6 matches the six entries. Arguments are stored as given, and null values are
        // allowed by HashMap.
        Map<String, Object> resultMap = new HashMap<String, Object>(
                6);
        // 会话Id
        resultMap.put("conversationIdKey", conversationId);
        // roomId
        resultMap.put("roomIdKey", roomId);
        // service name
        resultMap.put("serviceNameKey", serviceName);
        // w3账号
        resultMap.put("w3accountKey", account);
        // nodeId
        resultMap.put("nodeIdKey", nodeId);
        // 填入消息实体
        resultMap.put("SearchDataKey", result);

        return resultMap;
    }

    /**
     * 获取对象的主键值
     */
    protected abstract String[] getKey(T t);

    /**
     * 获取主键字段名
     */
    protected abstract String[] getKeyName();
}
