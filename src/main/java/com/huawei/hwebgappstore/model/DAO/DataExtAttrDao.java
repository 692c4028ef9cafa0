/*
 * Stores extended attribute rows (document name, type, numeric value, string value) in
 * SP_DATA_EXTATTR_T by building SQL text and running it through the shared DbHelper. insert and
 * insertList first delete rows that match on TYPE and DOC_NAME, plus the value columns when they
 * are set, and then insert, so an attribute is replaced rather than duplicated. getSqlString picks
 * the insert, update or delete statement by MidDataDao's action codes. The inherited find methods
 * use getWhereSqlStr and getSqlCursor to read rows back.
 */
package com.huawei.hwebgappstore.model.DAO;

import android.database.Cursor;

import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.DO.DataExtAttr;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description DataExtAttrDao
 */
public class DataExtAttrDao extends MidDataDao<DataExtAttr>
{
    /**
     * Indexed by MidDataDao's action codes: 0 insert, 1 delete, 2 update, 3 select.
     */
    private static final String[] SQL_ACTION = new String[] { "insert into SP_DATA_EXTATTR_T",
            "delete from SP_DATA_EXTATTR_T", "update SP_DATA_EXTATTR_T set ", "select * from SP_DATA_EXTATTR_T" };

    private DataInfoDao dataInfoDao;
    
    public DataExtAttrDao(DbHelper dbHelper)
    {
        super(dbHelper);
        this.dataInfoDao = new DataInfoDao(dbHelper);
    }
    
    @Override
    public void insert(DataExtAttr dataExtAttr)
    {
        // 存数据
        String addSql = getSqlString(dataExtAttr, 0);
        //删除sql
        String delSql = getDelSql(dataExtAttr) ;
        // The delete runs before the insert inside one open/close, so the new row replaces any
        // stored row with the same key.
        dbHelper.open();
        dbHelper.executeSql(delSql);
        dbHelper.executeSql(addSql);
        dbHelper.close();
    }

    /**
     * Builds the replace key: TYPE and DOC_NAME always, VALUE_NUM only when it is greater than
     * -99999999, and VALUE_STR only when it is not empty. Example: type 2, name a'b, valueNum
     * -99999999 and an empty valueStr give delete ... where TYPE = 2 and DOC_NAME = 'a''b' ; which
     * removes every value stored under that name.
     */
    private String getDelSql(DataExtAttr tempObj) {
        StringBuffer delSql = new StringBuffer("delete from SP_DATA_EXTATTR_T where TYPE = ").append(tempObj.getType()).append(
                " and DOC_NAME = '").append(replaceSpecialStr(tempObj.getDocName())).append("' ");
        if(tempObj.getValueNum() > -99999999){
            delSql.append(" and VALUE_NUM = '").append(tempObj.getValueNum()).append("' ");
        }
        if(!StringUtils.isEmptyOrNull(tempObj.getValueSTR())){
            delSql.append(" and VALUE_STR = '").append(replaceSpecialStr(tempObj.getValueSTR())).append("' ");
        }
        delSql.append(";");
        return delSql.toString();
    }
    
    @Override
    public void insertList(List<DataExtAttr> dataExtAttrs)
    {
        List<String> addSqls = new ArrayList<String>(15);
        List<String> delSqls = new ArrayList<String>(15);
        // All delete statements are built first and run before any insert, so two items with the
        // same key in one list are both inserted after the delete.
        for (DataExtAttr dataExtAttr : dataExtAttrs)
        {
            //删除sql
            String delSql = getDelSql(dataExtAttr) ;
            // 存数据
            String addSql = getSqlString(dataExtAttr, 0);
            delSqls.add(delSql);
            addSqls.add(addSql);
        }
        dbHelper.open();
        dbHelper.executeSqls(delSqls);
        dbHelper.executeSqls(addSqls);
        dbHelper.close();
    }
    
    @Override
    public void deleteAll(int type, int languageId)
    {
    }
    
