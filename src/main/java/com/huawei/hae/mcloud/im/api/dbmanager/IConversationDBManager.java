package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.entity.Conversation;

/**
 * 主页对话列表数据库操作接口
 * <p/>
 * <p>
 * 描述: 主页对话列表数据库操作接口
 * </p>
 * <p>
 * 功能: 此接口定义所有实现方法
 * <ul>
 * <li>插入对象</li>
 * <li>根据参数查找对象</li>
 * <li>更新对象</li>
 * <li>删除对象</li>
 * </ul>
 * </p>
 */
public interface IConversationDBManager extends IDBManager<Conversation> {

}
