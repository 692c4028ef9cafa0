/*
 * Wraps one SQLite database for the app through a singleton that getInstance builds on the
 * application context. The nested SQLiteOpenHelper creates four tables and their indexes on a
 * fresh install, and adds columns when an older schema is upgraded. Callers are expected to call
 * open, which takes a one-permit semaphore and obtains a writable database. They then run the
 * synchronized insert, delete, query, count and transaction methods against that database. Finally
 * they call close, which closes the helper and the last stored cursor and releases the permit.
 */
package com.huawei.hwebgappstore.model.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

public final class DbHelper
{
    private static final String DATABASE_NAME = "app_honor_db";

    /**
     * Schema version passed to SQLiteOpenHelper; a database on the device with a lower stored
     * version triggers onUpgrade, so raising this value needs matching steps there.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Created lazily, and guarded by the synchronized getInstance.
     */
    private static DbHelper dbConn = null;

    /**
     * Holds a single permit, so a second open blocks until close releases it; open and close must
     * be paired on every path.
     */
    private Semaphore semaphore = new Semaphore(1);

    /**
     * Writable handle shared by all the data methods; it stays null until open runs, so calling
     * them before open throws NullPointerException.
     */
    private SQLiteDatabase mSQLiteDatabase = null;

    /**
     * Maps a schema version number to the ALTER statements for that version; initDatabaseUpdateStr
     * fills it with entries for versions 3 and 4.
     */
    private static HashMap<Integer, ArrayList<String>> dataversionMap = new HashMap<Integer, ArrayList<String>>(15);

    /**
     * Keeps the application context rather than the caller's, so the long-lived instance holds no
     * reference to an Activity; the context is read only on the first call.
     */
    public static synchronized DbHelper getInstance(Context context)
    {
        if (dbConn == null)
        {
            dbConn = new DbHelper(context.getApplicationContext());
        }
        return dbConn;
    }

    private DatabaseHelper mDatabaseHelper = null;

    /**
     * Last cursor returned by the find and select methods that store one; each such call
     * overwrites it, and close closes only the one stored last.
     */
    private Cursor cursor;

    private DbHelper(Context context)
    {
        if (mDatabaseHelper == null)
        {
            mDatabaseHelper = new DatabaseHelper(context);
        }
    }

    /**
     * SQLiteOpenHelper calls onCreate or onUpgrade from inside getWritableDatabase, depending on
     * whether the file exists and on its stored version.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Runs only when the database file does not exist yet; each create method runs its
            // CREATE TABLE before its CREATE INDEX statements, because an index needs its table.
            this.createInfoTable(db);
            this.createCatalogueTable(db);
            this.createInfoRelevanceTable(db);
            this.createCommonDataTable(db);
        }

        private void initDatabaseUpdateStr()
        {
            // Clearing first means repeated calls leave one list per version; for example, version
            // 4 maps to the two statements that add REGION and CITY.
            dataversionMap.clear();

            ArrayList<String> arrayList = new ArrayList<String>(15);
            arrayList.add("ALTER TABLE SP_CATALOGUE_T ADD COLUMN PIC_URL TEXT default null");
            dataversionMap.put(3, arrayList);

            ArrayList<String> arrayList1 = new ArrayList<String>(15);
            arrayList1.add("ALTER TABLE SP_DATA_INFO_T ADD COLUMN REGION TEXT default null");
            arrayList1.add("ALTER TABLE SP_DATA_INFO_T ADD COLUMN CITY TEXT default null");
            dataversionMap.put(4, arrayList1);

            return;
        }

        /*
         * @param
         *  Information table
         */
        public void createInfoTable(SQLiteDatabase db)
        {
            // REGION and CITY are already part of the table here, so a fresh install has the
            // columns that the version-4 statements add.
            String create_common_info = "create table SP_DATA_INFO_T ("
                    + "_id                  integer primary key autoincrement,"
                    + "DOC_ID           NUMBER not null,DOC_NAME   TEXT not null,"
                    + "SOURCE_DOC_PATH  TEXT,"
                    + "DOC_PATH         TEXT,"
                    + "TYPE             NUMBER not null,"
                    + "TITLE            TEXT," + "IMAGE_URL        TEXT,"
                    + "SUMMARY          TEXT,"
                    + "LANGUAGE         TEXT not null,"
                    + "VERSION_ID       NUMBER,"
                    + "SOURCE           NUMBER default 0,"
                    + "CATALOGUE_ID     NUMBER,"
                    + "SORT_NO          NUMBER,"
                    + "DELETE_FLAG      TEXT default 'N',"
                    + "TOP_FLAG         TEXT default 'N',"
                    + "CREATED_BY       TEXT,"
                    + "CREATION_DATE    TEXT,"
                    + "LAST_UPDATED_BY  NUMBER,"
                    + "LAST_UPDATE_DATE TEXT,"
                    + "DESCRIPTION      TEXT,"
                    + "PUBLISH_DATE     TEXT,"
                    + "  REGION            TEXT,"
                    + "CITY            TEXT,"
                    + "IS_COLLECT_FLAG    NUMBER default 0,"
                    + "  IS_CLICK_FLAG    NUMBER default 0" + " );";

            String create_common_info_index_1 = "CREATE INDEX SP_DATA_INFO_T_IDX1 ON SP_DATA_INFO_T(DOC_ID);";
            String create_common_info_index_2 = "CREATE INDEX SP_DATA_INFO_T_IDX2 ON SP_DATA_INFO_T(TYPE);";

            // The table must exist before the two index statements run.
            db.execSQL(create_common_info);
            db.execSQL(create_common_info_index_1);
            db.execSQL(create_common_info_index_2);
        }

