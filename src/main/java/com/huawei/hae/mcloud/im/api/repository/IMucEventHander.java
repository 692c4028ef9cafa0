/*
 * Callback that receives a whole batch of room messages at once.
 */
package com.huawei.hae.mcloud.im.api.repository;

import com.huawei.hae.mcloud.im.api.message.RoomMessage;

import java.util.List;

public interface IMucEventHander {
    void handMucEvents(List<RoomMessage> roomMessages);
}
