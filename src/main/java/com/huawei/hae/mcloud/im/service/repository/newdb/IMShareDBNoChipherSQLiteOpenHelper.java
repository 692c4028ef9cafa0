/*
 * Opens the shared database at schema version 1 with the platform SQLite classes, taking the file
 * path from IMDatabaseUtils for the current login environment, and creates the business_rooms
 * table when the file is first created.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

public class IMShareDBNoChipherSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final int DBVERSION = 1;

	public IMShareDBNoChipherSQLiteOpenHelper(Context context) {
		super(context, IMDatabaseUtils.getShareDatabaseName(IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv()), null, DBVERSION);

	}

	/** 业务房间表 **/
	private static final String CREATE_BUSINESS_ROOM_TABLE = "CREATE TABLE IF NOT EXISTS business_rooms(_id INTEGER identity(1,1),packageName TEXT PRIMARY KEY,resource TEXT, APPaliasesName TEXT, serviceNames TEXT )";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// packageName is the primary key, so the provider's CONFLICT_REPLACE inserts keep one row
		// per package; IF NOT EXISTS lets the statement run against an existing table.
		db.execSQL(CREATE_BUSINESS_ROOM_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogTools.getInstance().d("IMSharedDBSQLiteOpenHelper", "数据库升级   " + oldVersion + "  " + newVersion);
		int version = oldVersion;
		while (version < newVersion) {
			switch (version) {

			}
			version++;
		}
	}

	/**
	 * The empty body replaces the platform default, which throws on a version downgrade, so the
	 * file opens unchanged when its stored version is higher.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