        /*
         * @param Catalogue table
         */
        public void createCatalogueTable(SQLiteDatabase db)
        {
            // PIC_URL is already part of the table here, which is the column the version-3
            // statement adds.
            String create_common_catalogue = "create table SP_CATALOGUE_T ("
                    + "_id \t\t\t     integer primary key autoincrement,"
                    + " CATALOGUE_ID      NUMBER not null,"
                    + "PARENT_ID         NUMBER not null,"
                    + "TITLE             TEXT," + "IMAGE_URL         TEXT,"
                    + "SORT_NO           NUMBER,"
                    + "LANGUAGE          TEXT not null,"
                    + "TYPE              NUMBER not null," + "CREATED_BY        NUMBER default -1,"
                    + "CREATION_DATE     TEXT,"
                    + "LAST_UPDATED_BY   NUMBER,"
                    + "LAST_UPDATE_DATE  TEXT,"
                    + "DESCRIPTION       TEXT,"
                    + "IS_UPDATE_FLAG    NUMBER default 0,"
                    + "PIC_URL  TEXT"
                    + " );";

            String create_common_catalogue_index_1 = "CREATE INDEX SP_CATALOGUE_T_IDX1 ON SP_CATALOGUE_T(CATALOGUE_ID);";
            String create_common_catalogue_index_2 = "CREATE INDEX SP_CATALOGUE_T_IDX2 ON SP_CATALOGUE_T(TYPE);";

            db.execSQL(create_common_catalogue);
            db.execSQL(create_common_catalogue_index_1);
            db.execSQL(create_common_catalogue_index_2);

        }
        

        /*
         * @param Information relevance Table
         */
        public void createInfoRelevanceTable(SQLiteDatabase db)
        {
            // Rows link to a document only through the DOC_NAME text; there is no foreign key, and
            // the index on DOC_NAME serves lookups by name.
            String create_info_relevance = "create table SP_DATA_EXTATTR_T ("
                    + "_id \t\t\t  integer primary key autoincrement,"
                    + " DOC_NAME       TEXT not null,"
                    + "TYPE           NUMBER not null default 0,"
                    + "VALUE_NUM      NUMBER default 0," + "VALUE_STR      TEXT" + " );";
            String create_common_relevance_index_1 = "CREATE INDEX SP_RELEVANCE_T_IDX1 ON SP_DATA_EXTATTR_T(DOC_NAME);";
            String create_common_relevance_index_2 = "CREATE INDEX SP_RELEVANCE_T_IDX2 ON SP_DATA_EXTATTR_T(TYPE);";
            db.execSQL(create_info_relevance);
            db.execSQL(create_common_relevance_index_1);
            db.execSQL(create_common_relevance_index_2);
        }

