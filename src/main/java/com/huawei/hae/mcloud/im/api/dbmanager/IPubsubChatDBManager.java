package com.huawei.hae.mcloud.im.api.dbmanager;

/**
 * 订阅公众号聊天数据库操作接口
 * <p/>
 * <p>
 * 描述: 订阅公众号聊天数据库操作接口
 * </p>
 * <p>
 * 功能: 查询所有聊天
 * </p>
 */
public interface IPubsubChatDBManager extends IChatDBManager {

}
