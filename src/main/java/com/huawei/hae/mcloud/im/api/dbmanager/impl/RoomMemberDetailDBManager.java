/*
 * Reads room member rows from the RoomMemberDetails table through the content resolver and turns
 * each row into a Contact or a RoomMember, reusing the row mapping of ContactDBManager and
 * RoomMemberDBManager. Every query passes the room id and service name as selection arguments with
 * a null selection string, so no WHERE clause is built here. The member queries pick one display
 * name per row, preferring the group alias in memberRole5 over the localized nameZh or nameEn, and
 * can stop after 39 rows. queryAllMembers also reports the cursor's full row count.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.entity.RoomMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomMemberDetailDBManager extends AbstractManager {

    public RoomMemberDetailDBManager(Context context) {
        // Keeps the application context rather than the caller's, so a long-lived manager does not
        // hold on to a short-lived Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    protected String getTableName() {
        return "RoomMemberDetails";
    }

    /**
     * 根据关键字查询群成员的联系人信息
     *
     * @param roomJid 聊天室ID
     * @param serviceName 聊天室所在域服务名
     * @param key 关键字，为空时返回全部成员
     * @return 匹配的联系人列表
     */
    public List<Contact> queryRoomMemberByKey(String roomJid, String serviceName, String key) {
        List<Contact> contactList = new ArrayList<Contact>();
        // A true result from checkAuthorityIsNull gives an empty list, never null.
        if (checkAuthorityIsNull())
            return contactList;
        String selection = null;
        String[] selectionArgs = new String[] {roomJid, serviceName};

        ContactDBManager contactDBManager = ContactDBManager.getInstance(mContext);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
            // The null check in the loop condition turns a null cursor into an empty result
            // instead of an exception.
            while (cursor != null && cursor.moveToNext()) {
                Contact contact = contactDBManager.fillValue(cursor);
                String contactIndex = contact.getContactIndex() ;
                 // A null or empty key keeps every row.
                 if (TextUtils.isEmpty(key)) {
                     contactList.add(contact);
                } else if (!TextUtils.isEmpty(contactIndex)&&contactIndex.contains(key) || contact.getW3account().contains(key)) {
                    contactList.add(contact);
                }
            }

        } finally {
            // Runs even if a row mapping throws, so the cursor is always released.
            closeCursor(cursor);
        }

        return contactList;
    }

    /**
     *
     * @param roomJid 聊天室ID
     * @param serviceName 聊天室所在域服务名
     * @param isZh 判断当前语言环境
     * @param isLoad20RoomMember 是否只加载部分成员（最多39个）
     * @return 群成员列表
     */
    public List<RoomMember> queryAll(String roomJid, String serviceName, boolean isZh,
                                     boolean isLoad20RoomMember) {
        List<RoomMember> allRoomMemberList = new ArrayList<RoomMember>();
        if (checkAuthorityIsNull())
            return allRoomMemberList;

        String selection = null;
        String[] selectionArgs = new String[] {roomJid, serviceName};

        RoomMemberDBManager roomMemberDBManager = RoomMemberDBManager.getInstance(mContext);
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
            int count = 0;
            while ((cursor != null) && (cursor.moveToNext())) {
                RoomMember roomMember = roomMemberDBManager.fillValue(cursor);
                String myAliasInGroup = getStrValueFromCursor(cursor, "memberRole5");

                //群成员在联系人中的备注
                String memberRemarks = getStrValueFromCursor(cursor,"noteName");
                roomMember.setGrouMemberInContatsRemarks(memberRemarks);

                // A non-empty alias wins. Otherwise isZh picks nameZh, for example a Chinese name,
                // and false picks nameEn.
                if (!TextUtils.isEmpty(myAliasInGroup)) {
                    roomMember.setName(myAliasInGroup);
                } else {
                    roomMember.setName(isZh ? getStrValueFromCursor(cursor, "nameZh")
                                    : getStrValueFromCursor(cursor, "nameEn"));
                }
                allRoomMemberList.add(roomMember);

                //只加载部分群成员
                if(isLoad20RoomMember) {
                    // The count rises after the add, so reaching 39 leaves exactly 39 members in
                    // the list. With the flag false, every row is read.
                    count++;
                    if (count == 39) {
                        break;
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }

        return allRoomMemberList;
    }
    
    /**
     *
     * @param roomJid 聊天室ID
     * @param serviceName 聊天室所在域服务名
     * @param isZh 判断当前语言环境
     * @param isLoad20RoomMember 是否只加载部分成员（最多39个）
     * @return 以成员总数为键、群成员列表为值的映射，查询失败时为空
     */
    public Map<Integer, List<RoomMember>> queryAllMembers(String roomJid, String serviceName, boolean isZh,
                                     boolean isLoad20RoomMember) {
    	// The map holds at most one entry. It stays empty when authority is missing or the cursor
    	// is null.
    	Map<Integer, List<RoomMember>> resultMap=new HashMap<Integer, List<RoomMember>>();
        if (checkAuthorityIsNull()){
            return resultMap;
        }
        List<RoomMember> allRoomMemberList = new ArrayList<RoomMember>();
        String selection = null;
        String[] selectionArgs = new String[] {roomJid, serviceName};

        RoomMemberDBManager roomMemberDBManager = RoomMemberDBManager.getInstance(mContext);
        // The cursor is opened before the try so its null case can return early and its row count
        // can be read first.
        Cursor cursor = getContentResolver().query(getUri(), null, selection, selectionArgs, null);
        if (cursor == null) {
            return resultMap;
        }
        // The count covers every matched row, even when the loop stops at 39. For example, 120
        // rows with the flag set give {120: list of 39}.
        int totalSize=cursor.getCount();
        try {
            int count = 0;
            while (cursor.moveToNext()) {
                RoomMember roomMember = roomMemberDBManager.fillValue(cursor);
                String myAliasInGroup = getStrValueFromCursor(cursor, "memberRole5");

                //群成员在联系人中的备注
                String memberRemarks = getStrValueFromCursor(cursor,"noteName");
                roomMember.setGrouMemberInContatsRemarks(memberRemarks);

                if (!TextUtils.isEmpty(myAliasInGroup)) {
                    roomMember.setName(myAliasInGroup);
                } else {
                    roomMember.setName(isZh ? getStrValueFromCursor(cursor, "nameZh")
                                    : getStrValueFromCursor(cursor, "nameEn"));
                }
                allRoomMemberList.add(roomMember);

                //只加载部分群成员
                if(isLoad20RoomMember) {
                    count++;
                    if (count == 39) {
                        break;
                    }
                }
            }
        } finally {
            closeCursor(cursor);
        }
        resultMap.put(totalSize, allRoomMemberList);
        return resultMap;
    }

}
