package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.entity.ContactRelations;

/**
 * 同事关系数据库操作接口
 * <p/>
 * 此接口定义所有实现方法 : 1.插入对象 2.根据参数查找对象 3.更新对象 4.删除对象
 */
public interface IContactRelationsDBManager extends IDBManager<ContactRelations> {
}
