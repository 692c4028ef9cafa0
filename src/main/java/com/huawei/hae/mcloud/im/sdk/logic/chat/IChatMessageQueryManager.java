package com.huawei.hae.mcloud.im.sdk.logic.chat;

import com.huawei.hae.mcloud.im.sdk.facade.IHistoryMsgQueryManager;

/**
 * 聊天的消息查询接口
 */

public interface IChatMessageQueryManager extends IHistoryMsgQueryManager {

    /**
     * 查询历史消息时不能超过的结束时间
     *
     * @param conversationId
     * @return
     */
    Long getHistoryEndTime(int conversationId);
}
