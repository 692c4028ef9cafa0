package com.huawei.hae.mcloud.im.api.dbmanager;

/**
 * 多人会话数据库操作接口
 * <p/>
 * <p>
 * 描述: 多人会话数据库操作接口
 * </p>
 * <p>
 * 功能: 查询所有聊天
 * </p>
 */
public interface IRoomChatDBManager extends IChatDBManager {

}
