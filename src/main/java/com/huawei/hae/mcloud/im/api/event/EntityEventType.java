package com.huawei.hae.mcloud.im.api.event;

import java.io.Serializable;

/**
 * 实体事件类型
 * 
 * @see AbstractEntityEvent
 */

public enum EntityEventType implements Serializable {

    // 添加 / 从未到已
    ADD,
    // 删除 / 从已到未
    DELETE,
    // 批量操作
    BULK,
    // 更新操作 / 从已到已
    UPDATE,
    // 刷新
    REFRESH,
    // 清空聊天(conversation)
    CLEARMESSAGE,
    // 错误
    ERROR,
    // 连接状态
    XMPP_CONN_STATE,
    // 聊天（conversation）重命名
    RENAME,
    // 群转让
    GRANT_OWNER,
    // 增加群成员
    ADD_MEMBER,
    // 删除群成员
    DELETE_MEMBER,
    // 修改群成员备注 
    UPDATE_GROUP_MEMBER_REMARKS,
    // 确认好友添加后请求同步好友列表
    ROSTER_SYNC,
    /**
     * Serialized by constant name: renaming breaks stored events, while reordering changes only
     * ordinal().
     */
    ;

    /**
     * Ignored by Java serialization, since enums serialize by name.
     */
    private static final long serialVersionUID = -1168997315092692098L;

}
