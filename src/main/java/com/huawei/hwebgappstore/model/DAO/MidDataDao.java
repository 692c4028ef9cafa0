/*
 * A generic DAO base that turns domain objects into SQL strings and runs them through DbHelper.
 * Subclasses supply getSqlString for an action code, getSqlCursor to build an object from a row,
 * and getWhereSqlStr to wrap a condition in a statement; the insert, update, delete and find
 * methods here combine them. Every public operation opens the helper, runs its statements and
 * closes it again. List operations build all their SQL before opening, so one open/close covers
 * the whole batch. The map-driven hooks let a subclass turn a command map into SQL and execute it.
 */
package com.huawei.hwebgappstore.model.DAO;

import android.database.Cursor;

import com.huawei.hwebgappstore.model.DO.BaseDomain;
import com.huawei.hwebgappstore.model.persistence.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description MidDataDao
 */
public abstract class MidDataDao<T extends BaseDomain> extends BaseDao<T>
{
    /**
     * SQL insert动作
     */
    protected static final int SQL_INSERT_ACTION = 0;
    
    /**
     * SQL delete动作
     */
    protected static final int SQL_DELETE_ACTION = 1;
    
    /**
     * SQL update动作
     */
    protected static final int SQL_UPDATE_ACTION = 2;
    
    /**
     * SQL find动作
     */
    protected static final int SQL_FIND_ACTION = 3;
    
    /**
     * 构造方法
     *
     * @param dbHelper
     *            DB操作类
     */
    public MidDataDao(DbHelper dbHelper)
    {
        // Hands the helper to BaseDao, where every operation here reads it as dbHelper.
        super(dbHelper);
    }
    
    /**
     * 获取sql语句
     *
     * @param data
     *            操作对象
     * @param type
     *            操作类型
     * @return sql语句
     */
    protected abstract String getSqlString(T data, int type);
    
    /**
     * 根据对象保存其所有信息
     *
     * @param data
     *            保存对象
     */
    @Override
    public void insert(T data)
    {
        // 存数据
        String addSql = getSqlString(data, SQL_INSERT_ACTION);
        // Each single-object call opens and closes the helper around one statement, so no
        // connection stays open between calls.
        dbHelper.open();
        dbHelper.executeSql(addSql);
        dbHelper.close();
    }
    
    /**
     * 根据产品列表保存其所有信息
     *
     * @param dataList
     *            保存列表
     */
    @Override
    public void insertList(List<T> dataList)
    {
        // 缓存数据
        List<T> cacheList = new ArrayList<T>();
        // The loop iterates over a shallow copy, so adding or removing items in the caller's list
        // while the SQL is being built does not disturb it.
        cacheList.addAll(dataList);
        List<String> addSqls = new ArrayList<String>(15);
        for (T data : cacheList)
        {
            // 存数据
            String addSql = getSqlString(data, SQL_INSERT_ACTION);
            addSqls.add(addSql);
        }
        // One open/close covers the whole batch, and the statements are handed over in list order.
        dbHelper.open();
        dbHelper.executeSqls(addSqls);
        dbHelper.close();
    }
    
    /**
     * 从数据库游标对象中获取对象<br>
     *
     * @param cursor
     *            游标对象
     */
    protected abstract T getSqlCursor(Cursor cursor);
    
    /**
     * Uses the subclass's update statement (action 2); the subclass decides which rows it matches,
     * for example DOC_NAME alone in DataExtAttrDao.
     */
    public void update(T data)
    {
        // 存数据
        String addSql = getSqlString(data, SQL_UPDATE_ACTION);
        dbHelper.open();
        dbHelper.executeSql(addSql);
        dbHelper.close();
    }
    
    public void updateList(List<T> dataList)
    {
        // 缓存数据
        List<T> cacheList = new ArrayList<T>();
        cacheList.addAll(dataList);
        List<String> addSqls = new ArrayList<String>(15);
        for (T data : cacheList)
        {
            // 存数据
            String addSql = getSqlString(data, SQL_UPDATE_ACTION);
            addSqls.add(addSql);
        }
        dbHelper.open();
        dbHelper.executeSqls(addSqls);
        dbHelper.close();
    }
    
    /**
     * Uses the subclass's delete statement (action 1); in DataExtAttrDao that statement matches
     * all four columns.
     */
    public void delete(T data)
    {
        // 存数据
        String addSql = getSqlString(data, SQL_DELETE_ACTION);
        dbHelper.open();
        dbHelper.executeSql(addSql);
        dbHelper.close();
    }
    
    public void deleteList(List<T> dataList)
    {
        // 缓存数据
        List<T> cacheList = new ArrayList<T>();
        cacheList.addAll(dataList);
        List<String> addSqls = new ArrayList<String>(15);
        for (T data : cacheList)
        {
            // 存数据
            String addSql = getSqlString(data, SQL_DELETE_ACTION);
            addSqls.add(addSql);
        }
        dbHelper.open();
        dbHelper.executeSqls(addSqls);
        dbHelper.close();
    }
    
    /**
     * 执行sql
     *
     * @param where
     *            执行sql
     */
    public void executeSqlByWhere(String where)
    {
        // Runs the given text as a complete statement; it is not wrapped by getWhereSqlStr, so it
        // must be full SQL and not just a condition.
        dbHelper.open();
        dbHelper.executeSql(where);
        dbHelper.close();
    }
    
    public T findOneByWhere(String where)
    {
        // Reads only the first row of the result and returns null when no row matches; the cursor
        // is closed before the helper.
        T data = null;
        String findOneSql = getWhereSqlStr(where, SQL_FIND_ACTION);
        dbHelper.open();
        Cursor cursor = dbHelper.executeQuery(findOneSql, null);
        if (null != cursor && cursor.moveToNext())
        {
            data = getSqlCursor(cursor);
        }
        if (null != cursor)
        {
            cursor.close();
        }
        dbHelper.close();
        return data;
    }
    
    /**
     * 根据条件查询对象列表
     *
     * @param where
     *            查询条件
     */
    public List<T> findListByWhere(String where)
    {
        // Returns rows in cursor order; a query with no matches gives an empty list, never null.
        List<T> dataList = new ArrayList<T>(15);
        String findAllSql = getWhereSqlStr(where, SQL_FIND_ACTION);
        dbHelper.open();
        Cursor cursor = dbHelper.executeQuery(findAllSql, null);
        while (cursor.moveToNext())
        {
            T data = getSqlCursor(cursor);
            dataList.add(data);
        }
        cursor.close();
        dbHelper.close();
        return dataList;
    }
    
    /**
     * Wraps a raw condition into a full statement for the given action code; both find methods
     * pass action 3.
     */
    protected abstract String getWhereSqlStr(String where, int type);
    
    protected abstract String retCommand2Sql(Map<String, Object> map);
    
    protected void noGetAfterSql(Map<String, Object> map)
    {
        // Converts a command map to SQL and hands both the map and the SQL to the subclass, which
        // runs it without returning a result.
        String sql = retCommand2Sql(map);
        noRetAfterSql(map, sql);
    }
    
    protected abstract void noRetAfterSql(Map<String, Object> map, String sql);
    
    protected List<BaseDomain> getAfterSql(Map<String, Object> map)
    {
        // Collects the subclass's results into a new list, so the caller never holds the
        // subclass's own list.
        List<BaseDomain> ret = new ArrayList<BaseDomain>(15);
        String sql = retCommand2Sql(map);
        ret.addAll(retAfterSql(map, sql));
        return ret;
    }
    
    protected abstract List<BaseDomain> retAfterSql(Map<String, Object> map, String sql);
    
}
