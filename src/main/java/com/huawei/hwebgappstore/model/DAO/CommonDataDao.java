/*
 * Stores CommonData objects as rows of the shared SP_COMMON_DATA_T table, where the TYPE column
 * splits the table into record kinds. TYPE 3 rows are file transfer records keyed by VALUE_STR2,
 * with VALUE_NUM6 = 0 for downloads and 1 for uploads in the list queries. TYPE 5 rows are
 * messages and TYPE 2 holds a user record. Every statement is assembled as SQL text, with each
 * string value passed through replaceSpecialStr and each number inlined. Each write is bracketed
 * by dbHelper.open() and dbHelper.close(). The one piece of shared mutable state is
 * upDateWhereStr, which every update built by initUpdSql carries, so callers must set it or leave
 * it null before issuing updates.
 */
package com.huawei.hwebgappstore.model.DAO;

import android.database.Cursor;

import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the hooks MidDataDao needs for this table: getSqlCursor maps a row to an object,
 * getSqlString builds insert, delete and update text by command number, and getWhereSqlStr
 * prefixes a condition with one of the SQL_ACTION verbs. Many TYPE 3 writers are synchronized on
 * the DAO instance, so they run one at a time per instance; the non-synchronized methods are not
 * covered by that lock.
 */
public class CommonDataDao extends MidDataDao<CommonData>
{
    /**
     * SQL Action
     */
    private static final String[] SQL_ACTION = {
        "insert into SP_COMMON_DATA_T",
        "delete from SP_COMMON_DATA_T",
        "update SP_COMMON_DATA_T set ",
        "select * from SP_COMMON_DATA_T"
    };

    /**
     * Appended verbatim by initUpdSql right after the SET list, so any text here ends up between
     * the SET list and whatever where clause the caller appends. Null means nothing is appended.
     */
    private String upDateWhereStr;

    /**
     *  Constructor
     * @param dbHelper DB Helper
     */
    public CommonDataDao(DbHelper dbHelper)
    {
        super(dbHelper);
    }

    /**
     * set where string in SQL
     * @param where where string
     */
    public void setUpdateWhereStr(String where)
    {
        // The value stays on this instance and affects every later update it builds, including
        // getSqlString command 2, until it is set again.
        this.upDateWhereStr = where;
    }

    /**
     * Matches by TYPE alone, so every row of that type is overwritten. For example, data with type
     * 2 gives "... where TYPE = 2; ", which rewrites all TYPE 2 rows with the same values.
     */
    private String getUpdateStr(CommonData data)
    {
        StringBuffer updSql = initUpdSql(data);
        updSql.append(" where TYPE = " + data.getType() + "; ");
        return updSql.toString();
    }

    /**
     * 根据一个类型的type，从数据库的common表里，更新一条
     * @param data 数据
     */
    public void updateOne(CommonData data)
    {
        // Each write opens the helper, runs one statement and closes it again. No transaction
        // spans separate calls.
        dbHelper.open();
        dbHelper.executeSql(this.getUpdateStr(data));
        dbHelper.close();
    }

    /**
     * The condition is pasted in unescaped, so callers must pass string literals that are already
     * quoted and passed through replaceSpecialStr.
     */
    private String getUpdateStr(CommonData data, String where)
    {
        StringBuffer updSql = initUpdSql(data);
        updSql.append(" where " + where + "; ");
        return updSql.toString();
    }

    /**
     * 根据条件，从数据库的common表里，更新数据
     * @param data 消息数据
     * @param where 条件
     */
    public void updateOneMsg(CommonData data, String where)
    {
        dbHelper.open();
        dbHelper.executeSql(this.getUpdateStr(data, where));
        dbHelper.close();
    }

    /**
     * 更新消息状态，已读
     * @param where 条件
     */
    public void updateMessageByWhere(String where)
    {
        // Sets VALUE_NUM3 to 1 on matching rows. getOneMsg treats VALUE_NUM3 = 0 as unread, so
        // rows marked here drop out of its results.
        String sql = "update SP_COMMON_DATA_T SET VALUE_NUM3 = 1 where " + where;
        
        dbHelper.open();
        dbHelper.executeSql(sql);
        dbHelper.close();
    }

    /**
     * 根据条件，删除数据
     * @param where 条件
     */
    public void updateByWhere(String where)
    {
        // Despite the update name, this runs the same DELETE that deleteByWhere builds and removes
        // every matching row.
        String sql = "delete from SP_COMMON_DATA_T where " + where;
        
        dbHelper.open();
        dbHelper.executeSql(sql);
        dbHelper.close();
    }

    /**
     * 更新一条下载记录 TYPE = 3
     * 
     * @param data 更新的数据
     */
    public synchronized void updateOneDown(CommonData data)
    {
        // Forcing type 3 on the caller's object matters because the SET list also writes "type",
        // so the row stays TYPE 3. The caller's object is changed as a side effect.
        data.setType(3);
        dbHelper.open();
        // The row is found through the object's own VALUE_STR2. The SET list writes that same
        // value back, so the key does not change. The where clause does not test VALUE_NUM6, so
        // download and upload rows that share the key are both rewritten.
        String where = "TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(data.getValueSTR2()) + "' ";
        dbHelper.executeSql(this.getUpdateStr(data, where));
        dbHelper.close();
    }

