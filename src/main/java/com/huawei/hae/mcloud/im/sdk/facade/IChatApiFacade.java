package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.entity.ChatDataManager;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;

import java.util.List;

/** 聊天页面相关的接口
 */
public interface IChatApiFacade  extends IHistoryMsgQueryManager {

    /**
     * 会话界面暂停时执行的操作
     */
    void onPause(ChatDataManager chatDataManager);

    /**
     * 查询本地剩余的未读消息，及通过消息服务获取到的剩余重要未读消息
     */
    List<AbstractDisplayMessage> queryLocalRemainderUnReadMessages(ChatDataManager chatDataManager);

    /**
     * 查询第一条未读消息的ID
     */
    String queryFirstUnReadMsgId();

    /**
     * 查询第一条未读消息的发送时间
     */
    long queryFirstUnReadMsgSendTime();

    /**
     * 删除消息
     */
    void deleteMessage(AbstractMessage absMsg);
}
