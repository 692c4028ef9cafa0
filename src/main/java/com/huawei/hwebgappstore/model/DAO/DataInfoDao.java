/*
 * Persists document records in SP_DATA_INFO_T and reads them back into DataInfo objects.
 * insertList looks up each incoming record's stored row by TYPE, DOC_NAME and LANGUAGE and carries
 * the stored collect and click flags over to the new object. It then queues a delete of the old
 * row and an insert of the new one, and runs all deletes before all inserts in one open/close.
 * Reads go through the inherited find methods, which build a select with getWhereSqlStr and turn
 * rows into objects with getSqlCursor, parsing the three date columns through TimeUtils. deleteAll
 * clears one type for one language.
 */
package com.huawei.hwebgappstore.model.DAO;

import android.database.Cursor;

import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.DO.DataInfo;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * description DataInfoDao
 */
public class DataInfoDao extends MidDataDao<DataInfo>
{
    /**
     * Indexed by MidDataDao's action codes; the select aliases the table as t, so where clauses
     * may use either t.COLUMN or the bare column name.
     */
    private static final String[] SQL_ACTION = new String[] { "insert into SP_DATA_INFO_T",
            "delete from SP_DATA_INFO_T", "update SP_DATA_INFO_T set ", "select * from SP_DATA_INFO_T t" };

    public DataInfoDao(DbHelper dbHelper)
    {
        super(dbHelper);
    }

    @Override
    protected String getSqlString(DataInfo data, int type)
    {
        return null;
    }

    /**
     * The delete key here is TYPE and DOC_NAME without LANGUAGE, so one insert removes that
     * document in every language before writing the new row.
     */
    @Override
    public void insert(DataInfo dataInfo)
    {
        String deleteWhere = "delete from SP_DATA_INFO_T where " + "TYPE" + " = " + dataInfo.getType()
                + " and " + "DOC_NAME" + " = '" + replaceSpecialStr(dataInfo.getDocName()) + "' ;";
        // 存数据
        String addSql = getSqlString(dataInfo, 0);
        dbHelper.open();
        dbHelper.executeSql(deleteWhere);
        dbHelper.executeSql(addSql);
        dbHelper.close();
    }

    @Override
    public void insertList(List<DataInfo> dataInfos)
    {
        List<String> addSqls = new ArrayList<String>(15);
        List<String> deleteSqls = new ArrayList<String>(15);
        // Each item costs one query, and findListByWhere opens and closes the database itself, so
        // every lookup finishes before the batch open below.
        for (DataInfo dataInfo : dataInfos)
        {
            String findWhere = "TYPE" + " = " + dataInfo.getType() + " and " + "DOC_NAME" + " = '"
                    + replaceSpecialStr(dataInfo.getDocName()) + "' and " + "LANGUAGE" + " = " + dataInfo.getLaguage() + "; ";
            List<DataInfo> dataList = this.findListByWhere(findWhere);
            // When a stored row exists, the first match's collect and click flags survive the
            // refresh and the record is marked not deleted; new documents keep whatever flags they
            // arrived with.
            if (dataList.size() > 0) {
                DataInfo dbDataObj = dataList.get(0);
                dataInfo.setDeleteFlag("N");
                dataInfo.setIsCollectFlag(dbDataObj.getIsCollectFlag());
                dataInfo.setIsClickFlag(dbDataObj.getIsClickFlag());
            }
            // Uses the same three-column key as the lookup, so only the row for this language is
            // replaced.
            String deleteWhere = "delete from SP_DATA_INFO_T where " + "TYPE" + " = " + dataInfo.getType()
                    + " and " + "DOC_NAME" + " = '" + replaceSpecialStr(dataInfo.getDocName()) + "' and "
                    + "LANGUAGE" + " = " + dataInfo.getLaguage() + " ; ";
            deleteSqls.add(deleteWhere);
            // 存数据
            String addSql = getSqlString(dataInfo, 0);
            addSqls.add(addSql);
        }
        dbHelper.open();
        dbHelper.executeSqls(deleteSqls);
        dbHelper.executeSqls(addSqls);
        dbHelper.close();
    }

    @Override
    public void deleteAll(int type, int languageId)
    {
        // Removes every row of one type for one language; other languages are left untouched.
        String delSql = "delete from SP_DATA_INFO_T where " + "LANGUAGE" + " = " + languageId + " and "
                + "TYPE" + " = " + type + " ;";
        dbHelper.open();
        dbHelper.executeSql(delSql);
        dbHelper.close();
    }