    /**
     * 更新上传数据
     */
    public synchronized void updateOneUpload(CommonData data)
    {
        // Same statement as updateOneDown, with a debug log added afterwards.
        data.setType(3);
        dbHelper.open();
        String where = "TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(data.getValueSTR2()) + "' ";
        dbHelper.executeSql(this.getUpdateStr(data, where));
        dbHelper.close();
        // The logged status and id come from the in-memory object, not from a read-back of the
        // row.
        Log.d("mylog preUpdateOneUpload SQL update success status="
            + data.getValueNum4() + ",id=" + data.getValueSTR1());
    }

    /**
     * 更新上传数据
     */
    public synchronized void updateOneUploadStatus(CommonData data)
    {
        // Produces the same statement as updateOneUpload, without the log line.
        data.setType(3);
        dbHelper.open();
        String where = "TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(data.getValueSTR2()) + "' ";
        dbHelper.executeSql(this.getUpdateStr(data, where));
        dbHelper.close();
    }

    /**
     * 记录存在则更新,查找不到则插入
     * 
     * @param url 记录的 VALUE_STR2
     * @param data 更新的数据
     */
    public synchronized void updateOnePauseDown(String url, CommonData data)
    {
        StringBuffer updSql = new StringBuffer();
        String where =
            " where TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(url) + "' ";
        // The bare condition has no leading "where", in the same form other callers pass to
        // isUploadExist.
        String findwhere = " TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(url) + "' ";
        
        updSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_NUM4 = 1").append(where);
        // Upsert: a matching TYPE 3 row is overwritten, and otherwise a new row is inserted. The
        // check and the write are separate statements, and the synchronized modifier keeps other
        // synchronized writers on this instance out of the gap between them.
        if (isUploadExist(findwhere))
        {
            // updateOneDown keys the update by data.getValueSTR2(), not by url. The row that was
            // checked is therefore the row that gets updated only when the two are equal.
            updateOneDown(data);
        }
        else
        {
            // The type is set before insert so the new row is found by later TYPE 3 lookups.
            data.setType(3);
            insert(data);
        }
        
    }

    /**
     * Moves in-flight transfers to resting states through VALUE_NUM4. Rows with status 4 or 7
     * become 3, and rows with status 8 or 9 become 12. Both statements run inside one open/close.
     * Their order does not matter because the target values 3 and 12 fall in neither source set.
     */
    public synchronized void pauseAllLoading()
    {
        dbHelper.open();
        StringBuffer updSql = new StringBuffer();
        StringBuffer selectSql = new StringBuffer();
        
        String where =
            " where TYPE = 3 AND ( VALUE_NUM4 = 4 OR VALUE_NUM4 = 7)";
        //uploading
        String uploadwhere = " where TYPE = 3 AND ( VALUE_NUM4 = 8 OR VALUE_NUM4 = 9)";
        
        updSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_NUM4 = 3").append(where);
        // This buffer holds the second UPDATE, the one for the 8/9 statuses, not a query.
        selectSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_NUM4 = 12").append(uploadwhere);
        dbHelper.executeSql(updSql.toString());
        dbHelper.executeSql(selectSql.toString());
        dbHelper.close();
    }

    /**
     * 更新上传记录的 VALUE_STR6 名称和 VALUE_STR3 后缀
     * 
     * @param name 名称
     * @param suffix 后缀
     * @param tag VALUE_STR2
     */
    public synchronized void updateOneUploadName(String name, String suffix,
        String tag)
    {
        // Only upload rows (VALUE_NUM6 = 1) are touched. Besides renaming, the status VALUE_NUM4
        // is reset to 1, which makes the row match getAllDownloadException's status filter.
        dbHelper.open();
        StringBuffer updSql = new StringBuffer();
        String where =
            " where TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(tag) + "'  and VALUE_NUM6 = 1";
        
        updSql.append("update SP_COMMON_DATA_T set ").append(
            " VALUE_NUM4 = 1, ").append(
            "VALUE_STR6 = '" + replaceSpecialStr(name) + "', ")
            .append("  VALUE_STR3 = '" + replaceSpecialStr(suffix) + "' ")
            .append(where);
        dbHelper.executeSql(updSql.toString());
        dbHelper.close();
    }

    /**
     * 更新上传时候的阶段 VALUE_NUM10
     * 
     * @param tag VALUE_STR2
     * @param code 阶段
     */
    public synchronized void updateOneUploadStage(String tag, int code)
    {
        // The code is inlined as an unquoted integer into VALUE_NUM10, and only upload rows for
        // the tag are affected.
        dbHelper.open();
        StringBuffer updSql = new StringBuffer();
        String where =
            " where TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(tag) + "'  and VALUE_NUM6 = 1";
        
        updSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_NUM10 = " + code).append(where);
        dbHelper.executeSql(updSql.toString());
        dbHelper.close();
    }

    /**
     * 更新一条下载记录
     */
    public synchronized void preUpdateOneDown(CommonData data)
    {

        data.getValueNum8();
        data.getValueNum9();
        // Delegates to updateOneDown, which forces TYPE 3 on data and keys the update by its
        // VALUE_STR2.
        updateOneDown(data);
    }

    /**
     * 更新记录的 VALUE_STR2
     */
    public synchronized void updateFinishData(String docid, String finishUrl)
    {
        // Rewrites the key column itself. After this call, lookups such as getDownLoadByUrl must
        // use finishUrl, because docid no longer matches. Both download and upload rows with the
        // old key are renamed.
        dbHelper.open();
        String where = " where TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(docid) + "' ";
        StringBuffer updSql = new StringBuffer();
        updSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_STR2 = '" + replaceSpecialStr(finishUrl) + "'").append(where);
        dbHelper.executeSql(updSql.toString());
        dbHelper.close();
        
    }

