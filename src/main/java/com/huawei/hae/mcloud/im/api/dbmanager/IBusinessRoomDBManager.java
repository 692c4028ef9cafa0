package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.entity.BusinessRoom;

/**
 * 会议数据库操作接口
 * <p>
 * 描述: 会议数据库操作接口
 * </p>
 * <p>
 * 功能: 此接口定义所有实现方法
 * <ul>
 * <li>插入对象</li>
 * <li>根据参数查找会议</li>
 * <li>更新会议</li>
 * <li>删除会议</li>
 * </ul>
 * </p>
 */
public interface IBusinessRoomDBManager extends IDBManager<BusinessRoom> {
}
