/*
 * Maps ContactRelations objects to and from rows of the contactRelations table, where each row
 * holds a relation id and its name. A single instance built by getInstance serves every caller.
 * The inherited insert, update and query match rows on contactRelationId, passed as its decimal
 * string.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.dbmanager.IContactRelationsDBManager;
import com.huawei.hae.mcloud.im.api.entity.ContactRelations;

/**
 * 联系人级别DB manager
 */
public class ContactRelationsDBManager extends AbstractDBManager<ContactRelations> implements IContactRelationsDBManager {
    public static volatile ContactRelationsDBManager instance;


    /**
     * 获取联系人级别DB管理单例（线程安全）
     */
    public static ContactRelationsDBManager getInstance(Context context) {
        // Same double-checked locking as the other managers here: the volatile field and the
        // second check under the lock yield one instance, and only the first context passed is
        // kept.
        if (instance == null) {
            synchronized (ContactRelationsDBManager.class) {
                if (instance == null) {
                    instance = new ContactRelationsDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造，保证单例模式
     */
    private ContactRelationsDBManager(Context context) {
        super(context);
    }


    @Override
    public ContactRelations fillValue(Cursor cursor) {
        ContactRelations crObj = new ContactRelations();
        crObj.setContactRelationId(getIntValueFromCursor(cursor, "contactRelationId"));
        crObj.setContactRelationName(getStrValueFromCursor(cursor, "contactRelationName"));
        return crObj;
    }

    @Override
    protected ContentValues getContentValues(ContactRelations crObj) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("contactRelationId", crObj.getContactRelationId());
        contentValues.put("contactRelationName", crObj.getContactRelationName());
        return contentValues;
    }

    @Override
    protected String[] getKey(ContactRelations crObj) {
        // The int id is turned into text because keys are returned as a String array; for example,
        // id 3 becomes "3".
        return new String[]{String.valueOf(crObj.getContactRelationId())};
    }

    @Override
    protected String[] getKeyName() {
        return new String[]{"contactRelationId"};
    }

    @Override
    protected String getTableName() {
        return "contactRelations";
    }

}