    /**
     * Writes the given value into VALUE_NUM4, the same status column that pauseAllLoading and
     * getAllDownloadException use, for every TYPE 3 row keyed by docid.
     */
    public synchronized void updateFileStatus(int status, String docid)
    {
        dbHelper.open();
        String where = " where TYPE = 3 AND VALUE_STR2 = '" + replaceSpecialStr(docid) + "' ";
        StringBuffer updSql = new StringBuffer();
        updSql.append("update SP_COMMON_DATA_T set ").append(
            "VALUE_NUM4 = " + status).append(where);
        dbHelper.executeSql(updSql.toString());
        dbHelper.close();
    }

    /**
     * Removes every row of the given type. lan_id plays no part in the statement.
     */
    @Override
    public void deleteAll(int type, int lan_id)
    {
        String deleteSql = "delete from SP_COMMON_DATA_T where TYPE = " + type + "; ";
        
        dbHelper.open();
        dbHelper.executeSql(deleteSql);
        dbHelper.close();
    }

    /**
     * Delete data from DB
     * @param data data list
     */
    public void deleteAll(List<CommonData> data)
    {
        // Builds one DELETE per item, keyed by TYPE and _id, and runs them all through executeSqls
        // inside a single open/close. An empty list sends an empty batch, and 15 is only the
        // list's initial capacity.
        List<String> sqls = new ArrayList<String>(15);
        String deleteSql = "";
        for (CommonData d : data)
        {
            deleteSql = "delete from SP_COMMON_DATA_T where TYPE = "
                + d.getType() + " and _id = " + d.getId() + "; ";
            sqls.add(deleteSql);
        }
        
        dbHelper.open();
        dbHelper.executeSqls(sqls);
        dbHelper.close();
    }

    /**
     * 根据条件删除数据(sqlite)
     * @param where where string
     */
    public void deleteByWhere(String where)
    {
        // The condition is pasted in raw, so callers own quoting and escaping; the wrappers below
        // run their string arguments through replaceSpecialStr.
        String deleteSql = "delete from SP_COMMON_DATA_T where " + where ;
        
        dbHelper.open();
        dbHelper.executeSql(deleteSql);
        dbHelper.close();
    }

    /**
     * Delete data by url and thread number
     * @param url url
     * @param threadNum thread number
     */
    public synchronized void deleteByUrlAndThreadId(int type, String url, int threadNum)
    {
        // Here VALUE_NUM3 is read as a download thread number, while TYPE 5 messages use the same
        // column as a read flag. What a column means depends on TYPE.
        String where = "TYPE = " + type + " and VALUE_STR2 = '"
            + replaceSpecialStr(url) + "' and VALUE_NUM3 = " + threadNum;
        
        this.deleteByWhere(where);
    }

    /**
     * Delete all data by url
     * @param url url
     */
    public void deleteAllByUrl(int type, String url)
    {
        // Removes every row of the type with this key, including all per-thread rows.
        String where = "TYPE = " + type + " and VALUE_STR2 = '"
            + replaceSpecialStr(url) + "' ";
        
        this.deleteByWhere(where);
    }

    /**
     * Delete data by only file name   
     * @param fileName file name
     */
    public void deleteAllByFileName(int type, String fileName)
    {
        // Matches on VALUE_STR1 rather than the VALUE_STR2 key.
        String where = "TYPE = " + type + " and VALUE_STR1 = '"
            + replaceSpecialStr(fileName) + "' ";
        
        this.deleteByWhere(where);
    }
    
    public void deleteOneMsg(CommonData msg)
    {
        // Deletes only TYPE 5 rows, by primary key, whatever type the object itself carries.
        String where = "TYPE = 5 and _id = " + msg.getId();
        this.deleteByWhere(where);
    }

    /**
     * 删除一条上传信息,VALUE_NUM6 = 1, VALUE_STR2 = tag
     */
    public void deleteOneUploadMsg(String tag)
    {
        // Scoped to upload rows (VALUE_NUM6 = 1). The delete runs only after a separate query
        // finds at least one match.
        String where =
            "TYPE = 3" + " AND VALUE_STR2 = '" + replaceSpecialStr(tag)
                + "'  and VALUE_NUM6 = 1";
        if (isUploadExist(where))
        {
            this.deleteByWhere(where);
        }
    }

    /**
     * 检查是否存在该条记录,返回true表示存在
     * 
     * @param where
     * @return true false
     */
    public boolean isUploadExist(String where)
    {
        // Works for any bare condition, not just uploads. A null list from findListByWhere is
        // treated the same as no rows.
        boolean resultBoolean = false;
        List<CommonData> cdList = this.findListByWhere(where);
        if (cdList != null && cdList.size() > 0)
        {
            resultBoolean = true;
        }
        return resultBoolean;
    }

