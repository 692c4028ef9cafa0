/*
 * Maps rows of the business_rooms table to BusinessRoom entities and back, keyed on the
 * packageName column, through a lazily created process-wide instance. Lookups go through the
 * base-class query with getKeyName and a package name. queryServiceNameByPackageName returns the
 * matched room's serviceNames, or null when no row matches. fillValue and getContentValues use the
 * same four column names, including the mixed-case APPaliasesName, so the two must change
 * together.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.huawei.hae.mcloud.im.api.dbmanager.IBusinessRoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;

/**
 * 业务房间表操作封装
 */
public class BusinessRoomDBManager extends AbstractDBManager<BusinessRoom> implements IBusinessRoomDBManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile BusinessRoomDBManager instance;

    /**
     * @param context context
     * @return instance
     */
    public static BusinessRoomDBManager getInstance(Context context) {
        // Only the context from the first call is used. Later calls return the existing instance
        // and ignore their argument.
        if (null == instance) {
            synchronized (BusinessRoomDBManager.class) {
                if (null == instance) {
                    instance = new BusinessRoomDBManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * init
     * @param context context
     */
    private BusinessRoomDBManager(Context context) {
        super(context);
    }

    public String queryServiceNameByPackageName(String pName) {
        String serviceName = null;
        // When no row exists for this package, query yields null and serviceName stays null.
        BusinessRoom groups = query(getKeyName(), pName);
        if (groups != null) {
            serviceName = groups.getServiceNames();
        }
        return serviceName;
    }

    @Override
    public BusinessRoom fillValue(Cursor cursor) {
        BusinessRoom businessRoom = new BusinessRoom();
        businessRoom.setPackageName(getStrValueFromCursor(cursor, "packageName"));
        businessRoom.setResource(getStrValueFromCursor(cursor, "resource"));
        businessRoom.setAppAliasesName(getStrValueFromCursor(cursor, "APPaliasesName"));
        businessRoom.setServiceNames(getStrValueFromCursor(cursor, "serviceNames"));
        return businessRoom;
    }

    @Override
    protected ContentValues getContentValues(BusinessRoom businessRoom) {
        ContentValues values = new ContentValues();
        values.put("packageName", businessRoom.getPackageName());
        values.put("resource", businessRoom.getResource());
        values.put("APPaliasesName", businessRoom.getAPPaliasesName());
        values.put("serviceNames", businessRoom.getServiceNames());
        return values;
    }

    @Override
    protected String[] getKey(BusinessRoom t) {
        // The single key value must stay aligned with getKeyName: both refer to the packageName
        // column.
        return new String[]{t.getPackageName()};
    }

    @Override
    protected String[] getKeyName() {
        return new String[] { "packageName" };
    }

    @Override
    protected String getTableName() {
        return "business_rooms";
    }
}