        /*
         * @param Common data Table
         */
        public void createCommonDataTable(SQLiteDatabase db)
        {
            // A fresh install gets VALUE_STR11 to VALUE_STR15 and VALUE_NUM10 to VALUE_NUM15
            // directly; these are the columns that onUpgrade adds to version 1 databases.
            String create_common_data = "create table SP_COMMON_DATA_T ("
                    + "_id \t\t\t       integer primary key autoincrement,"
                    + " TYPE              NUMBER not null default 0,"
                    + "VALUE_STR1          TEXT,"
                    + "VALUE_STR2          TEXT," + "VALUE_STR3          TEXT,"
                    + "VALUE_STR4          TEXT," + "VALUE_STR5          TEXT,"
                    + "VALUE_STR6          TEXT," + "VALUE_STR7          TEXT,"
                    + "VALUE_STR8          TEXT," + "VALUE_STR9          TEXT,"
                    + "VALUE_STR11          TEXT," + "VALUE_STR12          TEXT,"
                    + "VALUE_STR13          TEXT,"
                    + "VALUE_STR14          TEXT,"
                    + "VALUE_STR15          TEXT,"
                    + "VALUE_NUM1        NUMBER,"
                    + "VALUE_NUM2        NUMBER," + "VALUE_NUM3        NUMBER,"
                    + "VALUE_NUM4        NUMBER," + "VALUE_NUM5        NUMBER,"
                    + "VALUE_NUM6        NUMBER," + "VALUE_NUM7        NUMBER,"
                    + "VALUE_NUM8        NUMBER," + "VALUE_NUM9        NUMBER,"
                    + "VALUE_NUM10        NUMBER," + "VALUE_NUM11        NUMBER,"
                    + "VALUE_NUM12        NUMBER," + "VALUE_NUM13        NUMBER,"
                    + "VALUE_NUM14        NUMBER," + "VALUE_NUM15        NUMBER,"
                    + "strAttr7          TEXT"
                    + ");";
            // TYPE is the only indexed column in this table.
            String create_common_data_index_1 = "CREATE INDEX SP_DATA_T_IDX1 ON SP_COMMON_DATA_T(TYPE);";
            db.execSQL(create_common_data);
            db.execSQL(create_common_data_index_1);
        }

        /**
         * Each ALTER appends one column, and SQLite rejects adding a column that already exists,
         * so each block must run only for versions that lack those columns.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            String dbInsert = "";
            // version 1 databases lack the extra VALUE_STR / VALUE_NUM columns
            if(oldVersion < 2){
                
                // Existing rows get null in the new text columns and 0 in the new number columns.
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_STR11 TEXT default null";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_STR12 TEXT default null";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_STR13 TEXT default null";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_STR14 TEXT default null"; 
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_STR15 TEXT default null"; 
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM10 NUMBER default 0";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM11 NUMBER default 0";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM12 NUMBER default 0";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM13 NUMBER default 0";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM14 NUMBER default 0";
                db.execSQL(dbInsert);
                dbInsert = "ALTER TABLE SP_COMMON_DATA_T ADD COLUMN VALUE_NUM15 NUMBER default 0";
                db.execSQL(dbInsert);
            }
        }
    }

    /**
     * Blocks until the permit is free, then gets a database if none was obtained yet or the
     * previous one was closed. If the wait is interrupted, the error is only logged and the method
     * returns normally without a permit.
     */
    public void open()
    {
        try
        {
            semaphore.acquire();

            if (mSQLiteDatabase == null)
            {
                // The first call may run onCreate or onUpgrade before returning.
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            }
            else if (!mSQLiteDatabase.isOpen())
            {
                mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
            }
        }
        catch (InterruptedException e)
        {
            Log.e(e.getMessage());
        }

    }

