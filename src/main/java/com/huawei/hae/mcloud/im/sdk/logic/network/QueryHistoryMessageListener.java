/*
 * Callback receiving a page of history messages and a remaining count, which is 0 when unknown or
 * on failure.
 */
package com.huawei.hae.mcloud.im.sdk.logic.network;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.List;

/**
 * 查询历史消息的回调接口
 *
 */
public interface QueryHistoryMessageListener {
    void onQueryHistoryMessageFinish(List<AbstractDisplayMessage> list, int remainDataCount);
}
