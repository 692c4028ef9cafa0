package com.huawei.hae.mcloud.im.api.dbmanager;

/**
 * 单人聊天数据库操作接口
 * <p/>
 * <p>
 * 描述: 单人聊天数据库操作接口
 * </p>
 * <p>
 * 功能: 查询所有聊天
 * </p>
 */
public interface ISingleChatDBManager extends IChatDBManager {

}
