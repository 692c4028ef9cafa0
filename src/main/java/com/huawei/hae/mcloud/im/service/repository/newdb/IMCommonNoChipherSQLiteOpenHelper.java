/*
 * Opens the IM store as a plain Android SQLite database at schema version 4, in a file named after
 * the current login's environment and user. A new file gets every table in its version 4 shape,
 * plus three conversation indexes and two seeded contact relations. An older file is brought
 * forward by onUpgrade, which applies one ALTER step per version in order.
 * IMCommonSQLiteOpenHelper keeps the same schema on a SQLCipher database.
 */
package com.huawei.hae.mcloud.im.service.repository.newdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hae.mcloud.android.im.aidl.service.app.impl.IMServiceApplicationHolder;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;

/**
 *  IMCommonSQLiteOpenHelper 非SQLCipher 数据库版本
 */
public class IMCommonNoChipherSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade with the stored version. Each new value
     * needs its own case there and the same column in onCreate, because new installs never run the
     * upgrade steps.
     */
    private static final int DBVERSION = 4;

    public IMCommonNoChipherSQLiteOpenHelper(Context context) {
        // The name depends on the login, so each environment and user pair gets its own file. A
        // current login must exist when this runs.
        super(context, IMDatabaseUtils.getIMDatabaseName(IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentEnv(),
                IMServiceApplicationHolder.getInstance().getCurrentLoginAuth().getCurrentUser()), null, DBVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("CREATE TABLE IF NOT EXISTS extendemojis(_id INTEGER identity(1,1),dscEn TEXT,dscCn TEXT,emoticonCn TEXT,emoticonEn TEXT, " +
                "filePath TEXT, fileName TEXT, emoticonId TEXT PRIMARY KEY, emoticonSum INTEGER, creatTime LONG, " +
                "updateTime LONG, creatUser TEXT, updateUser TEXT, iconUrl TEXT, download_progress TEXT, download_Success_Time TEXT, " +
                "emoticonSize TEXT)");
        // isSomeBodyCallMe and isShowSenderName are already here, so a new install starts at
        // version 4 and never runs the version 2 or version 4 ALTER steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS conversation(_id INTEGER PRIMARY KEY,roomName TEXT,serviceName TEXT,w3account TEXT,nodeId TEXT," +
                "isSomeBodyCallMe INTEGER,isShowSenderName INTEGER," +
                "setTopTime LONG,notDisturb INTEGER , conversationType INTEGER , isDelete  INTEGER , clearTime  LONG   )");
        db.execSQL("CREATE TABLE IF NOT EXISTS pubsub_message(_id INTEGER identity(1,1), messageId TEXT PRIMARY KEY , conversationId  INTEGER NOT NULL," +
                "senderW3account TEXT,layoutType TEXT,templateType TEXT,rawBody TEXT,body TEXT,contentType TEXT,sendDate LONG," +
                "sendState INTEGER, readState INTEGER, downloadState INTEGER, isDelete INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS pubsub(_id INTEGER identity(1,1),nodeId TEXT PRIMARY KEY,qrcodeSmallUrl TEXT,qrcodeBigUrl TEXT, " +
                "isRequired TEXT,systemVersion TEXT,nodeName TEXT,attentionAll INTEGER,isOfficial TEXT," +
                "letter TEXT,nodeIcon TEXT,menu TEXT, description TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS single_message(_id INTEGER  identity(1,1),messageId  TEXT PRIMARY KEY,conversationId  INTEGER NOT NULL, " +
                "receiverW3account  TEXT, senderW3account  TEXT,sendJid  TEXT,rawBody  TEXT,body  TEXT," +
                "contentType  TEXT,sendDate  LONG,resource TEXT,fromApp TEXT,targetApp TEXT,sendState  INTEGER, " +
                "readState  INTEGER, downloadState  INTEGER , isDelete  INTEGER )");
        // address, zipCode and noteName are already declared here, matching what the version 3
        // step adds to older files.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_info(_id INTEGER  identity(1,1),w3account TEXT PRIMARY KEY,employee_Number TEXT,staffrelationId  INTEGER , " +
               "nameEn  TEXT, nameZh  TEXT, letter  TEXT, header_url  TEXT, telephone  TEXT, email  TEXT, department  TEXT, departmentEn  TEXT, sex  TEXT," +
                " contactIndex  TEXT,  address  TEXT, zipCode  TEXT,  noteName  TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS contactRelations(_id INTEGER  identity(1,1),contactRelationId INTEGER PRIMARY KEY,contactRelationName  TEXT)");
        //群聊中新加的表
        db.execSQL("CREATE TABLE IF NOT EXISTS room_member(_id INTEGER PRIMARY KEY ,room_member_Id INTEGER ,roomName TEXT,serviceName TEXT," +
                "w3account TEXT,userType TEXT,memberRole1 TEXT,memberRole2 TEXT,memberRole3 TEXT,memberRole4 TEXT,memberRole5 TEXT,joinDate LONG)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_message(_id INTEGER identity(1,1),messageId TEXT PRIMARY KEY," +
                "conversationId INTEGER  NOT NULL,senderW3account TEXT,nameEn TEXT,nameZh TEXT,sendJid TEXT," +
                "body TEXT,rawBody TEXT,contentType TEXT,sendDate LONG," +
                "resource TEXT,fromApp TEXT,targetApp TEXT,sendState INTEGER,readState INTEGER," +
                "downloadState INTEGER,isDelete INTEGER)");
        // The key is the pair roomName and room_serviceName, so the same room name may exist under
        // different services.
        db.execSQL("CREATE TABLE IF NOT EXISTS room(_id INTEGER,roomName TEXT,room_serviceName TEXT," +
                "publicRoom INTEGER,naturalName TEXT," +
                "createDate LONG,updateDate LONG,myRole TEXT,membersNum INTEGER,logo TEXT,description TEXT," +
                "joinDate TEXT,affiliation INTEGER,isMyRoom INTEGER,PRIMARY KEY(roomName,room_serviceName))");
        //IM提示声音配置表
        db.execSQL("CREATE TABLE IF NOT EXISTS system_settings(_id INTEGER ,key TEXT PRIMARY KEY ,value TEXT,music_name TEXT,packageName TEXT)");
        // These indexes have no IF NOT EXISTS guard. onCreate only runs on an empty file, so the
        // indexes cannot already exist.
        db.execSQL("create index chat_conversation_index on single_message(conversationId)");
        db.execSQL("create index pubsub_conversation_index on pubsub_message(conversationId)");
        db.execSQL("create index group_conversation_index on room_message(conversationId)");
        // Every new database starts with the fixed relation ids -1 and 0.
        db.execSQL("INSERT INTO contactRelations(contactRelationId,contactRelationName) VALUES(-1,'陌生人')");
        db.execSQL("INSERT INTO contactRelations(contactRelationId,contactRelationName) VALUES(0,'未分组')");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {

        LogTools.getInstance().d("IMCommonSQLiteOpenHelper","数据库升级   "+oldVersion+"  "+newVersion);
        // The upgrade moves one version per pass. From 2 to 4, the loop runs case 2, then case 3,
        // and stops at 4. From 1, it runs all three steps. A version with no case, such as 0, just
        // advances.
        while (oldVersion < newVersion){
            switch (oldVersion){
                case 1:
                    updateToVersionTwo(db);
                    break;

                case 2:
                    updateToVersionThird(db);
                    break;

                case 3:
                    updateToVersionFour(db);
                    break;
            }
            oldVersion++;
        }
        // The loop ends with oldVersion equal to newVersion, so this branch runs only if
        // oldVersion was already higher on entry. It posts a main-thread task that writes
        // oldVersion back as the database version 200 ms later.
        if(oldVersion > newVersion) {
            //200毫秒之后将版本号设回旧版本号
            final int version  = oldVersion;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    db.setVersion(version);
                }
            }, 200);

        }

    }
    private void updateToVersionTwo(SQLiteDatabase db){
        // Existing conversation rows get null in the new column.
        db.execSQL("ALTER TABLE conversation ADD COLUMN isSomeBodyCallMe INTEGER");

    }

    /**
     * version---2+
     */
    private void updateToVersionThird(SQLiteDatabase db){
        //保证每个添加的新字段需要做好三点 1.加表字段，2数据库回退，3Bean中添加
        db.execSQL(" ALTER TABLE user_info ADD COLUMN address TEXT");
        db.execSQL(" ALTER TABLE user_info ADD COLUMN zipCode TEXT");
        db.execSQL(" ALTER TABLE user_info ADD COLUMN noteName TEXT");
    }
    private void updateToVersionFour(SQLiteDatabase db){
        // Rows already present get 1 through the default. Rows inserted into a table that onCreate
        // made have no default and stay null unless set.
        db.execSQL("ALTER TABLE conversation ADD COLUMN isShowSenderName TEXT  default 1");
    }

    /**
     * The framework's default onDowngrade throws, and this empty body replaces it. Opening with a
     * lower version therefore keeps the existing tables and rows.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
