package com.huawei.hae.mcloud.im.api.dbmanager;

import java.util.List;

/**
 * 数据库操作接口
 * <p/>
 * 此接口定义所有实现方法
 * @param <T> 实体类型
 *
 */
public interface IDBManager<T> {

    /**
     * 插入对象
     * @param entity 实体
     * @return 是否插入成功
     */
    public boolean insert(T entity);

    /**
     * 插入列表
     * @param data 数据
     * @return 插入影响的条数
     */
    public int bulkInsert(List<T> data);

    /**
     * 查询
     * @param selectionArgs selectionArgs
     * @return T 对象
     */
    public T query(String... selectionArgs);

    /**
     * 根据参数查找对象
     * @param columns columns
     * @param selectionArgs selectionArgs
     * @return T 对象
     */
    public T query(String[] columns, String... selectionArgs);

    /**
     * 查询所有对象
     * @return List<T> 列表
     */
    public List<T> queryAll();

    /**
     * 更新对象
     * @param entity 实体
     * @return int 更新行数
     */
    public int update(T entity);

    /**
     * 根据参数更新对象
     * @param entity 实体
     * @param columns columns
     * @param selectionArgs selectionArgs
     * @return int 更新行数
     */
    public int update(T entity, String[] columns, String... selectionArgs);

    /**
     * 删除对象
     * @param entity 实体
     * @return int 删除行数
     */
    public int delete(T entity);

    /**
     * 删除所有对象
     * @return int 删除行数
     */
    public int deleteAll();

    /**
     * 删除对象
     * @param selectionArgs selectionArgs
     * @return int 删除行数
     */
    public int delete(String... selectionArgs);

    /**
     * 删除对象
     * @param selectionArgs selectionArgs
     * @param columns columns
     * @return int 删除行数
     */
    public int delete(String[] columns, String... selectionArgs);

}
