/*
 * Stores settings in the system_settings table, each with a key, a value, a music name and a
 * package name. SystemSetting objects are mapped to and from those columns, and key serves as the
 * row key. insertOrUpdateSetting looks the key up first, then updates when a row exists and
 * inserts otherwise. query(key, packageName) narrows the lookup to one package and returns the
 * first match or null.
 */
package com.huawei.hae.mcloud.im.api.dbmanager.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.dbmanager.ISystemsettingsDBManager;
import com.huawei.hae.mcloud.im.api.entity.SystemSetting;

public class SystemsettingsDBManager extends AbstractDBManager<SystemSetting> implements ISystemsettingsDBManager {

    /**
     * volatile lets the double-checked locking publish a fully built instance. Unlike the message
     * managers, creation needs no account.
     */
    public static volatile SystemsettingsDBManager instance;

    public static SystemsettingsDBManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemsettingsDBManager.class) {
                if (instance == null) {
                    instance = new SystemsettingsDBManager(context);
                }
            }
        }
        return instance;
    }

    private SystemsettingsDBManager(Context context) {
        super(context);
    }

    @Override
    public SystemSetting fillValue(Cursor cursor) {
        // A new object is built for every row, so this never returns null.
        SystemSetting bean = new SystemSetting();

        bean.setKey(getStrValueFromCursor(cursor, "key"));
        bean.setValue(getStrValueFromCursor(cursor, "value"));
        bean.setMusicName(getStrValueFromCursor(cursor, "music_name"));
        bean.setPackageName(getStrValueFromCursor(cursor, "packageName"));
        return bean;
    }

    @Override
    protected ContentValues getContentValues(SystemSetting bean) {
        ContentValues values = new ContentValues();
        values.put("key", bean.getKey());
        values.put("value", bean.getValue());
        values.put("music_name", bean.getMusicName());
        values.put("packageName", bean.getPackageName());
        return values;
    }

    @Override
    protected String[] getKey(SystemSetting bean) {
        // String.valueOf turns a null key into the text "null".
        return new String[] {String.valueOf(bean.getKey())};
    }

    @Override
    protected String[] getKeyName() {
        return new String[] {"key"};
    }

    public boolean insertOrUpdateSetting(SystemSetting setting){
        boolean result = true;
        // The lookup matches on key alone, so a row for another package with the same key also
        // leads to update.
        SystemSetting dbSetting = query(setting.getKey());
        if (dbSetting != null) {
            int count = update(setting);
            // An update that touches no row reports false.
            if (count <= 0) {
                result = false;
            }
        } else {
            result = insert(setting);
        }
        return result;
    }

    public SystemSetting query(String key, String packageName) {
        SystemSetting setting = null;
        if (checkAuthorityIsNull()) {
            return setting;
        }

        // Both key and packageName must be non-empty. Otherwise null is returned without querying.
        if (TextUtils.isEmpty(key)) {
            return setting;
        }

        if (TextUtils.isEmpty(packageName)) {
            return setting;
        }

        String selection = "key = ? and packageName = ? ";
        String[] selectionArgs = new String[]{ key, packageName};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(getUri(), null, selection.toString(),
                    selectionArgs, null);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                setting = fillValue(cursor);
            }
        } finally {
            closeCursor(cursor);
        }
        return setting;
    }

    @Override
    protected String getTableName() {
        return "system_settings";
    }
}
