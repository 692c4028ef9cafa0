package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.logic.network.QueryHistoryMessageListener;

import java.util.List;

/**
 * 历史消息查询相关接口
 */
public interface IHistoryMsgQueryManager {

    /**
     * 本地查询消息
     * @param param 消息ID || 消息时间
     */
    void queryHistoryMsgFromLocal(long param, QueryHistoryMessageListener historyMessageListener);

    /**
     * 通过网络查询消息记录
     * @param param 消息ID || 消息时间
     */
    void queryHistoryMsgFromNetWork(long param, QueryHistoryMessageListener historyMessageListener);

    /**
     * 查询该时间之后的所有消息
     * @param sendTime
     */
    List<AbstractDisplayMessage> queryMessagesAfterTime(long sendTime);

    /**
     * 查询当前会话的图片消息
     * @return 当前会话的图片消息
     */
    List<ImageMessage> queryAllImageMessages();

}
