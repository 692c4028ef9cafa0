/*
 * Maps Room objects to rows of the "room" table through a content resolver, with each row keyed by
 * the pair roomName and room_serviceName. fillValue and getContentValues translate between cursor
 * columns and Room fields, while the base class runs generic queries and inserts using the table
 * name, key columns and sort order supplied here. Whether the current user belongs to a room is
 * held in the isMyRoom column: the listing methods filter on isMyRoom=1, and the soft-delete
 * methods set it to 0 instead of removing rows. Most public methods first call
 * checkAuthorityIsNull and return a fallback value (false, -1, 0 or null) when it reports true.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.commons.utils.MultipleAppUtils;
import com.huawei.hae.mcloud.im.api.dbmanager.IRoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群数据表操作封装类
 *
 */
public class RoomDBManager extends AbstractDBManager<Room> implements IRoomDBManager {

    /**
     * Single shared instance, volatile so that the double-checked locking in getInstance sees a
     * fully constructed object.
     */
    public static volatile RoomDBManager instance;

    /**
     * Creates the instance once, under the class lock; the Context from the first call is the one
     * handed to the base class, and Contexts passed on later calls are ignored.
     */
    public static RoomDBManager getInstance(final Context mContext) {
        if (instance == null) {
            synchronized (RoomDBManager.class) {
                if (instance == null) {
                    instance = new RoomDBManager(mContext);
                }
            }
        }
        return instance;
    }

    private RoomDBManager(final Context mContext) {
        super(mContext);
    }

    /**
     * Builds a Room from the cursor's current row. Two column names differ from the field names:
     * room_serviceName fills serviceName and joinDate fills joinTime. Keep this in step with
     * getContentValues, which writes the same thirteen columns.
     */
    @Override
    public Room fillValue(final Cursor cursor) {
        Room room = new Room();
        room.setRoomName(getStrValueFromCursor(cursor, "roomName"));
        room.setServiceName(getStrValueFromCursor(cursor, "room_serviceName"));
        room.setCreateDate(getLongValueFromCursor(cursor, "createDate"));
        room.setDescription(getStrValueFromCursor(cursor, "description"));
        room.setLogo(getStrValueFromCursor(cursor, "logo"));
        room.setMembersNum(getIntValueFromCursor(cursor, "membersNum"));
        room.setMyRole(getStrValueFromCursor(cursor, "myRole"));
        room.setNaturalName(getStrValueFromCursor(cursor, "naturalName"));
        room.setPublicRoom(getIntValueFromCursor(cursor, "publicRoom"));
        room.setUpdateDate(getLongValueFromCursor(cursor, "updateDate"));
        room.setAffiliation(getIntValueFromCursor(cursor, "affiliation"));
        room.setIsMyRoom(getIntValueFromCursor(cursor, "isMyRoom"));
        room.setJoinTime(getLongValueFromCursor(cursor, "joinDate"));
        return room;
    }

    /**
     * Puts the most recently joined rooms first; queryAll and queryAllByServiceName pass this as
     * the sort order.
     */
    @Override
    protected String getSortOrder() {
        return "joinDate DESC ";
    }

    @Override
    protected String getTableName() {
        return "room";
    }

    /**
     * Composite key columns. isExist, refreshRoomMember and getJoinRoomTime index this array as 0
     * for the room name and 1 for the service name, so its order must match getKey.
     */
    @Override
    protected String[] getKeyName() {
        return new String[] { "roomName", "room_serviceName" };
    }

    @Override
    protected String[] getKey(Room room) {
        return new String[] { room.getRoomName(), room.getServiceName() };
    }

    /**
     * Projects only the room name column, because only the presence of a row matters. Returns
     * false when the authority check fails or no row matches.
     */
    public boolean isExist(final String roomName, final String serviceName) {
        boolean isExist = false;
        if(checkAuthorityIsNull()){
            return isExist;
        }
        String selection = getKeyName()[0] + "=? AND " + getKeyName()[1] + "=?";
        String[] selectionArgs = new String[] { roomName, serviceName };
        String[] projection = { getKeyName()[0] };

        Cursor cursor = getContentResolver()
                .query(getUri(), projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                isExist = true;
            }
        } finally {
            closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * Returns the affiliation of the first matching row. Returns -1 when the authority check
     * fails, when either argument is null or empty, or when no row matches.
     */
    public int queryGroupMemberRole(String roomName, String serviceName) {
        int role = -1;
        if(checkAuthorityIsNull()){
            return role;
        }
        if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(serviceName)) {
            return -1;
        }
        String selection = "roomName =? and room_serviceName =? ";
        String[] selectionArgs = new String[] { roomName, serviceName };
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        List<Room> list = transformCurserToList(cursor);
        if (list.size() > 0) {
            role = list.get(0).getAffiliation();
        }
        return role;
    }