    public CommonData findOneById(int type, int value, int language)
    {
        return null;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a row of a query
     * that returns every column named here, as select * does. Numeric columns are read with
     * getInt.
     */
    @Override
    protected CommonData getSqlCursor(Cursor cur)
    {
        CommonData cd = new CommonData();
        
        cd.setId(cur.getInt(cur.getColumnIndex("_id")));
        cd.setType(cur.getInt(cur.getColumnIndex("TYPE")));
        
        cd.setValueSTR1(cur.getString(cur.getColumnIndex("VALUE_STR1")));
        cd.setValueSTR2(cur.getString(cur.getColumnIndex("VALUE_STR2")));
        cd.setValueSTR3(cur.getString(cur.getColumnIndex("VALUE_STR3")));
        cd.setValueSTR4(cur.getString(cur.getColumnIndex("VALUE_STR4")));
        cd.setValueSTR5(cur.getString(cur.getColumnIndex("VALUE_STR5")));
        cd.setValueSTR6(cur.getString(cur.getColumnIndex("VALUE_STR6")));
        cd.setValueSTR7(cur.getString(cur.getColumnIndex("VALUE_STR7")));
        cd.setValueSTR8(cur.getString(cur.getColumnIndex("VALUE_STR8")));
        cd.setValueSTR9(cur.getString(cur.getColumnIndex("VALUE_STR9")));
        // No VALUE_STR10 column is read: the property is filled from strAttr7. The insert, update
        // and delete builders use the same pairing.
        cd.setValueSTR10(cur.getString(cur.getColumnIndex("strAttr7")));
        cd.setValueSTR11(cur.getString(cur.getColumnIndex("VALUE_STR11")));
        cd.setValueSTR12(cur.getString(cur.getColumnIndex("VALUE_STR12")));
        cd.setValueSTR13(cur.getString(cur.getColumnIndex("VALUE_STR13")));
        cd.setValueSTR14(cur.getString(cur.getColumnIndex("VALUE_STR14")));
        cd.setValueSTR15(cur.getString(cur.getColumnIndex("VALUE_STR15")));
        
        cd.setValueNum1(cur.getInt(cur.getColumnIndex("VALUE_NUM1")));
        cd.setValueNum2(cur.getInt(cur.getColumnIndex("VALUE_NUM2")));
        cd.setValueNum3(cur.getInt(cur.getColumnIndex("VALUE_NUM3")));
        cd.setValueNum4(cur.getInt(cur.getColumnIndex("VALUE_NUM4")));
        cd.setValueNum5(cur.getInt(cur.getColumnIndex("VALUE_NUM5")));
        cd.setValueNum6(cur.getInt(cur.getColumnIndex("VALUE_NUM6")));
        cd.setValueNum7(cur.getInt(cur.getColumnIndex("VALUE_NUM7")));
        cd.setValueNum8(cur.getInt(cur.getColumnIndex("VALUE_NUM8")));
        cd.setValueNum9(cur.getInt(cur.getColumnIndex("VALUE_NUM9")));
        cd.setValueNum10(cur.getInt(cur.getColumnIndex("VALUE_NUM10")));
        cd.setValueNum11(cur.getInt(cur.getColumnIndex("VALUE_NUM11")));
        cd.setValueNum12(cur.getInt(cur.getColumnIndex("VALUE_NUM12")));
        cd.setValueNum13(cur.getInt(cur.getColumnIndex("VALUE_NUM13")));
        cd.setValueNum14(cur.getInt(cur.getColumnIndex("VALUE_NUM14")));
        cd.setValueNum15(cur.getInt(cur.getColumnIndex("VALUE_NUM15")));
        return cd;
    }

    /**
     * Command 2 returns initUpdSql output, which has no where clause of its own beyond
     * upDateWhereStr. Command 1 returns a delete that matches every column. Any other value takes
     * the insert branch, prefixed with SQL_ACTION at that index.
     */
    @Override
    protected String getSqlString(CommonData data, int sqlType)
    {
        StringBuffer sql = new StringBuffer();
        if (sqlType == 2)
        {
            sql.append(initUpdSql(data).toString());
        }
        else if (sqlType == 1)
        {
            sql.append(initDeleteSql(data).toString());
        }
        else
        {
            // strAttr7 comes last in the column list and receives VALUE_STR10, which keeps the
            // column and value positions aligned. String values are quoted after
            // replaceSpecialStr, numbers are inlined unquoted, and _id is not supplied.
            sql.append(SQL_ACTION[sqlType])
            .append("( TYPE, VALUE_STR1, VALUE_STR2, VALUE_STR3, VALUE_STR4, ")
            .append("VALUE_STR5, VALUE_STR6, VALUE_STR7, VALUE_STR8, ")
            .append("VALUE_STR9, VALUE_STR11, VALUE_STR12, VALUE_STR13, ")
            .append("VALUE_STR14, VALUE_STR15, VALUE_NUM1, VALUE_NUM2, ")
            .append("VALUE_NUM3, VALUE_NUM4, VALUE_NUM5, VALUE_NUM6, VALUE_NUM7, ")
            .append("VALUE_NUM8, VALUE_NUM9, VALUE_NUM10, VALUE_NUM11, VALUE_NUM12, ")
            .append("VALUE_NUM13, VALUE_NUM14, VALUE_NUM15, strAttr7 ) values ")
            .append("( '").append(data.getType()).append("', '")
            .append(replaceSpecialStr(data.getValueSTR1())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR2())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR3())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR4())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR5())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR6())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR7())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR8())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR9())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR11())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR12())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR13())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR14())).append("', '")
            .append(replaceSpecialStr(data.getValueSTR15())).append("', ")
            .append(data.getValueNum1()).append(", ")
            .append(data.getValueNum2()).append(", ")
            .append(data.getValueNum3()).append(", ")
            .append(data.getValueNum4()).append(", ")
            .append(data.getValueNum5()).append(", ")
            .append(data.getValueNum6()).append(", ")
            .append(data.getValueNum7()).append(", ")
            .append(data.getValueNum8()).append(", ")
            .append(data.getValueNum9()).append(", ")
            .append(data.getValueNum10()).append(", ")
            .append(data.getValueNum11()).append(", ")
            .append(data.getValueNum12()).append(", ")
            .append(data.getValueNum13()).append(", ")
            .append(data.getValueNum14()).append(", ")
            .append(data.getValueNum15()).append(", '")
            .append(replaceSpecialStr(data.getValueSTR10())).append("');");
        }
        return sql.toString();
    }

    @Override
    public List<CommonData> parseJson(JSONObject json,
        int interfaceType, int moduleId, int catalogId)
    {
        return null;
    }

    /**
     * Parse comment and praise count
     * @param json json
     * @return List<CommonData>
     */
    public List<CommonData> parseCmtAndPraJson(JSONObject json)
    {
        // If "list" is missing, the result is an empty list. Any JSONException, such as a
        // non-integer count, discards the partial results and returns null. For example,
        // {"list":[{"docName":"a","commentCount":2}]} yields one object with VALUE_STR1 "a",
        // VALUE_NUM1 2 and VALUE_NUM2 left at its default. A null json throws
        // NullPointerException, which this catch does not handle.
        List<CommonData> cds = null;
        try
        {
            cds = new ArrayList<CommonData>(15);
            if (!json.has("list"))
            {
                return cds;
            }
            JSONArray array = json.getJSONArray("list");
            JSONObject o = null;
            CommonData cd = null;
            int length = array.length();
            for (int i = 0; i < length; i++)
            {
                o = array.getJSONObject(i);
                
                cd = new CommonData();
                
                if (o.has("docName"))
                {
                    cd.setValueSTR1(o.getString("docName"));
                }
                
                if (o.has("commentCount"))
                {
                    cd.setValueNum1(o.getInt("commentCount"));
                }
                
                if (o.has("praiseCount"))
                {
                    cd.setValueNum2(o.getInt("praiseCount"));
                }
                
                cds.add(cd);
            }
        }
        catch (JSONException e)
        {
            Log.e(e.getMessage());
            cds = null;
        }
        return cds;
    }

    /**
     * 根据url，从数据库里查找下载列表TYPE = 3,CommonData中存储的信息
     * 
     * @param url url
     * @return List<CommonData> ，查找指定url的下载状态数据的列表
     */
    public List<CommonData> getDownLoadByUrl(String url)
    {
        // Can return several rows: one per thread (VALUE_NUM3) and, since VALUE_NUM6 is not
        // tested, both download and upload records under the same key.
        StringBuffer whereSb = new StringBuffer();
        String where =
        whereSb.append("TYPE = 3 and VALUE_STR2 = '").append(replaceSpecialStr(url))
                .append("' ").toString();
        return this.findListByWhere(where);
    }

    /**
     * 根据url,len，从数据库里查找下载完成的数数据
     * 
     * @param url,len
     *            返回List<CommonData> ，查询列表
     */
    public List<CommonData> getFinishedDownLoads(String url, int len)
    {
        // Matches rows whose VALUE_NUM1 equals len exactly.
        StringBuffer whereSb = new StringBuffer();
        String where =
        whereSb.append("TYPE = 3 and VALUE_STR2 = '")
        .append(replaceSpecialStr(url))
                .append("' and VALUE_NUM1 = ").append(len).toString();
        return this.findListByWhere(where);
    }

    /**
     * 根据url, threadId，从数据库里查找断点数据
     * 
     * @param url,threadId
     *            返回List<CommonData>
     */
    public List<CommonData> getUnfinishedDownLoads(String url, int threadId)
    {
        // Narrows the key to the breakpoint row of a single thread, using VALUE_NUM3 as the thread
        // id.
        StringBuffer whereSb = new StringBuffer();
        String where =
            whereSb.append("TYPE = 3 and VALUE_STR2 = '")
            .append(replaceSpecialStr(url))
                    .append("' and VALUE_NUM3 = ").append(threadId).toString();
        return this.findListByWhere(where);
    }

    /**
     * 根据指定的path，从数据库里查找上传数据
     * 
     * @param path
     *            返回List<CommonData>
     */
    public List<CommonData> getUnfinishedUpLoads(String path)
    {
        // The path is used as the VALUE_STR2 key, restricted to upload rows.
        StringBuffer whereSb = new StringBuffer();
        String where = 
            whereSb.append("TYPE = 3 and VALUE_STR2 = '")
            .append(replaceSpecialStr(path)).append("' and VALUE_NUM6 = 1").toString();
        return this.findListByWhere(where);
    }

    /**
     * 根据type, 从数据库里查找不重复的 VALUE_STR2
     * 
     * @param type
     *            返回List<String>
     */
    public List<String> findUndoneUrls(int type)
    {
        // Returns each distinct key of the type once. Empty values and the literal text "null" are
        // skipped. The cursor is closed before the helper, and a null cursor simply gives an empty
        // list.
        List<String> result = new ArrayList<String>(15);
        String sql = "select distinct VALUE_STR2 from SP_COMMON_DATA_T where TYPE = " + type;
        
        dbHelper.open();
        Cursor cur = dbHelper.executeQuery(sql, null);
        if (cur != null)
        {
            while (cur.moveToNext())
            {
                String one = cur.getString(cur.getColumnIndex("VALUE_STR2"));
                if (!StringUtils.isEmpty(one) && !"null".equals(one))
                {
                    result.add(one);
                }
            }
            cur.close();
        }
        dbHelper.close();
        return result;
    }

    /**
     * 根据tag，查询下载数据 VALUE_NUM6 = 0, VALUE_STR2 = tag
     */
    public List<CommonData> getUnFinishDownloadFiles(String tag)
    {
        // The ordering clause rides along inside the where text, so results come back by
        // VALUE_STR11, highest first.
        StringBuffer sb = new StringBuffer();
        sb.append("TYPE = 3").append(
            " and VALUE_NUM6 = 0 and VALUE_STR2 = '").append(replaceSpecialStr(tag)).append(
            "'").append("order by VALUE_STR11 desc");
        return this.findListByWhere(sb.toString());
    }
    
    /**
     * Download-row (VALUE_NUM6 = 0) counterpart of deleteOneUploadMsg: it deletes only after an
     * existence check.
     */
    public void deleteOneDownload(String tag)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("TYPE = 3").append(" and ")
            .append("VALUE_NUM6 = 0 and VALUE_STR2 = '")
            .append(replaceSpecialStr(tag)).append("' ");
        String where = sb.toString();
        if (isUploadExist(where))
        {
            this.deleteByWhere(sb.toString());
        }
    }

    /**
     * 分页查询上传列表 VALUE_NUM6 = 1, 每页10条
     */
    public List<CommonData> getOnePageUpload(int start)
    {
        // start is a row offset, not a page number. For example, start 20 gives "limit 20,10",
        // which is rows 21 to 30, the third page of ten.
        StringBuffer sb = new StringBuffer();
        sb.append("TYPE = 3").append(
            " and VALUE_NUM6 = 1 order by VALUE_STR11 desc limit ").append(
            start).append(",10");
        return this.findListByWhere(sb.toString());
    }

    /**
     * 根据routeId,taskId分别查询,获得上传列表
     * 
     * @param routeId,taskId分别查询,返回List<CommonData>，查询完成形成一个列表
     */
    public List<CommonData> getOnePageUploadByPrjTaskId(int start,
        String routeId, String prjTaskId)
    {
        // Pages are 15 rows, using "limit 15 Offset start". An id counts as given only when it is
        // non-empty and not the text "null". For example, routeId "R" with prjTaskId "null"
        // filters on VALUE_STR12 = 'R' only. When routeId is not given, the filter is VALUE_STR13
        // on prjTaskId, whatever prjTaskId holds.
        StringBuffer sb = new StringBuffer();
        if (!"null".equals(routeId) && !StringUtils.isEmpty(routeId))
        {
            if (!"null".equals(prjTaskId)
                && !StringUtils.isEmpty(prjTaskId))
            {
                sb.append("TYPE = 3 ")
                .append("AND VALUE_NUM6 = 1 and VALUE_STR12 = '")
                        .append(replaceSpecialStr(routeId)).append("' and VALUE_STR13 = '")
                .append(replaceSpecialStr(prjTaskId)).append("' order by VALUE_STR11 desc")
                .append(" limit 15 Offset ").append(start);
            }
            else
            {
                sb.append("TYPE = 3").append(
                    " and VALUE_NUM6 = 1 and VALUE_STR12 = '").append(
                    replaceSpecialStr(routeId)).append("' ").append(
                        "order by VALUE_STR11 desc").append(
                            " limit 15 Offset ").append(start);
            }
            
        }
        else
        {
            sb.append("TYPE = 3").append(
                " and VALUE_NUM6 = 1 and VALUE_STR13 = '").append(
                    replaceSpecialStr(prjTaskId)).append("' ").append(
                    "order by VALUE_STR11 desc").append(
                    " limit 15 Offset ").append(start);
        }
        return this.findListByWhere(sb.toString());
    }
    
    /**
     * 获得下载列表(全部)
     * 
     * @return List<CommonData>，查询状态形成一个列表
     */
    public List<CommonData> getAllDownload()
    {
        // Returns every download row with no limit, ordered by VALUE_STR11 descending.
        StringBuffer sb = new StringBuffer();
        sb.append("TYPE = 3").append(
            " and VALUE_NUM6 = 0 order by VALUE_STR11 desc ");
        
        return this.findListByWhere(sb.toString());
    }

    /**
     * 获得状态 VALUE_NUM4 为 1 或 3 的列表
     * 
     * @return List<CommonData>，查询状态形成一个列表
     */
    public List<CommonData> getAllDownloadException(String prjNo, String prjTaskId)
    {
        // Status 1 or 3 covers rows that pauseAllLoading sets to 3 and rows that
        // updateOneUploadName resets to 1. VALUE_NUM6 is not tested, so uploads are included. The
        // branching on prjNo and prjTaskId follows getOnePageUploadByPrjTaskId.
        StringBuffer sb = new StringBuffer();
        if (!"null".equals(prjNo) && !StringUtils.isEmpty(prjNo))
        {
            if (!"null".equals(prjTaskId)
                && !StringUtils.isEmpty(prjTaskId))
            {
                sb.append("TYPE = 3 and ")
                .append("( VALUE_NUM4 = 1 OR VALUE_NUM4 = 3)")
                .append(" and VALUE_STR12 = '").append(replaceSpecialStr(prjNo)).append("' ")
                .append("and VALUE_STR13 = '").append(replaceSpecialStr(prjTaskId)).append("' ")
                .append("order by VALUE_STR11 desc ");
            }
            else
            {
                sb.append("TYPE = 3 and ")
                .append("( VALUE_NUM4 = 1 OR VALUE_NUM4 = 3)")
                .append(" and VALUE_STR12 = '").append(replaceSpecialStr(prjNo)).append("' ")
                .append("order by VALUE_STR11 desc ");
            }
        }
        else
        {
            sb.append("TYPE = 3 and ")
            .append("( VALUE_NUM4 = 1 OR VALUE_NUM4 = 3)")
            .append(" and VALUE_STR13 = '").append(replaceSpecialStr(prjTaskId)).append("' ")
            .append("order by VALUE_STR11 desc ");
        }
        
        return this.findListByWhere(sb.toString());
    }

   /**
    *  get User data from DB.
    * @return Account
    */
    public CommonData getUserFromDB()
    {
        // Takes the first TYPE 2 row with VALUE_NUM1 = 1. With no order by, which row is "first"
        // among several is not fixed. Returns null when none exists.
        List<CommonData> list = this.findListByWhere("TYPE = 2 and VALUE_NUM1 = 1");
        CommonData result = null;
        if (list != null && list.size() > 0)
        {
            result = list.get(0);
        }
        return result;
    }

    /**
     * get the User
     * @return user
     */
    public String getUserAccount(int methodId)
    {
        // methodId is used directly as the TYPE value. The result is the first row's VALUE_STR2,
        // or null when no row matches.
        String where = "TYPE = " + methodId;
        List<CommonData> cds = this.findListByWhere(where);
        return (cds != null && cds.size() > 0) ? cds.get(0).getValueSTR2() : null;
    }

    /**
     * get the User
     * @return user
     */
    public String getUserRoleId(int methodId)
    {
        // Defaults to the string "0" rather than null when no row matches.
        String where = "TYPE = " + methodId;
        List<CommonData> cds = this.findListByWhere(where);
        return (cds != null && cds.size() > 0) ? cds.get(0).getValueSTR5() : "0";
    }

    /**
     * get the message list
     * @param language the language
     * @return List<CommonData>
     */
    public List<CommonData> getMyMsgs(int language, int start)
    {
        // For TYPE 5 rows, VALUE_NUM4 holds the language. Results are newest first by _id, ten per
        // page, with start as a row offset.
        StringBuffer sb = new StringBuffer();
        sb.append("TYPE = ").append(5)
        .append(" and VALUE_NUM4 = ").append(language).append(" order by _id desc limit ")
        .append(start).append(",").append(10);
        
        return this.findListByWhere(sb.toString());
    }

    /**
     * get the latest unread message of the type
     * @param typeId the type
     * @return List<CommonData>
     */
    public List<CommonData> getOneMsg(int typeId)
    {
        // Treats VALUE_NUM3 = 0 as unread. The result is a list of at most one row, the one with
        // the highest _id.
        StringBuffer sb = new StringBuffer();
        sb.append(" TYPE = ").append(typeId)
            .append(" and VALUE_NUM3 = ").append(0)
            .append(" ").append(" order by _id desc limit 1");
        
        return this.findListByWhere(sb.toString());
    }

    /**
     * 检查是否重复，不重复则插入数据库
     * @param msgList 检查的列表
     */
    public void insertMsg(List<CommonData> msgList)
    {
        // Duplicates are judged by TYPE plus VALUE_NUM1 only, with one query per item. The size()
        // call assumes findListByWhere returns a list rather than null.
        int size = msgList.size();
        CommonData temp = null;
        for (int i = 0; i < size; i++)
        {
            temp = msgList.get(i);
            if (this.findListByWhere(
                " TYPE = " + temp.getType() + " and VALUE_NUM1 = " + temp.getValueNum1()).size() == 0)
            {
                this.insert(temp);
            }
        }
    }

    /**
     * Matches on every column except _id, so it removes every row identical to data in all
     * compared fields. A field left at its default on data will only match rows that store that
     * same value.
     */
    private StringBuffer initDeleteSql(CommonData data)
    {
        StringBuffer updSql = new StringBuffer();
        updSql.append("delete from SP_COMMON_DATA_T  where  ").append(
            "VALUE_STR1 = '" + replaceSpecialStr(data.getValueSTR1()) + "' ").append(
            " and ").append(
            "VALUE_STR2 = '" + replaceSpecialStr(data.getValueSTR2()) + "' ").append(
            " and ").append(
            "VALUE_STR3 = '" + replaceSpecialStr(data.getValueSTR3()) + "' ").append(
            " and ").append(
            "VALUE_STR4 = '" + replaceSpecialStr(data.getValueSTR4()) + "' ").append(
            " and ").append(
            "VALUE_STR5 = '" + replaceSpecialStr(data.getValueSTR5()) + "' ").append(
            " and ").append(
            "VALUE_STR6 = '" + replaceSpecialStr(data.getValueSTR6()) + "' ").append(
            " and ").append(
            "VALUE_STR7 = '" + replaceSpecialStr(data.getValueSTR7()) + "' ").append(
            " and ").append(
            "VALUE_STR8 = '" + replaceSpecialStr(data.getValueSTR8()) + "' ").append(
            " and ").append(
            "VALUE_STR9 = '" + replaceSpecialStr(data.getValueSTR9()) + "' ").append(
            " and ").append(
            "VALUE_STR15 = '" + replaceSpecialStr(data.getValueSTR15()) + "' ").append(
            " and ").append(
            "VALUE_STR11 = '" + replaceSpecialStr(data.getValueSTR11()) + "' ").append(
            " and ").append(
            "VALUE_STR12 = '" + replaceSpecialStr(data.getValueSTR12()) + "' ").append(
            " and ").append(
            "VALUE_STR13 = '" + replaceSpecialStr(data.getValueSTR13()) + "' ").append(
            " and ").append(
            "VALUE_STR14 = '" + replaceSpecialStr(data.getValueSTR14()) + "' ").append(
            " and ").append(
                "VALUE_NUM1 = " + data.getValueNum1() + " ").append(
                " and ").append(
                    "VALUE_NUM2 = " + data.getValueNum2() + " ").append(
                    " and ").append(
                        "VALUE_NUM3 = " + data.getValueNum3() + " ").append(
                        " and ").append(
                            "VALUE_NUM4 = " + data.getValueNum4() + " ").append(
                            " and ").append(
                                "VALUE_NUM5 = " + data.getValueNum5() + " ").append(
                                " and ").append(
                                    "VALUE_NUM6 = " + data.getValueNum6() + " ").append(
                                    " and ").append(
                                        "VALUE_NUM7 = " + data.getValueNum7() + " ").append(
                                        " and ").append(
                                            "VALUE_NUM8 = " + data.getValueNum8() + " ").append(
                                            " and ").append(
                                                "type = " + data.getType() + " ").append(
                                                " and ").append(
                                                    "VALUE_NUM9 = " + data.getValueNum9()).append(
                                                    " and ").append(
                                                        "VALUE_NUM10 = " + data.getValueNum10()).append(
                                                        " and ").append(
                                                            "VALUE_NUM11 = " + data.getValueNum11()).append(
                                                            " and ").append(
                                                                "VALUE_NUM12 = " + data.getValueNum12()).append(
                                                                " and ").append(
                                                                    "VALUE_NUM13 = " + data.getValueNum13()).append(
                                                                    " and ").append(
                                                                        "VALUE_NUM14 = " + data.getValueNum14()).append(
                                                                        " and ").append(
                                                                            "VALUE_NUM15 = " + data.getValueNum15()).append(
                                                                            " and ").append(
                                                                                "strAttr7 = '" + replaceSpecialStr(data.getValueSTR10()) + "' ");
        return updSql;
    }

    /**
     * Writes every column, including type, from data. Fields the caller never set overwrite stored
     * values with their defaults, so callers should pass a fully loaded object, such as one read
     * through getSqlCursor.
     */
    private StringBuffer initUpdSql(CommonData data)
    {
        String where = "";
        if (upDateWhereStr != null)
        {
            where = upDateWhereStr;
        }
        
        StringBuffer updSql = new StringBuffer();
            updSql.append("update SP_COMMON_DATA_T set ").append(
                "VALUE_STR1 = '" + replaceSpecialStr(data.getValueSTR1()) + "', ").append(
                "VALUE_STR2 = '" + replaceSpecialStr(data.getValueSTR2()) + "', ").append(
                "VALUE_STR3 = '" + replaceSpecialStr(data.getValueSTR3()) + "', ").append(
                "VALUE_STR4 = '" + replaceSpecialStr(data.getValueSTR4()) + "', ").append(
                "VALUE_STR5 = '" + replaceSpecialStr(data.getValueSTR5()) + "', ").append(
                "VALUE_STR6 = '" + replaceSpecialStr(data.getValueSTR6()) + "', ").append(
                "VALUE_STR7 = '" + replaceSpecialStr(data.getValueSTR7()) + "', ").append(
                "VALUE_STR8 = '" + replaceSpecialStr(data.getValueSTR8()) + "', ").append(
                "VALUE_STR9 = '" + replaceSpecialStr(data.getValueSTR9()) + "', ").append(
                "VALUE_STR11 = '" + replaceSpecialStr(data.getValueSTR11()) + "', ").append(
                "VALUE_STR12 = '" + replaceSpecialStr(data.getValueSTR12()) + "', ").append(
                "VALUE_STR13 = '" + replaceSpecialStr(data.getValueSTR13()) + "', ").append(
                "VALUE_STR14 = '" + replaceSpecialStr(data.getValueSTR14()) + "', ").append(
                "VALUE_STR15 = '" + replaceSpecialStr(data.getValueSTR15()) + "', ").append(
                    "VALUE_NUM1 = " + data.getValueNum1() + ", ").append(
                        "VALUE_NUM2 = " + data.getValueNum2() + ", ").append(
                            "VALUE_NUM3 = " + data.getValueNum3() + ", ").append(
                                "VALUE_NUM4 = " + data.getValueNum4() + ", ").append(
                                    "VALUE_NUM5 = " + data.getValueNum5() + ", ").append(
                                        "VALUE_NUM6 = " + data.getValueNum6() + ", ").append(
                                            "VALUE_NUM7 = " + data.getValueNum7() + ", ").append(
                                                "VALUE_NUM8 = " + data.getValueNum8() + ", ").append(
                                                    "type = " + data.getType() + ", ").append(
                                                        "VALUE_NUM9 = " + data.getValueNum9() + ", ").append(
                                                            "VALUE_NUM10 = " + data.getValueNum10() + ", ").append(
                                                                "VALUE_NUM11 = " + data.getValueNum11() + ", ").append(
                                                                    "VALUE_NUM12 = " + data.getValueNum12() + ", ").append(
                                                                        "VALUE_NUM13 = " + data.getValueNum13() + ", ").append(
                                                                            "VALUE_NUM14 = " + data.getValueNum14() + ", ").append(
                                                                                "VALUE_NUM15 = " + data.getValueNum15() + ", ").append(
                                                                                    "strAttr7 = '" + replaceSpecialStr(data.getValueSTR10()) + "' ")
                                                                                    .append(where);
        
        return updSql;
    }

    @Override
    protected String getWhereSqlStr(String where, int command)
    {
        // The condition is pasted after " where " and closed with "; ". Command 1 gives a DELETE
        // and command 3 a SELECT, as listed in SQL_ACTION.
        String findAllSql = SQL_ACTION[command] + " where " + where + "; ";
        
        return findAllSql;
    }

    @Override
    protected void noRetAfterSql(Map<String, Object> map, String sql)
    {
        
    }

    @Override
    protected List<BaseDomain> retAfterSql(Map<String, Object> map, String sql)
    {
        return null;
    }

    @Override
    protected String retCommand2Sql(Map<String, Object> map)
    {
        return null;
    }
}
