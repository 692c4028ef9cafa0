package com.huawei.hae.mcloud.im.api.dbmanager;

import com.huawei.hae.mcloud.im.api.entity.Pubsub;

import java.util.List;

/**
 * 订阅公众号列表数据库操作接口
 * <p/>
 * <p>
 * 描述: 订阅公众号列表数据库操作接口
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
public interface IPubsubDBManager extends IDBManager<Pubsub> {

    /**
     * 判断公众号是否存在
     *
     * @param nodeId nodeId
     * @return 是否存在
     */
    boolean isExist(String nodeId);

    /**
     * 根据关键字分页查询公众号
     *
     * @param keyword 关键字
     * @param pageIndex 页码
     * @param pageSize 每页条数
     * @return List<Pubsub> 列表
     */
    List<Pubsub> queryPubsubByKeywords(String keyword, Integer pageIndex,
                                       Integer pageSize);

}
