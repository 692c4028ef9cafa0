/*
 * Keeps the local user_info rows of phone-book contacts in step with the server list, and reads
 * them back as Contact objects. A single instance, created by the first getInstance call, serves
 * every caller. fillValue and getContentValues map the same column names in both directions, and
 * getKey and getKeyName let the inherited insert, update and query find a row by its w3account.
 * deleteInvalidContact marks each row through staffrelationId: -1 for accounts missing from the
 * server list, 0 for accounts present in it. fuzzyQueryByKey and queryAll then leave out the -1
 * rows with their staffrelationId>= 0 filter.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.dbmanager.IUserInfoDBManager;
import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话簿DB manager
 */
public class ContactDBManager extends AbstractDBManager<Contact> implements IUserInfoDBManager {

    /* 全局实例 */
    private static volatile ContactDBManager instance;

    /**
     * 私有化构造，保证单例模式
     */
    private ContactDBManager(Context context) {
        super(context);
    }

    /**
     * 获取电话簿DB管理的单例(线程安全的)
     */
    public static ContactDBManager getInstance(Context context) {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // constructing one. Only the context of the first call is used; context arguments passed
        // on later calls are ignored.
        if (instance == null) {
            synchronized (ContactDBManager.class) {
                if (instance == null) {
                    instance = new ContactDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 比对本地数据,将多余数据标志为失效,其余标志为有效
     *
     * @param contacts 服务端联系人列表
     */
    public void deleteInvalidContact(List<Contact> contacts) {
        // A null or empty list changes nothing, so an empty server list never marks any local row.
        if (contacts != null && !contacts.isEmpty()) {
            StringBuilder whereNotIn = new StringBuilder();
            StringBuilder whereIn = new StringBuilder();
            whereNotIn.append("w3account not in ( ");
            whereIn.append("w3account in ( ");
            List<String> accounts = new ArrayList<String>();
            for (Contact contact : contacts) {
                // Adds one placeholder per contact; the trailing comma is removed below. For two
                // contacts the clauses become "w3account not in (  ?, ? ) " and "w3account in (
                // ?, ? ) ", and both are bound to the same two accounts.
                whereNotIn.append(" ?,");
                whereIn.append(" ?,");
                accounts.add(contact.getW3account());
            }
            whereNotIn.deleteCharAt(whereNotIn.length() - 1);
            whereIn.deleteCharAt(whereIn.length() - 1);
            whereNotIn.append(" ) ");
            whereIn.append(" ) ");
            String whereClauseNotIn = whereNotIn.toString();
            String whereClauseIn = whereIn.toString();
            String[] selectionArgsNotIn = accounts.toArray(new String[accounts.size()]);
            String[] selectionArgsIn = accounts.toArray(new String[accounts.size()]);
            // Rows missing from the list are marked first. Then every listed account is set to 0,
            // replacing whatever staffrelationId it held before.
            updateInvalidContact(whereClauseNotIn, selectionArgsNotIn);
            updateValidContact(whereClauseIn, selectionArgsIn);
        }
    }

    /**
     * 将多余的联系人标志为失效
     */
    private void updateInvalidContact(String selection, String[] selectionArgs) {
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // -1 is the value that the staffrelationId>= 0 filters in the queries below leave out.
            contentValues.put("staffrelationId", -1);
            getContentResolver().update(
                    getUri(),
                    contentValues, selection, selectionArgs);
        }
    }

    /**
     * 将校验通过的联系人标志为有效
     */
    private void updateValidContact(String selection, String[] selectionArgs) {
        if (!checkAuthorityIsNull()) {
            ContentValues contentValues = new ContentValues();
            // 0 passes the staffrelationId>= 0 filter, so these rows show up again in
            // fuzzyQueryByKey and queryAll.
            contentValues.put("staffrelationId", 0);
            getContentResolver().update(
                    getUri(),
                    contentValues, selection, selectionArgs);
        }
    }


    /**
     * 根据关键字模糊查询联系人列表
     */
    public List<Contact> fuzzyQueryByKey(String key) {
        // The result is an empty list, never null, when checkAuthorityIsNull is true or no row
        // matches.
        List<Contact> resultList = new ArrayList<Contact>();
        if (!checkAuthorityIsNull()) {
            // 构建查询条件
            String selection = "staffrelationId>= 0 and "
                    + "contactIndex" + " LIKE  ? ";
            // The key is wrapped in % so that it matches anywhere in contactIndex; for example,
            // key "li" becomes "%li%". Rows marked -1 are excluded, and the results come back in
            // descending letter order.
            String[] args = {"%" + key + "%"};
            String sortOrder = "letter DESC";
            Cursor cursor = getContentResolver().query(getUri(),
                    null, selection, args, sortOrder);
            // The cursor is closed in finally, even when fillValue throws.
            try {
                while (cursor != null && cursor.moveToNext()) {
                    Contact obj = fillValue(cursor);
                    resultList.add(obj);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return resultList;
    }

    /**
     * 根据联系人账号列表查询
     */
    public List<Contact> queryAllByKeys(List<String> keys) {
        List<Contact> resultList = new ArrayList<Contact>();
        // Unlike fuzzyQueryByKey, this query applies no staffrelationId filter, so rows marked -1
        // are returned as well. A null or empty key list returns an empty list without querying.
        if (!checkAuthorityIsNull() && keys != null && !keys.isEmpty()) {
            // 构建查询条件
            StringBuilder sb = new StringBuilder();
            sb.append("w3account in ( ");
            for (String w3account : keys) {
                sb.append(" ?,");
            }
            // Drops the comma after the last ?. For three keys the clause is "w3account in (  ?,
            // ?, ? ) ".
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" ) ");
            String selection = sb.toString();
            // One argument per placeholder, taken from the list as it is.
            String[] args = keys.toArray(new String[keys.size()]);
            String sortOrder = "letter DESC";
            Cursor cursor = getContentResolver().query(getUri(),
                    null, selection, args, sortOrder);
            try {
                while (cursor != null && cursor.moveToNext()) {
                    Contact obj = fillValue(cursor);
                    resultList.add(obj);
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return resultList;
    }

    /**
     * 查询所有有效联系人信息List（拼音升序）
     */
    @Override
    public List<Contact> queryAll() {
        // The result stays null, not empty, when checkAuthorityIsNull is true, so callers must
        // check for null.
        List<Contact> contactList = null;
        if (!checkAuthorityIsNull()) {
            // 构建查询条件
            String selection = "staffrelationId>= 0 ORDER BY "
                    + "letter" + " ASC";
            Cursor cursor = getContentResolver().query(getUri(),
                    null, selection, null, getSortOrder());
            contactList = transformCurserToList(cursor);
        }
        return contactList;
    }

    @Override
    public Contact fillValue(Cursor cursor) {
        Contact contact = new Contact();
        // staffrelationId is read into contactRelationId. contactIndex, which getContentValues
        // writes, is not read back, so contacts built here do not carry it.
        contact.setW3account(getStrValueFromCursor(cursor, "w3account"));
        contact.setTelephone(getStrValueFromCursor(cursor, "telephone"));
        contact.setContactRelationId(getIntValueFromCursor(cursor, "staffrelationId"));
        contact.setSex(getStrValueFromCursor(cursor, "sex"));
        contact.setNameZh(getStrValueFromCursor(cursor, "nameZh"));
        contact.setNameEn(getStrValueFromCursor(cursor, "nameEn"));
        contact.setLetter(getStrValueFromCursor(cursor, "letter"));
        contact.setEmail(getStrValueFromCursor(cursor, "email"));
        contact.setDepartmentEn(getStrValueFromCursor(cursor,
                "departmentEn"));
        contact.setDepartment(getStrValueFromCursor(cursor,
                "department"));
        contact.setEmployeeNumber(getStrValueFromCursor(cursor,
                "employee_Number"));
        contact.setHeaderUrl(getStrValueFromCursor(cursor,
                "header_url"));
        contact.setAddress(getStrValueFromCursor(cursor,
                "address"));
        contact.setZipCode(getStrValueFromCursor(cursor,
                "zipCode"));
        contact.setNoteName(getStrValueFromCursor(cursor,
                "noteName"));
        return contact;

    }

    //将对象转换为contentValues
    @Override
    protected ContentValues getContentValues(Contact contact) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("w3account", contact.getW3account());
        contentValues.put("telephone", contact.getTelephone());
        contentValues.put("staffrelationId", contact.getContactRelationId());
        contentValues.put("sex", contact.getSex());
        contentValues.put("nameZh", contact.getNameZh());
        contentValues.put("nameEn", contact.getNameEn());
        contentValues.put("letter", contact.getLetter());
        contentValues.put("email", contact.getEmail());
        contentValues.put("departmentEn", contact.getDepartmentEn());
        contentValues.put("department", contact.getDepartment());
        contentValues.put("contactIndex", contact.getContactIndex());
        contentValues.put("employee_Number", contact.getEmployeeNumber());
        contentValues.put("header_url", contact.getHeaderUrl());
        contentValues.put("address", contact.getAddress());
        contentValues.put("zipCode", contact.getZipCode());
        contentValues.put("noteName", contact.getNoteName());
        return contentValues;
    }

    @Override
    protected String[] getKey(Contact object) {
        // Paired by position with getKeyName, so a row is matched on its w3account.
        return new String[]{object.getW3account()};
    }

    @Override
    protected String[] getKeyName() {
        return new String[]{"w3account"};
    }

    @Override
    protected String getTableName() {
        return "user_info";
    }

    @Override
    public boolean insert(Contact object) {
        // If the incoming relation id is negative and a row with this w3account already exists,
        // that row's relation id and note name are copied onto the passed object before inserting.
        // The stored values therefore survive the insert, and the caller's object is changed in
        // place.
        if (object.getContactRelationId() < 0) {
            Contact oldcontact = query(object.getW3account());
            if (oldcontact != null) {
                object.setContactRelationId(oldcontact.getContactRelationId());
                object.setNoteName(oldcontact.getNoteName());
            }
        }
        return super.insert(object);
    }

    public int updateRemarks(Contact contact) {
        // Returns -1 when no update was attempted; otherwise it returns the result of the
        // inherited update.
        if (checkAuthorityIsNull()) {
            return -1;
        }
        return super.update(contact);
    }



}
