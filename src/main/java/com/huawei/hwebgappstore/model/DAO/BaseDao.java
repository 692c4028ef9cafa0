package com.huawei.hwebgappstore.model.DAO;

import com.huawei.hwebgappstore.model.persistence.DbHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * description BaseDao
 */
public abstract class BaseDao<T>
{
    protected DbHelper dbHelper;
    
    public BaseDao(DbHelper dbHelper)
    {
        this.dbHelper = dbHelper;
    }
    
    /**
     * 替换特殊字符 此项目特殊字符应该是单引号（'）
     *
     * @param sqlStr
     *            需要替换的sql值
     */
    public String replaceSpecialStr(String sqlStr)
    {
        return sqlStr == null ? "" : sqlStr.replace("'", "''");
    }
    
    /**
     * 删除对象<br>
     * 根据DocType删除所有对象数据
     *
     * @param type
     *            应用DOC_TYPE
     */
    public abstract void deleteAll(int type, int languageId);

    /**
     * 根据对象保存其所有信息
     *
     * @param obj
     *            保存对象
     */
    protected abstract void insert(T obj);

    /**
     * 根据对象列表保存其所有信息
     *
     * @param dataList
     *            保存对象
     */
    protected abstract void insertList(List<T> dataList);
    
    /**
     * 解析json
     *
     * @param json
     *            解析json串
     */
    protected abstract List<T> parseJson(JSONObject json, int typeId, int language, int currentPage);
}
