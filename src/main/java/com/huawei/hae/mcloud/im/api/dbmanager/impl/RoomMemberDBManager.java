/*
 * Stores and queries group members in the "room_member" table, one row per combination of
 * roomName, serviceName and w3account, through the same base class as the room table. fillValue
 * and getContentValues convert between the ten columns and RoomMember fields. The bulk helpers add
 * or remove members of one room, and the update methods change a single column of one member.
 * Member lists are looked up by the first two key columns, and updataRoomMembers replaces a room's
 * members by deleting those rows before inserting the new list.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.ArrayList;
import java.util.List;

public class RoomMemberDBManager extends AbstractDBManager<RoomMember> {

    /**
     * Lazily created shared instance; volatile works with the double-checked lock in getInstance,
     * which keeps the first Context it receives.
     */
    public static volatile RoomMemberDBManager instance;

    public static RoomMemberDBManager getInstance(final Context mContext) {
        if (instance == null) {
            synchronized (RoomMemberDBManager.class) {
                if (instance == null) {
                    instance = new RoomMemberDBManager(mContext);
                }
            }
        }
        return instance;
    }

    private RoomMemberDBManager(final Context mContext) {
        super(mContext);
    }

    /**
     * Column names match the RoomMember fields except joinDate, which fills joinTime.
     * getContentValues writes the same ten columns.
     */
    @Override
    public RoomMember fillValue(final Cursor cursor) {
        RoomMember room = new RoomMember();
        room.setRoomName(getStrValueFromCursor(cursor, "roomName"));
        room.setServiceName(getStrValueFromCursor(cursor, "serviceName"));
        room.setW3account(getStrValueFromCursor(cursor, "w3account"));
        room.setUserType(getStrValueFromCursor(cursor, "userType"));
        room.setJoinTime(getLongValueFromCursor(cursor, "joinDate"));
        room.setMemberRole1(getStrValueFromCursor(cursor, "memberRole1"));
        room.setMemberRole2(getStrValueFromCursor(cursor, "memberRole2"));
        room.setMemberRole3(getStrValueFromCursor(cursor, "memberRole3"));
        room.setMemberRole4(getStrValueFromCursor(cursor, "memberRole4"));
        room.setMemberRole5(getStrValueFromCursor(cursor, "memberRole5"));
        return room;
    }

    @Override
    protected String getTableName() {
        return "room_member";
    }

    /**
     * Three-column key; getKey and queryRoomMember must supply their values in this same order.
     */
    @Override
    protected String[] getKeyName() {
        return new String[] { "roomName", "serviceName",
                "w3account" };
    }

    @Override
    protected String[] getKey(RoomMember room) {
        return new String[] { room.getRoomName(), room.getServiceName(), room.getW3account() };
    }

    @Override
    protected ContentValues getContentValues(RoomMember member) {
        ContentValues values = new ContentValues();
        values.put("roomName", member.getRoomName());
        values.put("serviceName", member.getServiceName());
        values.put("w3account", member.getW3account());
        values.put("userType", member.getUserType());
        values.put("joinDate", member.getJoinTime());
        values.put("memberRole1", member.getMemberRole1());
        values.put("memberRole2", member.getMemberRole2());
        values.put("memberRole3", member.getMemberRole3());
        values.put("memberRole4", member.getMemberRole4());
        values.put("memberRole5", member.getMemberRole5());
        return values;
    }

    /**
     * 删除指定群的成员
     *
     */
    public int deleteRoomMembers(String roomName, String serviceName) {
        // Deletes by the first two key columns only, which removes every member of the room.
        String[] keyName = new String[] { "roomName", "serviceName" };
        return super.delete(keyName, roomName, serviceName);
    }

    /**
     * Each account becomes a member row with userType "member" and the current time as its join
     * time, read separately for each member. An empty account list passes an empty list to the
     * base bulkInsert.
     */
    public int bulkInsert(String roomName, String serviceName, List<String> w3accounts) {
        List<RoomMember> members = new ArrayList<RoomMember>();
        RoomMember member;
        for (String act : w3accounts) {
            member = new RoomMember();
            member.setW3account(act);
            member.setRoomName(roomName);
            member.setJoinTime(System.currentTimeMillis());
            member.setUserType("member");
            member.setServiceName(serviceName);
            members.add(member);
        }
        return super.bulkInsert(members);
    }

    /**
     * Key holds the room name and then the service name. Unless isFull is true, a list longer than
     * 39 entries is cut to its first 39, so 50 members give 39. The shortened result is a subList
     * view of the queried list.
     */
    public List<RoomMember> queryRoomMembersByKey(boolean isFull, String... Key) {
        List<RoomMember> list = queryAllByKey(new String[] { "roomName", "serviceName" }, Key);
        if (isFull || (list == null || list.size() <= 39)) {
            return list;
        } else {
            final int SHOW_MEMBER_SIZE = 39;
            return list.subList(0, SHOW_MEMBER_SIZE);
        }
    }

    public boolean deleteRoomMembers(String mRoomName, String mServiceName, List<String> mW3Accounts) {
        boolean result = false;
        if(checkAuthorityIsNull()){
            return result;
        }
        int count = 0;
        StringBuilder whereClause = new StringBuilder();
        StringBuilder selectionArgs = new StringBuilder();

        whereClause.append("roomName= ? AND serviceName = ? AND ");
        whereClause.append("w3account in ( ");
        // Builds roomName= ? AND serviceName = ? AND w3account in ( ?, ?) with one placeholder per
        // account; deleteCharAt then drops the comma left by the last " ?,".
        for (String w3account : mW3Accounts) {
            whereClause.append(" ?,");
            // "!" separates the accounts packed into one string; the bound arguments come from the list.
            selectionArgs.append(w3account + "!");
        }
        whereClause.deleteCharAt(whereClause.length() - 1);
        whereClause.append(" ) ");
        String whereArgs = whereClause.toString();
        String[] resArgs = mW3Accounts.toArray(new String[mW3Accounts.size()]);
        // The bound arguments are the room name, then the service name, then the accounts in list
        // order, so ["u1","u2"] gives [room, service, "u1", "u2"].
        String[] delArgs = new String[2 +resArgs.length];
        delArgs[0] = mRoomName;
        delArgs[1] = mServiceName;
        for(int i = 2,size = delArgs.length; i< size; i++) {
            delArgs[i] = resArgs[i-2];
        }
        count = getContentResolver().delete(getUri(), whereArgs, delArgs);

        if (count > 0) {
            result = true;
        }

        return result;
    }

    /**
     * Deletes all members stored under keys (room name, then service name) and then inserts
     * members; getInstance returns this same singleton. The result is true only when both steps
     * touched rows, so a room that had no stored members yields false even when rows are inserted.
     */
    public boolean updataRoomMembers(Context context, List<RoomMember> members, String[] keys) {
        boolean result = false;
        int deletedCount = delete(new String[] {"roomName", "serviceName"}, keys);
        int insertedCount = RoomMemberDBManager.getInstance(context).bulkInsert(members);
        if (insertedCount > 0 && deletedCount > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Changes only userType, for the member that matches all three key columns. Returns true when
     * a row changed.
     */
    public boolean updataRoomMemberRole(RoomMember member) {
        boolean result = false;
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("userType", member.getUserType());
        String whereClause = "roomName= ? and serviceName"
                + " = ? and w3account = ? ";
        String[] selectionArg = new String[] {member.getRoomName(), member.getServiceName(), member.getW3account()};
        count = getContentResolver().update(getUri(), values, whereClause, selectionArg);
        if (count > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Matches the member in the same way as updataRoomMemberRole but writes only memberRole5.
     */
    public boolean updataRoomMemberAttribute(RoomMember member) {
        boolean result = false;
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("memberRole5", member.getMemberRole5());
        String whereClause = "roomName= ? and serviceName"
                + " = ? and w3account = ? ";
        String[] selectionArg = new String[] {member.getRoomName(), member.getServiceName(), member.getW3account()};
        count = getContentResolver().update(getUri(), values, whereClause, selectionArg);
        if (count > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Looks up a single member by the full three-column key, in getKeyName order.
     */
    public RoomMember queryRoomMember(String roomName, String serviceName, String w3account) {
        RoomMember member = query(new String[] {roomName, serviceName, w3account});
        return member;
    }
}
