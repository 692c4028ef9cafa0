package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.entity.ChatModel;

import java.util.List;

/**
 * 聊天数据库操作接口
 * <p/>
 * <p>
 * 描述: 聊天数据库操作接口
 * </p>
 * <p>
 * 功能: 查询所有聊天
 * </p>
 */
public interface IChatDBManager {

    /**
     * 查询所有
     *
     * @return List<ChatModel> 列表
     */
    public List<ChatModel> queryAll();

}
