package com.huawei.hae.mcloud.im.sdk.facade;

import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.api.message.AbstractMessage;
import com.huawei.hae.mcloud.im.api.message.ChatType;

import java.util.Map;

/**
 * 消息状态相关接口
 */
public interface IMessageOperateApiFacade {
    /**
     * 更新下载状态
     * @param downloadState
     * @param messageId
     * @param chatType
     */
    boolean updateMsgDownloadStateToDB(int downloadState, String messageId,ChatType chatType) throws IMAccessException;

    /**
     * 查询该消息之后的所有消息
     * @param chatType
     * @param messageId
     */
    Map<String,Object> queryAllMessageAfterMessageID(String messageId, ChatType chatType);

    /**
     * 更新消息的已读状态
     * @param abstractMessage
     */
    boolean updateMessageReadStateToDB(AbstractMessage abstractMessage) throws IMAccessException;
}