    /**
     * Expects at least two ids, the room name and then the service name; fewer throws
     * ArrayIndexOutOfBoundsException. Only rows whose isMyRoom is 1 are flipped to 0, so a
     * repeated call affects 0 rows. A return of -1 means the authority check failed.
     */
    public int softDelete(String... id) {

        if(checkAuthorityIsNull()){
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("isMyRoom", 0);
        String whereClause = "isMyRoom =1 and roomName= ? and room_serviceName = ?";
        String[] selectionArgs = new String[] { id[0], id[1] };
        int rows = getContentResolver().update(getUri(), values, whereClause, selectionArgs);
        return rows;
    }

    public int sofeDeleteRooms() {
        if(checkAuthorityIsNull()){
            return -1;
        }
        // soft delete room item
        ContentValues values = new ContentValues(1);
        // The where clause is null, so this touches every row in the table; the flag is written as
        // the string "0".
        values.put("isMyRoom", "0");
        return getContentResolver().update(getUri(), values, null, null);
    }

    /**
     * Synchronized, so the lookup and the insert run as one step against other callers of this
     * method. A stored non-zero affiliation wins over the incoming one: a stored 2 with an
     * incoming 0 keeps 2, while a stored 0 lets the incoming value through. insertOnly skips this
     * merge.
     */
    @Override
    public synchronized boolean insert(final Room room) {
        Room oldRoom = query(new String[] { room.getRoomName(), room.getServiceName() });
        if (oldRoom != null && oldRoom.getAffiliation() != 0) {
            room.setAffiliation(oldRoom.getAffiliation());
        }
        return super.insert(room);
    }

    public boolean insertOnly(final Room room) {
        return super.insert(room);
    }

    /**
     * The roomName parameter is the display name stored in naturalName; the row is found by
     * realRoomName and serviceName. Returns true when at least one row changed.
     */
    public boolean updateRoomName(String roomName, String realRoomName, String serviceName) {
        boolean result = false;
        if(checkAuthorityIsNull()){
            return result;
        }
        //update room
        ContentValues values = new ContentValues();
        values.put("naturalName", roomName);
        String whereClause = "roomName= ? and room_serviceName = ?";
        String[] selectionArgs = new String[] { realRoomName, serviceName };
        int rows = getContentResolver().update(getUri(), values, whereClause, selectionArgs);
        if (rows > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 通过群名和serviceName更新群组默认身份
     *
     * @param realRoomName
     * @param serviceName
     * @param role
     * @return
     */
    public boolean updateAffiliation(String realRoomName, String serviceName, int role) {
        boolean result = false;
        if(checkAuthorityIsNull()){
            return result;
        }
        //update room
        ContentValues values = new ContentValues();
        // Writes into the same affiliation column that queryGroupMemberRole reads back. Returns
        // false when no row matched or the authority check failed.
        values.put("affiliation", role);
        String whereClause = "roomName= ? and room_serviceName = ?";
        String[] selectionArgs = new String[] { realRoomName, serviceName };
        int rows = getContentResolver().update(getUri(), values, whereClause, selectionArgs);
        if (rows > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Inverse of fillValue, writing the same thirteen columns under the same names.
     */
    @Override
    protected ContentValues getContentValues(Room room) {
        ContentValues values = new ContentValues();
        values.put("roomName", room.getRoomName());
        values.put("room_serviceName", room.getServiceName());
        values.put("createDate", room.getCreateDate());
        values.put("description", room.getDescription());
        values.put("logo", room.getLogo());
        values.put("myRole", room.getMyRole());
        values.put("naturalName", room.getNaturalName());
        values.put("publicRoom", room.getPublicRoom());
        values.put("updateDate", room.getUpdateDate());
        values.put("membersNum", room.getMembersNum());
        values.put("affiliation", room.getAffiliation());
        values.put("isMyRoom", room.getIsMyRoom());
        values.put("joinDate", room.getJoinTime());
        return values;
    }

    @Override
    public List<Room> queryAll() {
        if(checkAuthorityIsNull()){
            return null;
        }
        // Limits results to rooms the user belongs to within the services returned by
        // getSupportServiceNameList, ordered by getSortOrder.
        List<String> list = MultipleAppUtils.getInstance().getSupportServiceNameList(mContext);
        StringBuilder serviceListSelection = new StringBuilder("isMyRoom=1 AND room_serviceName in (");
        StringBuilder selectionArgs = new StringBuilder();
        // Adds one placeholder per service name and builds a comma-joined argument string, which
        // is split back into the argument array. With ["s1","s2"] the selection becomes isMyRoom=1
        // AND room_serviceName in (?,?) and the arguments become ["s1","s2"].
        for(int i=0; i<list.size(); i++){
            serviceListSelection.append("?");
            selectionArgs.append(list.get(i));
            if(i == list.size() - 1 ){
                serviceListSelection.append(")");
            }else{
                serviceListSelection.append(",");
                selectionArgs.append(",");
            }
        }
        String selection = serviceListSelection.toString();
        String roomServiceList = selectionArgs.toString();
        String[] serviceListArray = roomServiceList.split(",");
        Cursor cursor = getContentResolver().query(getUri(), null, selection, serviceListArray, getSortOrder());
        return transformCurserToList(cursor);
    }

    public List<Room> queryAllByServiceName(String serviceName) {
        if(checkAuthorityIsNull()){
            return null;
        }
        // bind each comma-separated service name as its own argument
        String[] serviceNames = serviceName.split(",", -1);
        StringBuilder serviceNameFilter = new StringBuilder(" AND room_serviceName in (");
        // Slot 0 binds the isMyRoom value 1, and slots 1 to n bind the pieces. Because the split
        // uses limit -1, trailing empty pieces are kept: "a,b" gives ["1","a","b"] with
        // room_serviceName in (?,?), and "a," gives ["1","a",""].
        String[] selectionArgs = new String[serviceNames.length + 1];
        selectionArgs[0] = "1";
        for (int i = 0; i < serviceNames.length; i++) {
            serviceNameFilter.append(i == 0 ? "?" : ",?");
            selectionArgs[i + 1] = serviceNames[i];
        }
        serviceNameFilter.append(")");
        String selection = "isMyRoom=?" + serviceNameFilter;
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, getSortOrder());

        return transformCurserToList(cursor);
    }

    /**
     * Returns one page of rooms whose naturalName contains searchTitle, newest createDate first,
     * together with paging figures packed by getObjectMap. Returns null when the authority check
     * fails.
     */
    public Map<String, Object> searchLocalGroupListBy(String searchTitle, int pageSize, int pageIndex){
        if(checkAuthorityIsNull()){
            return null;
        }

        int count = getRoomListCount(searchTitle);

        int pageCount = getPageCount(count, pageSize);

        // Clamps the requested page. A value of 0 or below becomes 1, and a page past the end
        // becomes the last page, so pageIndex 5 with pageCount 3 becomes 3. When pageCount is 0,
        // no upper clamp is applied.
        if(pageIndex <= 0){
            pageIndex = 1;
        }
        if(pageIndex > pageCount && pageCount >0){
            pageIndex = pageCount;
        }

        // Zero-based row offset; page 3 with a page size of 10 skips 20 rows.
        int startIndex = (pageIndex - 1) * pageSize;

        // The ORDER BY, LIMIT and OFFSET clauses are written into the selection itself, with limit
        // and offset bound as arguments, so the sort-order argument of query is null.
        String selection = "naturalName like ? " + "order by createDate desc limit ? offset ? ";
        String[] selectionArgs = new String[]{"%"+searchTitle+"%", String.valueOf(pageSize), String.valueOf(startIndex)};
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        List<Room> dataList = transformCurserToList(cursor);

        LogTools.getInstance().d(TAG, "====----searchLocalGroupListBy-----startIndex: " + startIndex + " endIndex: " + pageSize + "  pageSize: " + pageSize + "  pageIndex: " + pageIndex + "  count: " + count + "  pageCount: " + pageCount + "  dataList.size: " + dataList.size());
        return getObjectMap(searchTitle,pageIndex, count, pageCount, dataList);
    }

    @NonNull
    private Map<String, Object> getObjectMap(String searchTitle, int pageIndex, int count, int pageCount, List<Room> dataList) {
        final String SEARCH_DB_AMOUNT = "SearchAmountKey";
        final String SEARCH_DB_PAGE_SIZE = "SearchPageSizeKey";
        final String SEARCH_DB_PAGE_INDE = "SearchPageIndexKey";
        final String SEARCH_DB_KEY = "SearchTextKey";
        final String SEARCH_DB_DATA = "SearchDataKey";

        Map<String, Object> map = new HashMap<String, Object>(5);
        map.put(SEARCH_DB_AMOUNT, count);
        map.put(SEARCH_DB_PAGE_SIZE, pageCount);
        map.put(SEARCH_DB_PAGE_INDE, pageIndex);
        map.put(SEARCH_DB_KEY, searchTitle);
        map.put(SEARCH_DB_DATA, dataList);
        return map;
    }

    /**
     * Reads the stored membersNum, adds or subtracts Mem, and writes the result back; for example,
     * 5 with Mem 2 and isAdd false stores 3. Returns false without writing when the row is missing
     * or its count is 0 or less. The read and the write are separate resolver calls.
     */
    public boolean refreshRoomMember(Room room, int Mem, boolean isAdd) {
        boolean result = false;
        if(checkAuthorityIsNull()){
            return result;
        }
        int count = 0;
        String selection = getKeyName()[0] + "=? AND " + getKeyName()[1] + "=?";
        String[] selectionArgs = new String[] { room.getRoomName(), room.getServiceName() };
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToNext()) {
                count = getIntValueFromCursor(cursor, "membersNum");
            }
        } finally {
            closeCursor(cursor);
        }
        if (count <= 0) {
            return false;
        }
        if (isAdd) {
            count += Mem;
        } else {
            count -= Mem;
        }

        //update room
        ContentValues values = new ContentValues();
        values.put("membersNum", count);
        String whereClause = "roomName= ? and room_serviceName = ?";
        String[] selectionArg = new String[] { room.getRoomName(), room.getServiceName() };
        int rows = getContentResolver().update(getUri(), values, whereClause, selectionArg);
        if (rows > 0) {
            result = true;
        }
        return result;
    }

    /**
     * 软删除群聊
     *
     * @param roomNameList
     * @param serviceName
     */
    public void softDeleteRoomsByServiceName(List<String> roomNameList, String serviceName) {
        ContentValues values = new ContentValues(1);
        values.put("isMyRoom", "0");
        String whereClause;
        String[] whereClauseValues;
        // With an empty list, isMyRoom is cleared for every room of the service. Otherwise, only
        // the rooms of that service that are absent from the list are cleared.
        if (roomNameList.isEmpty()) {
            whereClause = "room_serviceName=?";
            whereClauseValues = new String[]{serviceName};
            getContentResolver().
                    update(getUri(), values, whereClause, whereClauseValues);
        } else {
            //soft delete room item
            StringBuilder serviceListSelection = new StringBuilder("roomName not in (");
            StringBuilder selectionArgs = new StringBuilder();
            // A comma follows every name, so the service name appended afterwards becomes the last
            // argument after the split. For ["a","b"] and "svc" this gives "a,b,svc", split into
            // ["a","b","svc"], for roomName not in (?,?) and room_serviceName = ?.
            for(int i=0; i<roomNameList.size(); i++){
                serviceListSelection.append("?");
                selectionArgs.append(roomNameList.get(i));
                if(i == roomNameList.size() - 1 ){
                    serviceListSelection.append(")");
                }else{
                    serviceListSelection.append(",");
                }
                selectionArgs.append(",");
            }

            serviceListSelection.append(" and room_serviceName = ?");
            selectionArgs.append(serviceName);

            String selection = serviceListSelection.toString();
            String roomServiceList = selectionArgs.toString();
            String[] serviceListArray = roomServiceList.split(",");
            getContentResolver().update(getUri(), values, selection, serviceListArray);
        }
    }

    /**
     * Returns the joinDate of the room, or 0 when the authority check fails or no row matches.
     */
    public long getJoinRoomTime(String roomName, String serviceName) {
        long time = 0;
        if(checkAuthorityIsNull()){
            return time;
        }
        String selection = getKeyName()[0] + " =? AND " + getKeyName()[1] + "=?";
        String[] selectionArgs = new String[] { roomName, serviceName };
        String[] projection = { "joinDate" };
        Cursor cursor = getContentResolver()
                .query(getUri(), projection, selection, selectionArgs, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                time = getLongValueFromCursor(cursor, "joinDate");
            }
        } finally {
            closeCursor(cursor);
        }
        return time;
    }
}