    /**
     * Maps one cursor row to a DataExtAttr by column name; VALUE_NUM is read as an int.
     */
    @Override
    protected DataExtAttr getSqlCursor(Cursor cursor)
    {
        DataExtAttr dataExtAttr = new DataExtAttr();
        dataExtAttr.setDocName(cursor.getString(cursor.getColumnIndex("DOC_NAME")));
        dataExtAttr.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        dataExtAttr.setValueNum(cursor.getInt(cursor.getColumnIndex("VALUE_NUM")));
        dataExtAttr.setValueSTR(cursor.getString(cursor.getColumnIndex("VALUE_STR")));
        return dataExtAttr;
    }
    
    /**
     * Action 2 builds an update, action 1 a delete, and every other code the insert. Single quotes
     * in text values are doubled by replaceSpecialStr, and a null string becomes an empty literal.
     */
    @Override
    protected String getSqlString(DataExtAttr dataExtAttr, int type)
    {
        StringBuffer sqlStrBuf = new StringBuffer();
        if (type == SQL_UPDATE_ACTION)// update
        {
            sqlStrBuf.append(getUpdateSqlString(dataExtAttr));
        }
        else
            if (type == SQL_DELETE_ACTION)// delete
            {
                sqlStrBuf.append(getDeleteSqlString(dataExtAttr));
            }
            else
            {
                // insert
                sqlStrBuf.append(SQL_ACTION[type]).append("( DOC_NAME, TYPE, VALUE_NUM, VALUE_STR ) values ")
                        .append("( '").append(replaceSpecialStr(dataExtAttr.getDocName())).append("', ").append(dataExtAttr.getType())
                        .append(", ").append(dataExtAttr.getValueNum()).append(", '")
                        .append(replaceSpecialStr(dataExtAttr.getValueSTR())).append("');");
            }
        
        return sqlStrBuf.toString();
    }
    
    /**
     * Updates by DOC_NAME alone, so every row with that name receives the same TYPE, VALUE_NUM and
     * VALUE_STR.
     */
    private String getUpdateSqlString(DataExtAttr dataExtAttr)
    {
        StringBuffer updSql = new StringBuffer();
        updSql.append(SQL_ACTION[SQL_UPDATE_ACTION]).append("TYPE = " + dataExtAttr.getType() + ", ")
                .append("VALUE_NUM = " + dataExtAttr.getValueNum() + ", ")
                .append("VALUE_STR = '" + replaceSpecialStr(dataExtAttr.getValueSTR())).append("' where ")
                .append("DOC_NAME = '" + replaceSpecialStr(dataExtAttr.getDocName())).append("';");
        
        return updSql.toString();
    }
    
    /**
     * Deletes only rows where all four columns match; SQLite accepts == as equality. A null
     * VALUE_STR is written as '' and so matches an empty string, not a NULL column.
     */
    private String getDeleteSqlString(DataExtAttr dataExtAttr)
    {
        StringBuffer updSql = new StringBuffer();
        updSql.append(SQL_ACTION[SQL_DELETE_ACTION]).append(" where ").append("TYPE == " + dataExtAttr.getType() + " ")
                .append(" and ").append("VALUE_NUM == " + dataExtAttr.getValueNum() + " ")
                .append(" and ").append("VALUE_STR == '" + replaceSpecialStr(dataExtAttr.getValueSTR()) + "' ")
                .append(" and ").append("DOC_NAME == '" + replaceSpecialStr(dataExtAttr.getDocName())).append("';");
        
        return updSql.toString();
    }
    
    @Override
    public List<DataExtAttr> parseJson(JSONObject jsonObject, int typeId, int language, int currentPage)
    {
        return null;
    }
    
    /**
     * The condition is inserted as raw SQL without escaping; with action 3 this gives select *
     * from SP_DATA_EXTATTR_T where <condition>; which the inherited find methods run.
     */
    @Override
    protected String getWhereSqlStr(String where, int type)
    {
        String findAllSql = SQL_ACTION[type] + " where " + where + "; ";
        return findAllSql;
    }

    @Override
    protected String retCommand2Sql(Map<String, Object> map)
    {
        return null;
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
}
