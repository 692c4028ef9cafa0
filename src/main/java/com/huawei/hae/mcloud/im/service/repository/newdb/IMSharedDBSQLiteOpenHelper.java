/*
 * Opens the encrypted SQLCipher database that is shared across users and keyed to the current
 * login environment, and creates the business_rooms table on first open. The Android helper
 * lifecycle drives it: `onCreate` runs for a new file, and `onUpgrade` runs when the stored
 * version differs from DBVERSION. The upgrade loop has no version steps yet. A higher stored
 * version is written back to the database 200 ms later on the main thread.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class IMSharedDBSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本号
     */
    private static final int DBVERSION = 1;


    /**
     * The file name comes from IMDatabaseUtils for the current login's environment, so a login
     * must exist before this helper is built. Different environments open different files.
     */
    public IMSharedDBSQLiteOpenHelper(Context context) {
        super(context,
                IMDatabaseUtils.getShareDatabaseName(IMServiceApplicationHolder.getInstance().getCurrentLoginAuth()
                        .getCurrentEnv()), null, DBVERSION);
    }

    /**
     * packageName is the primary key, so each package has at most one business_rooms row.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //商用房间设置表
        db.execSQL("CREATE TABLE IF NOT EXISTS business_rooms(_id INTEGER identity(1,1),packageName TEXT PRIMARY KEY,resource TEXT, APPaliasesName TEXT, serviceNames TEXT )");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        LogTools.getInstance().d("IMSharedDBSQLiteOpenHelper", "数据库升级   " + oldVersion + "  " + newVersion);
        // Steps oldVersion one version at a time toward newVersion. No case matches, so no step
        // changes the schema. When oldVersion starts lower, the loop ends with it equal to
        // newVersion.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                default:
                    break;
            }
            oldVersion++;
        }
        // Because of the loop above, this branch runs only when the oldVersion passed in was
        // greater than newVersion.
        if (oldVersion > newVersion) {
            final int version = oldVersion;
            //200毫秒之后再设置版本号
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Writes the higher, passed-in version back to the database from the main
                    // looper, using the db reference captured by the Runnable.
                    db.setVersion(version);
                }
            }, 200);
        }
    }
}
