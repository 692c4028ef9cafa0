package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.RoomMessage;

import java.util.List;

/**
 * 多人会话消息列表数据库操作接口
 * <p>
 * 此接口定义所有实现方法
 * <ul>
 * <li>插入对象</li>
 * <li>根据参数查找对象</li>
 * <li>更新对象</li>
 * <li>删除对象</li>
 * </ul>
 * </p>
 */
public interface IRoomMessageDBManager extends IDBManager<RoomMessage> {
    /**
     * 查询聊天表所有实体消息
     *
     * @return List<AbstractDisplayMessage> 列表
     */
    public List<AbstractDisplayMessage> queryAllEntityMessage();
}
