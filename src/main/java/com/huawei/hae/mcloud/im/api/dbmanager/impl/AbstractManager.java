/*
 * Gives each table manager a content URI built from the shared authority and its table name, a
 * resolver taken from the stored context, and cursor helpers. Subclasses call checkAuthorityIsNull
 * before touching the provider.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;

/**
 * AbstractManager <代表一个数据库表的管理>
 */
public abstract class AbstractManager {
    protected Context mContext;
    /**
     * Set per instance to the runtime subclass's simple name, used as the log tag.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * 获取表名
     *
     * @return String
     */
    protected abstract String getTableName();



    /**
     * get the ContentResolver
     *
     * @return ContentResolver
     */
    protected final ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    /**
     * 获取表的Uri
     *
     * @return Uri
     */
    public final Uri getUri() {
        return Uri.parse("content://" + Constants.AUTHORITY + "/" + getTableName());
    }


    /**
     * 关闭Cursor
     *
     * @param cursor Cursor
     */
    protected final void closeCursor(Cursor cursor) {
        // Accepts null and already-closed cursors, so finally blocks can call it unconditionally.
        if (cursor != null){
            if(!cursor.isClosed()){
                cursor.close();
            }
        }
    }

    /**
     * 获取String数据
     *
     * @param cursor  Cursor
     * @param rowName 数据名称
     */
    protected String getStrValueFromCursor(Cursor cursor, String rowName) {
        return cursor.getColumnIndex(rowName) == -1 ? "" : cursor.getString(cursor.getColumnIndex(rowName));
    }


    /**
     * 检查AUTHORITY是否为空
     * <p/>
     * 子类调用方法来判断是否为空。
     *
     * @return boolean
     */
    protected boolean checkAuthorityIsNull() {
        // True only when Constants.AUTHORITY is null. Callers then skip all provider work.
        return Constants.AUTHORITY == null;
    }

}