    /**
     * Closing the helper closes the database it handed out, so open must run again before any data
     * method. If an exception is thrown before release, it is logged and the permit stays taken.
     */
    public void close()
    {
        try
        {
            if (mDatabaseHelper != null)
            {
                mDatabaseHelper.close();
            }
            
            if(cursor != null){
                cursor.close();
            }
            semaphore.release();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
    }

    /**
     * Returns the new row id, or -1 on failure as SQLiteDatabase.insert does; nullColumn names the
     * column set to NULL when contentValues is empty.
     */
    public synchronized long insert(String tableName, String nullColumn,ContentValues contentValues) throws Exception{
        try
        {
            return mSQLiteDatabase.insert(tableName, nullColumn, contentValues);
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    /**
     * name is the whole WHERE clause with one placeholder, for example "DOC_ID = ?", which value
     * fills; the result is the number of rows removed.
     */
    public synchronized long delete(String tableName ,String name,String value) throws Exception{
        try
        {
            return mSQLiteDatabase.delete(tableName, name, new String[]{value});
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Passing null columns selects all of them. The cursor is already on its first row, so callers
     * can read row one directly; on an empty table moveToFirst returns false and there is no row
     * to read.
     */
    public synchronized Cursor findAll(String tableName, String[] columns) throws Exception
    {
       try{
           cursor = mSQLiteDatabase.query(tableName, columns, null, null, null, null,
                   null);
           cursor.moveToFirst();
           return cursor;
       }catch(Exception e){
           throw e;
       }
    }

    public synchronized Cursor findById(String tableName, String key, int id,String[] columns) throws Exception
    {
       try{
           // Builds the WHERE clause as text, so key "_id" and id 7 give "_id = 7". This cursor is
           // not stored in the shared field, so the caller must close it.
           return mSQLiteDatabase.query(tableName, columns, key + " = " + id, null, null, null,
                   null);
       }
       catch(Exception e){
           throw e;
       }
    }
    
    /**
     * Joins names into equality tests that values fill in the same order, so both arrays need the
     * same length. For example, {"TYPE","LANGUAGE"} gives "TYPE = ? and LANGUAGE = ?". The query
     * is DISTINCT, and orderColumn and limit are raw ORDER BY and LIMIT text, either of which may
     * be null.
     */
    public synchronized Cursor find(String tableName,String[] names,String[] values,String[] columns,String orderColumn,String limit) throws Exception{
        try
        {
            StringBuffer selection = new StringBuffer();
            for(int i = 0; i < names.length; i++){
                selection.append(names[i]);
                selection.append(" = ?");
                // Leaving out the connector after the last name keeps the clause from ending in
                // "and".
                if(i != names.length -1){
                    selection.append(" and ");
                }
            }
            
            cursor = mSQLiteDatabase.query(true, tableName, columns , selection.toString(), values, null, null, orderColumn, limit);
            return cursor;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    public synchronized Cursor selectAll(String tableName)throws Exception{
        
        try
        {
            // The table name goes straight into the SQL text, and every column of every row is
            // returned.
            cursor = mSQLiteDatabase.rawQuery("select * from " + tableName +";", null);
            return cursor;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    
    public synchronized Cursor selectForColum(String tableName,String column,String value)throws Exception{
        
        try
        {
            // value is bound as a string argument, and only the column name is concatenated.
            cursor = mSQLiteDatabase.rawQuery("select * from " + tableName +" where " + column +"= ?;"  , new String[]{value});
            return cursor;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
    public synchronized Cursor selectForColum2(String tableName,String column,String value)throws Exception{
        
        try
        {
            // For a NUMBER column, SQLite converts the bound text before comparing, so "5"
            // compares as 5 and rows above 5 match.
            cursor = mSQLiteDatabase.rawQuery("select * from " + tableName +" where " + column +"> ?;"  , new String[]{value});
            return cursor;
        }
        catch (Exception e)
        {
            throw e;
        }
    }
     
    /**
     * Builds the same AND-joined clause as find and returns true when at least one row changed;
     * false means no row matched.
     */
    public synchronized boolean update(String tableName , String[] names , String[] values ,ContentValues args)throws Exception{
        
        try{
            StringBuffer selection = new StringBuffer();
            for(int i = 0; i < names.length; i++){
                selection.append(names[i]);
                selection.append(" = ?");
                if(i != names.length -1){
                    selection.append(" and ");
                }
            }
            return mSQLiteDatabase.update(tableName, args, selection.toString(), values) > 0;
        }catch(Exception e){
            throw e;
        }
    }
    
    public synchronized Cursor fuzzyFind(String tableName, String name,
            String value)throws Exception
    {
        // Wraps value so it matches anywhere, for example "abc" becomes "%abc%". SQLite LIKE
        // ignores ASCII case by default, and any % or _ inside value also acts as a wildcard.
        cursor = mSQLiteDatabase.rawQuery("select * from " + tableName + " where " + name + " like ?;", new String[]{"%" + value + "%"});
        return cursor;
    }
    
    /**
     * Pages count from 1, so page 3 with pagesize 20 binds offset 40 and count 20, which gives
     * rows 41 to 60. If the query fails, the error is logged and the previously stored cursor is
     * returned.
     */
    public synchronized Cursor findForPage(String tableName,int page , int pagesize){
        try{
            // SQLite "limit offset,count"
            String sql = "select * from " + tableName + " limit ?,?" ;
            cursor = mSQLiteDatabase.rawQuery(sql  ,new String[]{String.valueOf((page-1)*pagesize), String.valueOf(pagesize)});
        }catch(Exception e){
           Log.e(e.getMessage());
        }
        return cursor;
    }
    
    
    
    public synchronized long getCount(String tableName , String where , String value) {
        long l = 0;
        try
        {
            // The local cursor shadows the field, so close never sees it and it is closed here.
            // Any error is logged and 0 is returned, the same value as no match.
            Cursor cursor = mSQLiteDatabase.rawQuery("select count(*) from "+tableName+" where "+where+" = ?", new String[]{value});
            if (cursor.moveToFirst())
            {
                l = cursor.getLong(0);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
        return l;
    }

    public synchronized int getCount1(String tableName) {
        int i = 0;
        try
        {
            // Counts every row in the table; it returns 0 both for an empty table and on error.
            Cursor cursor = mSQLiteDatabase.rawQuery("select count(*) from "+tableName+";", null);
            if (cursor.moveToNext())
            {
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
        return i;
    }
    /**
     * Runs any SQL and returns the first column of its first row as an int. -1 means no row or an
     * error, which callers can tell apart from a real result of 0.
     */
    public synchronized int getCount3(String sqlStr)
    {
        int i = -1;
        try
        {
            Cursor cursor = mSQLiteDatabase.rawQuery(sqlStr, null);
            if (cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
        return i;
    }

    public synchronized int getLastID(String tableName) {
        int i = 0;
        try
        {
            // last_insert_rowid() belongs to the connection, not the table: it is the rowid of the
            // latest insert in any table, repeated once per row of tableName. An empty table
            // therefore yields 0.
            Cursor cursor = mSQLiteDatabase.rawQuery("select last_insert_rowid() from "+tableName+";", null);
            if (cursor.moveToNext())
            {
                i = cursor.getInt(0);
            }
            cursor.close();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
        return i;
    }
    
    public synchronized void deleteAll(String tableName){
        // Removes every row but keeps the table and its AUTOINCREMENT counter, so later ids
        // continue from the old maximum.
        mSQLiteDatabase.delete(tableName,null,null);
    }

    public synchronized void beginTransaction()
    {
        // Goes through the singleton's field, which is this same object once getInstance has run;
        // pair each call with one commitTransaction.
        dbConn.mSQLiteDatabase.beginTransaction();
    }

    public synchronized void commitTransaction()
    {
        // Marking the transaction successful before ending it is what makes endTransaction commit
        // rather than roll back.
        dbConn.mSQLiteDatabase.setTransactionSuccessful();
        dbConn.mSQLiteDatabase.endTransaction();
    }

    public synchronized void executeSql(String sql)
    {
        mSQLiteDatabase.execSQL(sql);
    }

    /**
     * Runs every statement in one transaction. If any statement throws, the error is logged and
     * setTransactionSuccessful is skipped, so endTransaction rolls back all of them, including
     * those that had succeeded.
     */
    public synchronized void executeSqls(Collection<String> sqls)
    {
        dbConn.mSQLiteDatabase.beginTransaction();
        try
        {
            for (String sql : sqls)
            {
                this.executeSql(sql);
            }
            dbConn.mSQLiteDatabase.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            Log.e(e.getMessage());
        }
        // Sits outside the try, so the transaction ends on both the success and the failure path.
        dbConn.mSQLiteDatabase.endTransaction();
    }

    public synchronized Cursor executeQuery(String sql, String[] selectionArgs)
    {
        // Not stored in the shared field, so close does not close it; the caller owns this cursor.
        Cursor cursor = mSQLiteDatabase.rawQuery(sql, selectionArgs);
        return cursor;
    }
}