    /**
     * Columns are read by name, so the query must return the whole row, as select * does. The
     * local date is never assigned, so a missing publish date also becomes null.
     */
    @Override
    protected DataInfo getSqlCursor(Cursor cursor)
    {
        Date date = null;
        DataInfo dataInfo = new DataInfo();
        String creationDate = cursor.getString(cursor.getColumnIndex("CREATION_DATE"));
        String lastUpdateDate = cursor.getString(cursor.getColumnIndex("LAST_UPDATE_DATE"));
        String publishDate = cursor.getString(cursor.getColumnIndex("PUBLISH_DATE"));
        dataInfo.setDocId(cursor.getInt(cursor.getColumnIndex("DOC_ID")));
        dataInfo.setDocName(cursor.getString(cursor.getColumnIndex("DOC_NAME")));
        dataInfo.setSourceDocPath(cursor.getString(cursor.getColumnIndex("SOURCE_DOC_PATH")));
        dataInfo.setDocPath(cursor.getString(cursor.getColumnIndex("DOC_PATH")));
        dataInfo.setType(cursor.getInt(cursor.getColumnIndex("TYPE")));
        dataInfo.setDocTitle(cursor.getString(cursor.getColumnIndex("TITLE")));
        dataInfo.setImageUrl(cursor.getString(cursor.getColumnIndex("IMAGE_URL")));
        dataInfo.setSummary(cursor.getString(cursor.getColumnIndex("SUMMARY")));
        dataInfo.setLaguage(cursor.getInt(cursor.getColumnIndex("LANGUAGE")));
        dataInfo.setVersionId(cursor.getInt(cursor.getColumnIndex("VERSION_ID")));
        dataInfo.setSource(cursor.getInt(cursor.getColumnIndex("SOURCE")));
        dataInfo.setCatalogueId(cursor.getInt(cursor.getColumnIndex("CATALOGUE_ID")));
        dataInfo.setSortNo(cursor.getInt(cursor.getColumnIndex("SORT_NO")));
        dataInfo.setDeleteFlag(cursor.getString(cursor.getColumnIndex("DELETE_FLAG")));
        dataInfo.setTopFlag(cursor.getString(cursor.getColumnIndex("TOP_FLAG")));
        dataInfo.setCreateBy(cursor.getInt(cursor.getColumnIndex("CREATED_BY")));
        // A SQL NULL and the literal text "null" both give a null date; any other text is parsed
        // by TimeUtils.stringToDateTime.
        dataInfo.setCreationDate((creationDate != null && !"null".equals(creationDate)) ? TimeUtils
                .stringToDateTime(creationDate) : null);
        dataInfo.setLastUpdateBy(cursor.getInt(cursor.getColumnIndex("LAST_UPDATED_BY")));
        dataInfo.setLastUpdateDate((lastUpdateDate != null && !"null".equals(lastUpdateDate)) ? TimeUtils
                .stringToDateTime(lastUpdateDate) : null);
        dataInfo.setDescription((cursor.getString(cursor.getColumnIndex("DESCRIPTION"))));
        dataInfo.setPublishDate((publishDate != null && !"null".equals(publishDate)) ? TimeUtils
                .stringToDateTime(publishDate) : date);
        dataInfo.setRegion(cursor.getString(cursor.getColumnIndex("REGION")));
        dataInfo.setCity(cursor.getString(cursor.getColumnIndex("CITY")));
        dataInfo.setIsCollectFlag(cursor.getInt(cursor.getColumnIndex("IS_COLLECT_FLAG")));
        dataInfo.setIsClickFlag(cursor.getInt(cursor.getColumnIndex("IS_CLICK_FLAG")));
        return dataInfo;
    }

    /**
     * Returns a new empty list for any input; typeId, language and currentPage are not read.
     */
    @Override
    public List<DataInfo> parseJson(JSONObject jsonObject, int typeId, int language, int currentPage)
    {
        ArrayList<DataInfo> productInfos = new ArrayList<DataInfo>(15);
        return productInfos;
    }

    @Override
    protected String getWhereSqlStr(String where, int type)
    {
        // The condition is passed through as raw SQL; callers escape quotes with
        // replaceSpecialStr, as insertList does.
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
