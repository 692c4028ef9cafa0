package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.PubsubMessage;

import java.util.List;

/**
 * 订阅号消息数据库操作接口
 * <p/>
 * 此接口定义所有实现方法
 * 
 */
public interface IPubsubMessageDBManager extends IDBManager<PubsubMessage> {

    /**
     * 消息插入或更新，如果不存在则插入，已存在则替换
     * 
     * @param message 消息体
     */
    public int insertOrUpdate(AbstractDisplayMessage message);

    /**
     * pubsubId 查询
     *
     * @param pubsubId pubsubId
     * @return List<AbstractDisplayMessage> 列表
     */
    public List<AbstractDisplayMessage> queryPubsubMessage(String pubsubId);

    /**
     * 在该pubsub下有多少数据
     *
     * @param pubsubId pubsubId
     * @return 数据条数
     */
    public int getTableCountByPubsubById(String pubsubId);
}
